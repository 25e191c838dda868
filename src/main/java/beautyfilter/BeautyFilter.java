package beautyfilter;

import android.content.Context;

import filter.Filter;

/**
 * People set, "Beauty": skin smoothing with a little lightening; level 0-100 (40 at first). The
 * level is the filter's progress (its mix with the original picture), so a copy made for the
 * saved picture (FilterChainBuilder) carries it, and level 0 leaves the picture as it is.
 */
public class BeautyFilter extends Filter {

    public BeautyFilter(Context context, int thumbRes) {
        super(context, "Beauty1", thumbRes);
        setSmoothing(1f);
        setTone(1f, 1f, 0.1f, 0);
        setBeautyLevel(40);
    }

    public void setBeautyLevel(int level) {
        setProgress(level);
    }
}
