package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Calm": calm green-grey. */
public class NaturalFilter17 extends Filter {

    public NaturalFilter17(Context context, int thumbRes) {
        super(context, "Calm", thumbRes);
        setTone(0.8f, 0.95f, 0.02f, 0x4D90C0B0);
    }
}
