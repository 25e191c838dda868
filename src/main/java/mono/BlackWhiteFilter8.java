package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Yellowing": yellowed paper. */
public class BlackWhiteFilter8 extends Filter {

    public BlackWhiteFilter8(Context context, int thumbRes) {
        super(context, "Yellowing", thumbRes);
        setTone(0f, 1f, 0.02f, 0x66F0D080);
    }
}
