package mono;

import android.content.Context;

import filter.Filter;

/** Black and white set, "Decade": sepia. */
public class BlackWhiteFilter2 extends Filter {

    public BlackWhiteFilter2(Context context, int thumbRes) {
        super(context, "BW3", thumbRes);
        setTone(0f, 1f, 0f, 0x4DC0A080);
    }
}
