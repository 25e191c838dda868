package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Fairytale": lavender. */
public class DownloadFilter2 extends Filter {

    public DownloadFilter2(Context context, int thumbRes) {
        super(context, "Fairytale", thumbRes);
        setTone(1.05f, 0.95f, 0.05f, 0x4DC0A0FF);
    }
}
