package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Sketch": pencil grey. */
public class ArtFilter7 extends Filter {

    public ArtFilter7(Context context, int thumbRes) {
        super(context, "Sketch", thumbRes);
        setTone(0f, 1.8f, 0.1f, 0x1A806040);
    }
}
