package blur;

import android.content.Context;

import filter.Filter;

/**
 * Keeps a circle sharp and blurs around it: radius as a fraction of the picture's short side,
 * centre in 0-1 picture coordinates. With {@code smoothSkin} the picture is also skin-smoothed.
 */
public class BlurFilter extends Filter {

    private float radius = -1f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;

    public BlurFilter(Context context, boolean smoothSkin) {
        super(context, "Blur", 0);
        if (smoothSkin) {
            setSmoothing(0.5f);
        }
    }

    public void setBlurRadius(float radius) {
        this.radius = radius;
        setBlur(radius, centerX, centerY);
    }

    public void setBlurCenter(float x, float y) {
        centerX = x;
        centerY = y;
        setBlur(radius, x, y);
    }
}
