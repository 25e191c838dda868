package effect;

import android.content.Context;

import filter.Filter;

/** Sky set, "Freud": muted teal. */
public class SkyFilter8 extends Filter {

    public SkyFilter8(Context context, int thumbRes) {
        super(context, "Freud", thumbRes);
        setTone(0.7f, 1.1f, 0f, 0x4D70A0A0);
    }
}
