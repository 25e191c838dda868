package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Silence": nearly grey. */
public class BlackWhiteStyleFilter9 extends Filter {

    public BlackWhiteStyleFilter9(Context context, int thumbRes) {
        super(context, "SelectiveColor", thumbRes);
        setTone(0.25f, 1.05f, 0f, 0x33A0B0C0);
    }
}
