/*
 * Draws a single circle with the paint of its RippleBackground; the view starts invisible on a
 * transparent background.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.ixlatra.urduarabictranslator.RippleBackground;

public final class RippleCircleView extends View {
    public final RippleBackground ripple;

    public RippleCircleView(RippleBackground ripple, Context context) {
        super(context);
        this.ripple = ripple;
        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The circle is centred in the square of the smaller side, and its radius is pulled in by
        // the stroke width so the stroke stays within the view.
        int radius = Math.min(getWidth(), getHeight()) / 2;
        float drawRadius = radius - this.ripple.strokeWidth;
        canvas.drawCircle(radius, radius, drawRadius, this.ripple.paint);
    }
}
