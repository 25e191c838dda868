package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Adore": rose. */
public class DownloadFilter1 extends Filter {

    public DownloadFilter1(Context context, int thumbRes) {
        super(context, "Adore", thumbRes);
        setTone(1.1f, 1f, 0.03f, 0x4DFF90C0);
    }
}
