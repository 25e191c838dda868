package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Walden": yellow light. */
public class NaturalFilter18 extends Filter {

    public NaturalFilter18(Context context, int thumbRes) {
        super(context, "Walden", thumbRes);
        setTone(1.1f, 1f, 0.06f, 0x4DFFF080);
    }
}
