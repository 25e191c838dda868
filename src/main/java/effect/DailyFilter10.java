package effect;

import android.content.Context;

import filter.Filter;

/** Daily set, "Romance": soft pink. */
public class DailyFilter10 extends Filter {

    public DailyFilter10(Context context, int thumbRes) {
        super(context, "Romance", thumbRes);
        setTone(1f, 0.95f, 0.04f, 0x4DFF90B0);
    }
}
