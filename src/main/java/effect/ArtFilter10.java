package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Legofied": toy red. */
public class ArtFilter10 extends Filter {

    public ArtFilter10(Context context, int thumbRes) {
        super(context, "Logefied", thumbRes);
        setTone(1.5f, 1.2f, 0f, 0x40FF4040);
    }
}
