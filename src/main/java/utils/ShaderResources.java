package utils;

import photo.video.filter.hd.camera.R;

/**
 * Drawable tables of the editors. SHADER_IDS: the mattes, pictures tiled over a background.
 */
public final class ShaderResources {

    public static final int[] SHADER_IDS = {R.drawable.matte_01, R.drawable.matte_02, R.drawable.matte_03,
            R.drawable.matte_04, R.drawable.matte_05, R.drawable.matte_06, R.drawable.matte_07, R.drawable.matte_08,
            R.drawable.matte_09, R.drawable.matte_10, R.drawable.matte_11, R.drawable.matte_12};

    private ShaderResources() {
    }
}
