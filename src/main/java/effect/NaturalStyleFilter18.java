package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Soft": soft, low contrast. */
public class NaturalStyleFilter18 extends Filter {

    public NaturalStyleFilter18(Context context, int thumbRes) {
        super(context, "NoName2", thumbRes);
        setTone(0.85f, 0.85f, 0.05f, 0x33F0E0F0);
    }
}
