package effect;

import android.content.Context;

import filter.Filter;

/** Natural set, "Grass": grass green. */
public class NaturalFilter4 extends Filter {

    public NaturalFilter4(Context context, int thumbRes) {
        super(context, "NoName1", thumbRes);
        setTone(1.15f, 1f, 0f, 0x4D90E060);
    }
}
