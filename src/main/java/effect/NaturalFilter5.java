package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Healthy": healthy skin. */
public class NaturalFilter5 extends Filter {

    public NaturalFilter5(Context context, int thumbRes) {
        super(context, "Healthy", thumbRes);
        setTone(1.15f, 1.05f, 0.02f, 0x33FFA070);
    }
}
