package adjust;

import adjustfilter.AdjustableFilter;

/** Contrast: 50 is unchanged; the channels spread from mid-grey by 0.5 (at 0) to 1.5 (at 100). */
public class ContrastAdjustItem extends AdjustableFilter {

    public ContrastAdjustItem() {
        super(null, "Contrast", 0, 50, true);
    }

    @Override
    protected void onValueChanged(int value) {
        float scale = 0.5f + value / 100f;
        float offset = 128 * (1 - scale);
        setColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }
}
