package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Vast": grey, hard, a hint of blue. */
public class BlackWhiteFilter10 extends Filter {

    public BlackWhiteFilter10(Context context, int thumbRes) {
        super(context, "BW1", thumbRes);
        setTone(0f, 1.3f, 0f, 0x1A8080FF);
    }
}
