package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Punch": punchy. */
public class DownloadFilter10 extends Filter {

    public DownloadFilter10(Context context, int thumbRes) {
        super(context, "Punch", thumbRes);
        setTone(1.5f, 1.3f, 0f, 0x26FF4060);
    }
}
