package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Blue": strong blue. */
public class DownloadFilter7 extends Filter {

    public DownloadFilter7(Context context, int thumbRes) {
        super(context, "BlueCrush", thumbRes);
        setTone(1.1f, 1.1f, 0f, 0x594080FF);
    }
}
