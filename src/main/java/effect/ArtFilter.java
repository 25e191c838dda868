package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Thermal": hot red. */
public class ArtFilter extends Filter {

    public ArtFilter(Context context, int thumbRes) {
        super(context, "Thermal", thumbRes);
        setTone(1.5f, 1.4f, 0f, 0x66FF4020);
    }
}
