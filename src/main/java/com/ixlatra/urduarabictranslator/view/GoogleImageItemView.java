/*
 * A layout that, when built with a context, inflates google_image_item into itself. The
 * no-argument form passes a null context and inflates nothing.
 */
package com.ixlatra.urduarabictranslator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixlatra.urduarabictranslator.R;

public class GoogleImageItemView extends LinearLayout {

    public GoogleImageItemView() {
        super(null);
    }

    public GoogleImageItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.google_image_item, this, true);
    }
}
