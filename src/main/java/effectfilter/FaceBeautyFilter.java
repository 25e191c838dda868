package effectfilter;

import android.content.Context;

import filter.Filter;

/** The camera's face beauty setting: skin smoothing, lighter and slightly rosy skin. */
public class FaceBeautyFilter extends Filter {

    public FaceBeautyFilter(Context context) {
        super(context, "FaceBeauty", 0);
        setSmoothing(0.6f);
        setTone(1.05f, 1f, 0.03f, 0x1AFFC0C0);
    }
}
