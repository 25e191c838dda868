/*
 * Tints a color for a given elevation. The alpha grows with elevation in dp, the color resolved
 * from elevationOverlayColor is layered over the background at that alpha, and the accent color is
 * layered on top at a fixed low alpha. Theme values are resolved once in the constructor and kept
 * final. Only colors whose opaque form equals the theme surface color are tinted, and the input's
 * alpha is restored afterwards.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import photo.video.filter.hd.camera.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlay {

  /**
   * Alpha for the accent layer: round(5.1) gives 5, out of 255.
   */
  private static final int ROUNDED_FIVE = (int) Math.round(2.5 * 2.04);

  private final boolean enabled;
  private final int surfaceColor;
  private final int overlayColor;
  private final int surfaceArgb;
  private final float density;

  public ElevationOverlay(Context context) {
    // Each attribute falls back to false or 0 when the theme does not define it.
    this(
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
        MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
        MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
        MaterialColors.getColor(context, R.attr.colorSurface, 0),
        context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlay(
      boolean enabled, int surfaceColor, int overlayColor, int surfaceArgb, float density) {
    this.enabled = enabled;
    this.surfaceColor = surfaceColor;
    this.overlayColor = overlayColor;
    this.surfaceArgb = surfaceArgb;
    this.density = density;
  }

  /**
   * The alpha is forced to 255 before comparing, so a translucent version of the surface color
   * still matches.
   */
  private boolean isOpaqueSurface(int color) {
    return ColorUtils.setAlphaComponent(color, 255) == surfaceArgb;
  }

  /**
   * Example: elevation 8 at density 2 gives 4.5 * ln(1 + 4) + 2 ≈ 9.24, which is returned as about
   * 0.092.
   */
  public float calculateOverlayAlpha(float elevation) {
    // Zero or negative density or elevation means no overlay, which also avoids dividing by zero.
    if (density <= 0 || elevation <= 0) {
      return 0f;
    }
    // Grows logarithmically with the elevation in dp, capped at fully opaque
    float activatedTransparency = 4.5f * (float) Math.log1p(elevation / density) + 2f;
    return Math.min(activatedTransparency / 100, 1f);
  }

  public int compositeOverlay(int backgroundColor, float elevation) {
    float overlayAlpha = calculateOverlayAlpha(elevation);
    // The input alpha is saved and the color is made opaque so layering works on a full color; the
    // saved alpha is put back at the end.
    int alpha = Color.alpha(backgroundColor);
    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
    backgroundColor = MaterialColors.layer(backgroundColor, surfaceColor, overlayAlpha);
    // The accent layer is skipped at zero elevation and when the accent color resolved to
    // transparent.
    if (overlayAlpha > 0 && overlayColor != Color.TRANSPARENT) {
      backgroundColor =
          MaterialColors.layer(
              backgroundColor, ColorUtils.setAlphaComponent(overlayColor, ROUNDED_FIVE));
    }
    return ColorUtils.setAlphaComponent(backgroundColor, alpha);
  }

  /**
   * Returns the color unchanged when the overlay is disabled or when the color is not the theme
   * surface.
   */
  public int blendIfEnabled(int backgroundColor, float elevation) {
    return (enabled && isOpaqueSurface(backgroundColor)) ? compositeOverlay(backgroundColor, elevation) : backgroundColor;
  }

  /**
   * Tints the theme's own surface color.
   */
  public int blendSurface(float elevation) {
    return blendIfEnabled(surfaceArgb, elevation);
  }

  public boolean isEnabled() {
    return enabled;
  }
}
