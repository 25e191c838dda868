package effect;

import android.content.Context;
import android.graphics.Color;

import filter.Filter;

/**
 * Sky set, "Cozy" (0.15, key Latte) and "Tropic" (0.8, key Latte1): from muted brown (0) to vivid
 * green-blue (1).
 */
public class DailyFilter13S extends Filter {

    public DailyFilter13S(Context context, float vivid, int thumbRes) {
        super(context, vivid < 0.5f ? "Latte" : "Latte1", thumbRes);
        setTone(0.8f + 0.7f * vivid, 1f, 0.02f, Color.argb(0x4D, Math.round(208 - 144 * vivid),
                Math.round(160 + 64 * vivid), Math.round(112 + 48 * vivid)));
    }
}
