package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Pixelize": magenta. */
public class ArtFilter3 extends Filter {

    public ArtFilter3(Context context, int thumbRes) {
        super(context, "Pixelize", thumbRes);
        setTone(1.2f, 1.1f, 0f, 0x33FF80FF);
    }
}
