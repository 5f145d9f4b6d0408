/*
 * Tints a surface-coloured background toward the theme's elevation overlay colour, more strongly
 * the higher the elevation. The constructor reads the theme attributes and screen density once.
 * compositeOverlay then only blends, and it returns the colour unchanged for any other colour or
 * when the overlay is disabled.
 */
package app.theme.overlay;

import android.content.Context;
import android.graphics.Color;

import com.ixlatra.urduarabictranslator.R;

import app.util.StringUtils;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

public final class SurfaceOverlayColors {
  /**
   * Alpha of the accent layer: 0.02 × 255 = 5.1, rounded to 5.
   */
  public static final int DEFAULT_OVERLAY_ALPHA = (int) Math.round(0.02 * 255);
  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  public SurfaceOverlayColors(Context context) {
    this.enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = StringUtils.resolveColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = StringUtils.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = StringUtils.resolveColor(context, R.attr.colorSurface, 0);
    this.density = context.getResources().getDisplayMetrics().density;
  }

  public final int compositeOverlay(int backgroundColor, float elevation) {
    // Alpha is forced to 255 before the comparison, so a translucent surface-coloured background
    // still matches.
    if (enabled && ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor) {
      float overlayAmount = 0;

      if (density > 0F && elevation > 0F) {
        float dp = elevation / density;
        // Elevation is turned from pixels into dp. For example, 8 px at density 2 gives 4 dp, and
        // 4.5 × ln(5) + 2 ≈ 9.24, so the amount is about 0.092.
        overlayAmount = (4.5F * (float) Math.log1p(dp) + 2F) / 100f;
      }


      overlayAmount = Math.min(overlayAmount, 1F);
      // The original alpha is set aside here and put back on the blended colour at the end.
      int alpha = Color.alpha(backgroundColor);
      int compositeColor = StringUtils.layerColor(
          ColorUtils.setAlphaComponent(backgroundColor, 255), overlayAmount, overlayColor
      );

      // The faint accent layer is added only when some overlay was applied and an accent colour is
      // set.
      if (overlayAmount > 0F && accentColor != 0) {
        compositeColor =
            ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(accentColor, DEFAULT_OVERLAY_ALPHA),
                compositeColor);
      }

      backgroundColor = ColorUtils.setAlphaComponent(compositeColor, alpha);

    }

    return backgroundColor;
  }

}
