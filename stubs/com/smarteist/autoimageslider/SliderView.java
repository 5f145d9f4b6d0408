// Stand-in for smarteist's SliderView (com.smarteist:autoimageslider, not served by the registry): a frame holding a
// SliderPager that moves to the next page every scrollTimeInMillis milliseconds once started; only the members the app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout implements Runnable {
    public final Handler flippingPagerHandler = new Handler(Looper.getMainLooper());
    public int scrollTimeInMillis = 2000;
    public final SliderPager pager;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new SliderPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void run() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count > 0) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
        }
        flippingPagerHandler.postDelayed(this, scrollTimeInMillis);
    }
}
