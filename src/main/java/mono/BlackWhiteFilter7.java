package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Gray": soft grey. */
public class BlackWhiteFilter7 extends Filter {

    public BlackWhiteFilter7(Context context, int thumbRes) {
        super(context, "BW2", thumbRes);
        setTone(0f, 0.9f, 0.03f, 0);
    }
}
