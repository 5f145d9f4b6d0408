/*
 * Checks the app's resources straight from the source tree. Every layout file is inflated by name,
 * every drawable and mipmap is drawn into a 24×24 bitmap, and back buttons are tapped through the
 * window's decor view. Resource file names from src/main/res are mapped to R fields or
 * identifiers, so the relative paths only resolve when the tests run from the module folder. drawn
 * and tapMiddle are the shared helpers.
 */
package com.ixlatra.urduarabictranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout of the app inflates under the app theme (the library views and attributes resolve). */
    @Test
    public void everyLayoutInflatesUnderTheAppTheme() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A count above 50 confirms that the real layout folder was found and not a stray one.
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue(files.length > 50);
        for (File file : files) {
            // The file name without .xml is looked up by reflection as an R.layout field.
            // Inflation errors come as runtime exceptions and are rethrown with the layout's name.
            String name = file.getName().replace(".xml", "");
            try {
                // Inflating against a throwaway FrameLayout without attaching lets the root's
                // layout attributes resolve.
                assertNotNull(inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
    }

    /** Issue 37: each picture of the app draws something; a control's states and the drawer's rows look different. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theArtShowsAndTellsThingsApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A new ARGB_8888 bitmap is fully transparent, so a drawing equal to it drew nothing.
        Bitmap empty = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        for (String folder : new String[]{"drawable", "mipmap"}) {
            for (File file : new File("src/main/res/" + folder).listFiles()) {
                // The name is cut at the first dot, so a nine-patch such as bar.9.png also maps to
                // bar.
                String name = file.getName().substring(0, file.getName().indexOf('.'));
                assertFalse(name, drawn(context, context.getResources().getIdentifier(name, folder, context.getPackageName())).sameAs(empty));
            }
        }
        // Each pair holds two states of one control, and the two must not render alike at 24×24.
        int[][] states = {
                {R.drawable.ic_baseline_volume_up_72, R.drawable.ic_baseline_volume_off_72},
                {R.drawable.ic_baseline_arrow_drop_up_white_72, R.drawable.ic_baseline_arrow_drop_down_white_72},
                {R.drawable.up, R.drawable.down},
                {R.drawable.back, R.drawable.back_rtl}};
        for (int[] pair : states) {
            assertFalse(context.getResources().getResourceEntryName(pair[0]), drawn(context, pair[0]).sameAs(drawn(context, pair[1])));
        }
        // Repeated icons in the drawer menu are dropped first, so reuse is allowed. At least ten
        // distinct icons must remain, and every pair of them must look different.
        int[] menu = Robolectric.setupActivity(MainActivity.class).menuAdapter.menuIcons;
        int[] icons = Arrays.stream(menu).distinct().toArray();
        assertTrue(icons.length >= 10);
        for (int i = 0; i < icons.length; i++) {
            for (int j = i + 1; j < icons.length; j++) {
                assertFalse(context.getResources().getResourceEntryName(icons[i]), drawn(context, icons[i]).sameAs(drawn(context, icons[j])));
            }
        }
    }

    /**
     * The bounds are stretched to the same 24×24 bitmap for every id, which is what makes the
     * sameAs comparisons meaningful.
     */
    private static Bitmap drawn(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 24, 24);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The word laid on a back button leaves a tap on it to the button, beside a title and in a header of its own. */
    @Test
    public void aTapOnTheWordOfABackButtonGoesBack() {
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        // The history screen's back starts MainActivity, while the settings screen's back finishes
        // the activity.
        tapMiddle(history, history.backButton);
        assertEquals(MainActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tapMiddle(setting, setting.findViewById(R.id.img_back));
        assertTrue(setting.isFinishing());
    }

    /**
     * The down and up go to the view's centre in window coordinates through the decor view, so
     * whatever view lies on top there gets the touch, not necessarily the target. Idling
     * afterwards runs any posted click.
     */
    private static void tapMiddle(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
