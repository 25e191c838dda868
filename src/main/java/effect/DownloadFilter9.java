package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Process": cross process green. */
public class DownloadFilter9 extends Filter {

    public DownloadFilter9(Context context, int thumbRes) {
        super(context, "Process", thumbRes);
        setTone(1.2f, 1.15f, 0f, 0x4D60FFA0);
    }
}
