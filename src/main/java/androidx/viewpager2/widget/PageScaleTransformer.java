package androidx.viewpager2.widget;

import android.view.View;

// The packages pager's page transformer: the page in front is full size, its neighbours shrink towards 85 %
public final class PageScaleTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Position 0 gives scale 1 and ±1 gives 0.85; farther pages shrink more (position 2 gives
        // 0.7). Only the height is scaled.
        float r = 1 - Math.abs(position);
        page.setScaleY(0.85f + r * 0.15f);
    }
}
