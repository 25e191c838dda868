package utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adjust.BrightnessAdjustItem;
import adjust.ColorTemperatureAdjustItem;
import adjust.ContrastAdjustItem;
import adjust.HueAdjustItem;
import adjust.SaturationAdjustItem;
import filter.Filter;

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

    /**
     * A fresh set of the adjust items, in the order of {@link #adjustIcons} and
     * {@link #adjustNames}: brightness, contrast, saturation, hue, colour temperature.
     */
    public static List<Filter> getDefaultFilters(Context context) {
        List<Filter> list = new ArrayList<>();
        list.add(new BrightnessAdjustItem());
        list.add(new ContrastAdjustItem());
        list.add(new SaturationAdjustItem());
        list.add(new HueAdjustItem());
        list.add(new ColorTemperatureAdjustItem());
        return list;
    }

    /** Icons of the adjust items of {@link #getDefaultFilters}; withVignette adds the vignette's. */
    public static List<Integer> adjustIcons(boolean withVignette) {
        List<Integer> list = new ArrayList<>(Arrays.asList(R.drawable.adjust_brightness, R.drawable.adjust_contrast,
                R.drawable.adjust_saturation, R.drawable.adjust_hue, R.drawable.adjust_temperature));
        if (withVignette) {
            list.add(R.drawable.adjust_vignette);
        }
        return list;
    }

    /** Names of the adjust items of {@link #getDefaultFilters}; withVignette adds the vignette's. */
    public static List<Integer> adjustNames(boolean withVignette) {
        List<Integer> list = new ArrayList<>(Arrays.asList(R.string.brightness, R.string.contrast,
                R.string.saturation, R.string.hue, R.string.temperature));
        if (withVignette) {
            list.add(R.string.vignette);
        }
        return list;
    }

    /** The icons of the draw pens, in the order of PenFactory's pens (solid, dashed, glow, brush). */
    public static int[] getPenIcons() {
        return new int[]{R.drawable.pen_solid, R.drawable.pen_dash, R.drawable.pen_glow, R.drawable.pen_brush};
    }
}
