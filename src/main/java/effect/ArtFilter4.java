package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Crayon": bright crayon. */
public class ArtFilter4 extends Filter {

    public ArtFilter4(Context context, int thumbRes) {
        super(context, "Crayon", thumbRes);
        setTone(1.4f, 1.2f, 0.05f, 0x33FFD060);
    }
}
