package effect;

import android.content.Context;

import filter.Filter;

/** Art set, "Tile Mosaic": green tiles. */
public class ArtStyleFilter7 extends Filter {

    public ArtStyleFilter7(Context context, int thumbRes) {
        super(context, "TileMosaic", thumbRes);
        setTone(1.3f, 1.2f, 0f, 0x3380FF80);
    }
}
