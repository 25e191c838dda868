package adjust;

import adjustfilter.AdjustableFilter;

/** Brightness: 50 is unchanged, 0 and 100 take up to 100 off or add it to every channel. */
public class BrightnessAdjustItem extends AdjustableFilter {

    public BrightnessAdjustItem() {
        super(null, "Brightness", 0, 50, true);
    }

    @Override
    protected void onValueChanged(int value) {
        float offset = (value - 50) * 2f;
        setColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
