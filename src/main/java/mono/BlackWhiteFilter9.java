package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Black": dark, hard grey. */
public class BlackWhiteFilter9 extends Filter {

    public BlackWhiteFilter9(Context context, int thumbRes) {
        super(context, "BW4", thumbRes);
        setTone(0f, 1.4f, -0.08f, 0);
    }
}
