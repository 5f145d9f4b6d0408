/*
 * View that shows a back arrow as its background, choosing the mirrored drawable when the
 * configuration's layout direction is right-to-left. It asks to wrap its content in a
 * LinearLayout.
 */
package com.ixlatra.urduarabictranslator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class CustomBackIcon extends View {

    public CustomBackIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Mirrored arrow for right-to-left layouts
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.back_rtl));
        } else {
            setBackground(ContextCompat.getDrawable(context, R.drawable.back));
        }
    }
}
