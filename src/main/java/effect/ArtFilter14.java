package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Blue Orange": orange. */
public class ArtFilter14 extends Filter {

    public ArtFilter14(Context context, int thumbRes) {
        super(context, "BlueOrange", thumbRes);
        setTone(1.3f, 1.2f, 0f, 0x59FF8C3C);
    }
}
