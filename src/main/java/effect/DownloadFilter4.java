package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Latte": milky. */
public class DownloadFilter4 extends Filter {

    public DownloadFilter4(Context context, int thumbRes) {
        super(context, "Washout", thumbRes);
        setTone(0.6f, 0.8f, 0.08f, 0x40E0C8A8);
    }
}
