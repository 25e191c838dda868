package face;

import android.content.Context;

import filter.Filter;

/** People set, "Depth" (level 5, key Beauty2) and "Pure" (level 3, key Beauty3): skin smoothing, level 1-5. */
public class FaceFilter extends Filter {

    public FaceFilter(Context context, int level, int thumbRes) {
        super(context, level == 5 ? "Beauty2" : "Beauty3", thumbRes);
        setSmoothing(level / 5f);
        setTone(1f, 1.05f, 0.02f, 0x14FFE0D0);
    }
}
