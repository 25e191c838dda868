package beautyfilter;

import android.content.Context;

import filter.Filter;

/** People set, "Beauty": skin smoothing with a little lightening; level 0-100 (40 at first). */
public class BeautyFilter extends Filter {

    public BeautyFilter(Context context, int thumbRes) {
        super(context, "Beauty1", thumbRes);
        setBeautyLevel(40);
    }

    public void setBeautyLevel(int level) {
        setSmoothing(level / 100f);
        setTone(1f, 1f, level / 1000f, 0);
    }
}
