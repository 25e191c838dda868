package adjust;

import android.graphics.Color;

import adjustfilter.AdjustableFilter;

/** Colour temperature: 50 is neutral, higher is warmer (orange), lower is cooler (blue). */
public class ColorTemperatureAdjustItem extends AdjustableFilter {

    public ColorTemperatureAdjustItem() {
        super(null, "ColorTemperature", 0, 50, true);
    }

    @Override
    protected void onValueChanged(int value) {
        float shift = (value - 50) / 50f;
        int alpha = Math.round(Math.abs(shift) * 0.5f * 255);
        setTone(1f, 1f, 0f, shift >= 0 ? Color.argb(alpha, 255, 170, 60) : Color.argb(alpha, 60, 150, 255));
    }
}
