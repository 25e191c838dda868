package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Edge Detection": grey, very hard. */
public class ArtFilter12 extends Filter {

    public ArtFilter12(Context context, int thumbRes) {
        super(context, "EdgeDetection", thumbRes);
        setTone(0f, 2f, 0f, 0);
    }
}
