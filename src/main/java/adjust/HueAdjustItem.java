package adjust;

import adjustfilter.AdjustableFilter;

/** Hue: 50 is unchanged, 0 and 100 turn every hue by -180 and +180 degrees. */
public class HueAdjustItem extends AdjustableFilter {

    public HueAdjustItem() {
        super(null, "Hue", 0, 50, true);
    }

    @Override
    protected void onValueChanged(int value) {
        double angle = Math.toRadians((value - 50) / 50.0 * 180.0);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        setColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
