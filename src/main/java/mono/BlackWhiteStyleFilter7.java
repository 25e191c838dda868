package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Inkwell": inky grey. */
public class BlackWhiteStyleFilter7 extends Filter {

    public BlackWhiteStyleFilter7(Context context, int thumbRes) {
        super(context, "Inkwell", thumbRes);
        setTone(0f, 1.2f, 0f, 0);
    }
}
