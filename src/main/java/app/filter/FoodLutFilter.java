package app.filter;

import android.content.Context;

import filter.LutFilter;

/** A food lookup table (lut_fruit, lut_meat ...), keyed Lookup_Fruit, Lookup_Meat ... */
public class FoodLutFilter extends LutFilter {

    public FoodLutFilter(int lutRes, Context context, int thumbRes) {
        super(lutRes, context, thumbRes);
    }

    @Override
    protected String keyOf(String tableName) {
        String food = tableName.substring("lut_".length());
        return "Lookup_" + Character.toUpperCase(food.charAt(0)) + food.substring(1);
    }
}
