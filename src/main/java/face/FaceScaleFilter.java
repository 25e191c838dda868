package face;

import android.content.Context;
import android.graphics.Color;

import filter.Filter;

/**
 * People set, Beauty4-12 ("Whiten" ... "Ruddy"): skin smoothing, colour, whitening and rosiness,
 * each 0-1. The nine entries differ only in these four values, which also give their key.
 */
public class FaceScaleFilter extends Filter {

    private static final float[][] ENTRIES = {
            {0.33f, 0.63f, 0.4f, 0.35f}, {0.33f, 0.63f, 0.4f, 0.6f}, {0.33f, 0.63f, 0.7f, 0.35f},
            {0.33f, 0.63f, 0.7f, 0.6f}, {0.33f, 0.3f, 0.7f, 0.6f}, {0f, 0.99f, 0.7f, 0.6f},
            {0.33f, 0.63f, 0.4f, 0f}, {0.33f, 0.63f, 1f, 0f}, {0.33f, 0.63f, 0.4f, 1f}};

    public FaceScaleFilter(Context context, float smooth, float color, float white, float rosy, int thumbRes) {
        super(context, keyOf(smooth, color, white, rosy), thumbRes);
        setSmoothing(smooth);
        setTone(0.7f + 0.6f * color, 1f, 0.1f * white, Color.argb(Math.round(rosy * 90), 255, 120, 150));
    }

    private static String keyOf(float smooth, float color, float white, float rosy) {
        for (int i = 0; i < ENTRIES.length; i++) {
            float[] e = ENTRIES[i];
            if (e[0] == smooth && e[1] == color && e[2] == white && e[3] == rosy) {
                return "Beauty" + (i + 4);
            }
        }
        return "Beauty";
    }
}
