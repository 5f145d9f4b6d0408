// Stand-in for smarteist's SliderPager (com.smarteist:autoimageslider, not served by the registry): a ViewPager with
// only the members the app calls. populate() lays the pages out again for the current item.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderPager extends ViewPager {
    public SliderPager(Context context) {
        super(context);
    }

    public SliderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollState(int state) {
    }

    public void populate() {
        setCurrentItem(getCurrentItem(), false);
        requestLayout();
    }
}
