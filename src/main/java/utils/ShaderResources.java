package utils;

import photo.video.filter.hd.camera.R;

/**
 * Drawable tables of the editors. SHADER_IDS: the mattes, pictures tiled over a background.
 * bubbleImages/bubbleTypeIds: the text bubbles and the sticker style each one gives.
 */
public final class ShaderResources {

    public static final int[] SHADER_IDS = {R.drawable.matte_01, R.drawable.matte_02, R.drawable.matte_03,
            R.drawable.matte_04, R.drawable.matte_05, R.drawable.matte_06, R.drawable.matte_07, R.drawable.matte_08,
            R.drawable.matte_09, R.drawable.matte_10, R.drawable.matte_11, R.drawable.matte_12};

    public static final int[] bubbleImages = {R.drawable.text_bubble_box};

    public static final int[] bubbleTypeIds = {0};

    private ShaderResources() {
    }

    /** The icons of the draw pens, in the order of PenFactory's pens (solid, dashed, glow, brush). */
    public static int[] getPenIcons() {
        return new int[]{R.drawable.pen_solid, R.drawable.pen_dash, R.drawable.pen_glow, R.drawable.pen_brush};
    }
}
