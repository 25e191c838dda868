package filter;

import android.content.Context;

/**
 * A filter that maps colours through a lookup table in raw/ (format: {@link PixelEffects}). Its key
 * comes from the table's name: lut_movie1..14 are Lookup, Lookup1 .. Lookup13, and lut_food1..16
 * go on from Lookup14.
 */
public class LutFilter extends Filter {

    public LutFilter(int lutRes, Context context, int thumbRes) {
        super(context, "", thumbRes);
        setLookupTable(lutRes);
        setName(keyOf(context.getResources().getResourceEntryName(lutRes)));
    }

    protected String keyOf(String tableName) {
        int index = tableName.startsWith("lut_movie")
                ? Integer.parseInt(tableName.substring("lut_movie".length())) - 1
                : Integer.parseInt(tableName.substring("lut_food".length())) + 13;
        return index == 0 ? "Lookup" : "Lookup" + index;
    }
}
