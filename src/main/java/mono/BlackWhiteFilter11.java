package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Pale": pale steel blue. */
public class BlackWhiteFilter11 extends Filter {

    public BlackWhiteFilter11(Context context, int thumbRes) {
        super(context, "Steel", thumbRes);
        setTone(0f, 0.8f, 0.08f, 0x33B0C8E0);
    }
}
