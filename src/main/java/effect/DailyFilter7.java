package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Skin Whiten": lighter, pale skin. */
public class DailyFilter7 extends Filter {

    public DailyFilter7(Context context, int thumbRes) {
        super(context, "SkinWhiten", thumbRes);
        setTone(0.95f, 1f, 0.08f, 0x26FFE0E0);
    }
}
