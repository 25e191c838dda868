package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Litho": washed blue. */
public class DownloadFilter5 extends Filter {

    public DownloadFilter5(Context context, int thumbRes) {
        super(context, "WashoutColor", thumbRes);
        setTone(0.75f, 0.8f, 0.06f, 0x40A8C8E0);
    }
}
