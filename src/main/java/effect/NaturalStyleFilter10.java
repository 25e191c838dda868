package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Early Bird": old cream. */
public class NaturalStyleFilter10 extends Filter {

    public NaturalStyleFilter10(Context context, int thumbRes) {
        super(context, "EarlyBird", thumbRes);
        setTone(0.85f, 1f, 0.03f, 0x4DF0C090);
    }
}
