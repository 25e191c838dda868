package effect;

import android.content.Context;
import android.graphics.Color;

import filter.Filter;

/**
 * Sky set, "Antique" (0.85098, key Antique) and "Ice" (0.1, key Antique1): faded, tinted from
 * ice blue (0) to amber (1).
 */
public class DailyFilter14E extends Filter {

    public DailyFilter14E(Context context, float warmth, int thumbRes) {
        super(context, warmth > 0.5f ? "Antique" : "Antique1", thumbRes);
        setTone(0.8f, 1f, 0.02f, Color.argb(0x59, Math.round(128 + 96 * warmth),
                Math.round(192 - 16 * warmth), Math.round(255 - 143 * warmth)));
    }
}
