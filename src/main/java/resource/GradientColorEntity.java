package resource;

import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

/**
 * A colour of the editors' pickers: a plain colour (one entry in {@link #getColors()}) or a
 * gradient of several, drawn as {@link GradientDrawable} of {@link #getGradientType()} (linear,
 * radial, sweep) along {@link #getOrientation()} (index into {@link GradientDrawable.Orientation}).
 * Equal when type, orientation and colours are.
 */
public class GradientColorEntity {

    private final int type;
    private final int orientation;
    private final int[] colors;

    /** A plain colour; type 0 is linear, which draws a single colour flat. */
    public GradientColorEntity(int type, int color) {
        this(type, 0, new int[]{color});
    }

    public GradientColorEntity(int type, int orientation, int[] colors) {
        this.type = type;
        this.orientation = orientation;
        this.colors = colors;
    }

    /** The first colour: the colour itself for a plain one. */
    public int getColor() {
        return colors[0];
    }

    public int[] getColors() {
        return colors;
    }

    public int getGradientType() {
        return type;
    }

    public int getOrientation() {
        return orientation;
    }

    /** A drawable painting this colour; a single colour is repeated so the drawable can draw it. */
    public GradientDrawable createDrawable() {
        int[] c = colors.length > 1 ? colors : new int[]{colors[0], colors[0]};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.values()[orientation], c);
        drawable.setGradientType(type);
        return drawable;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradientColorEntity)) {
            return false;
        }
        GradientColorEntity e = (GradientColorEntity) o;
        return type == e.type && orientation == e.orientation && Arrays.equals(colors, e.colors);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * type + orientation) + Arrays.hashCode(colors);
    }
}
