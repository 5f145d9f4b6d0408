package androidx.viewpager2.widget;

import android.app.Activity;
import android.view.View;

// The packages pager's margin transformer: 16 dp (in the activity's density) between neighbouring pages
public final class PageMarginTransformer implements ViewPager2.PageTransformer {
    public final Activity activity;

    public PageMarginTransformer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        // 16 dp in pixels: at density 2 that is 32 px. A neighbour at position 1 shifts right by
        // 32 px, one at -1 left.
        float margin = 16 * activity.getResources().getDisplayMetrics().density;
        page.setTranslationX(position * margin);
    }
}
