package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Warp": violet. */
public class ArtFilter8 extends Filter {

    public ArtFilter8(Context context, int thumbRes) {
        super(context, "NoiseWarp", thumbRes);
        setTone(1.2f, 1f, 0f, 0x4D8040FF);
    }
}
