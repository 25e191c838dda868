package adjust;

import android.graphics.ColorMatrix;

import adjustfilter.AdjustableFilter;

/** Saturation: 50 is unchanged, 0 is grey, 100 doubles the colour. */
public class SaturationAdjustItem extends AdjustableFilter {

    public SaturationAdjustItem() {
        super(null, "Saturation", 0, 50, true);
    }

    @Override
    protected void onValueChanged(int value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value / 50f);
        setColorMatrix(matrix.getArray());
    }
}
