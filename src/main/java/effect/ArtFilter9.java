package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Triangles Mosaic": yellow. */
public class ArtFilter9 extends Filter {

    public ArtFilter9(Context context, int thumbRes) {
        super(context, "Triangles", thumbRes);
        setTone(1.3f, 1.1f, 0f, 0x33FFFF40);
    }
}
