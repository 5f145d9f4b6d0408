package com.ixlatra.urduarabictranslator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class CustomBackIcon extends View {

    public CustomBackIcon(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Mirrored arrow for right-to-left layouts
        if (context.getResources().getConfiguration().getLayoutDirection() == 1) {
            setBackground(ContextCompat.getDrawable(context, R.drawable.back_rtl));
        } else {
            setBackground(ContextCompat.getDrawable(context, R.drawable.back));
        }
    }
}
