package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Classical": plain grey. */
public class BlackWhiteFilter extends Filter {

    public BlackWhiteFilter(Context context, int thumbRes) {
        super(context, "BW", thumbRes);
        setTone(0f, 1.1f, 0f, 0);
    }
}
