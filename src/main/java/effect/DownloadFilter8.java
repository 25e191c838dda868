package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Instant": instant film. */
public class DownloadFilter8 extends Filter {

    public DownloadFilter8(Context context, int thumbRes) {
        super(context, "Instant", thumbRes);
        setTone(0.9f, 1.05f, 0.03f, 0x4DFFE0A0);
    }
}
