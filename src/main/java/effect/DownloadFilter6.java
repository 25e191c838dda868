package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Bleach": bleach bypass. */
public class DownloadFilter6 extends Filter {

    public DownloadFilter6(Context context, int thumbRes) {
        super(context, "Bleach", thumbRes);
        setTone(0.4f, 1.3f, 0.04f, 0x1AC0C0C0);
    }
}
