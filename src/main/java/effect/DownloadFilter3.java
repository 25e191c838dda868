package effect;

import android.content.Context;

import filter.Filter;

/** Download set, "Vintage": old print. */
public class DownloadFilter3 extends Filter {

    public DownloadFilter3(Context context, int thumbRes) {
        super(context, "Vintage", thumbRes);
        setTone(0.7f, 0.9f, 0.02f, 0x59C8A070);
    }
}
