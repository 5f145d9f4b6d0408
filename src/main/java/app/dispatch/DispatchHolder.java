/*
 * A single holder class that plays several unrelated roles, chosen by the integer kind set in each
 * constructor. The two untyped slots, first and second, hold whatever that role needs. Most
 * methods cast those slots straight to the type they expect without checking kind, so each method
 * only works on a holder built by the matching constructor. The roles include a wrapper over the
 * app's private preferences (kind 22), a name=value string builder rendered by toString (kind 6),
 * and a Play services availability cache (kind 7). Other kinds serve as callbacks that move a
 * history entry into a lesson, react to a language toggle, and apply lesson filter results.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.widget.EditText;
import android.widget.TextView;

import app.adapter.SearchAdapter;
import app.database.HistoryEntry;
import app.database.LessonItem;
import app.listeners.ActivityClickListener;
import app.search.AbstractSearchDialog;
import app.search.SearchCallback;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.SettingActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.smarteist.autoimageslider.SliderPager;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class DispatchHolder
    implements SearchCallback,
               ToggleSwitch.OnToggleSwitchChangeListener {

    /**
     * Only onLessonSelected (20 versus any other value) and toString (6 versus any other value)
     * branch on kind; every other method relies on the caller having used the right constructor.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a preferences store, a list, a cache, a Rect, a dialog, a text view
     * or a history entry.
     */
    public Object first;
    public Object second;

    /**
     * Kind 7 starts with an empty cache, keyed by minimum APK version, and the shared availability
     * instance; getAvailability reads and fills both.
     */
    public DispatchHolder() {
        super();
        kind = 7;
        first = new SparseIntArray();
        second = GoogleApiAvailability.getInstance();
    }

    /**
     * Kind 13 gets two fresh Rects; any other value gets a map with initial capacity 16, load
     * factor 0.75 and concurrency level 10, paired with a reference queue.
     */
    public DispatchHolder(int type) {
        super();
        kind = type;
        if (type != 13) {
            first = new ConcurrentHashMap(16, 0.75f, 10);
            second = new ReferenceQueue();
            return;
        }
        this.first = new Rect();
        this.second = new Rect();
    }

    /**
     * Stores its arguments unchanged; it differs from the next constructor only in parameter
     * order, so callers must match the order they pass.
     */
    public DispatchHolder(Object first, int kind, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Same as the previous constructor, but with second listed first and kind last.
     */
    public DispatchHolder(Object second, Object first, int kind) {
        super();
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Kind 5 keeps the owning object in second and the dialog in first.
     */
    public DispatchHolder(Object owner, AlertDialog dialog) {
        super();
        kind = 5;
        second = owner;
        first = dialog;
    }

    /**
     * The target is required to be non-null because toString reads its class name; entries added
     * through add collect in the list.
     */
    public DispatchHolder(Object target) {
        super();
        kind = 6;
        java.util.Objects.requireNonNull(target);
        second = target;
        first = new ArrayList();
    }

    /**
     * Kind 22: every preference getter and setter below casts first to SharedPreferences, so they
     * need a holder from this constructor.
     */
    public DispatchHolder(Context context) {
        super();
        kind = 22;
        second = context;
        first = context.getSharedPreferences("preference_translator_key", Context.MODE_PRIVATE);
    }

    public DispatchHolder(SliderPager pager) {
        super();
        kind = 26;
        this.second = pager;
        this.first = new Rect();
    }

    /**
     * Appends one entry for toString; for example, add(3, "size") stores "size=3", and a null
     * value becomes "size=null" through string concatenation.
     */
    public void add(Object value, String name) {
        ((List) this.first).add(name + "=" + value);
    }

    /**
     * Returns 3 when the setting has never been stored.
     */
    public int getFlashcardInterval() {
        return ((SharedPreferences) this.first).getInt("setting_flashcard_interval", 3);
    }

    public float getSpeechRate() {
        return ((SharedPreferences) this.first).getFloat("preference_speech_rate", 1f);
    }

    /**
     * Raises the stored counter by one; commit writes synchronously before returning, so
     * isInterstitialDue sees the new value right away.
     */
    public void incrementInterstitialCount() {
        int count = ((SharedPreferences) this.first).getInt("preference_count_interstitial_interval", 0);
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putInt("preference_count_interstitial_interval", count + 1);
        editor.commit();
    }

    public boolean isAutoSlide() {
        return ((SharedPreferences) this.first).getBoolean("setting_auto_slide", true);
    }

    public boolean isAutoSpeak() {
        return ((SharedPreferences) this.first).getBoolean("setting_auto_speak", true);
    }

    /**
     * Due once the counter reaches 5; for example, a stored 4 plus one increment gives 5, so this
     * returns true until a reset or randomize.
     */
    public boolean isInterstitialDue() {
        return ((SharedPreferences) this.first).getInt("preference_count_interstitial_interval", 0) >= 5;
    }

    public boolean isShowNewFeature() {
        return ((SharedPreferences) this.first).getBoolean("SHOW_NEW_FEATURE", true);
    }

    /**
     * With kind 20, second is a FavoriteActivity; with any other kind, it is a HistoryActivity. In
     * both cases first is the history entry being moved.
     */
    public void onLessonSelected(AbstractSearchDialog dialog, LessonItem item) {
        Lesson lesson = null;
        switch (kind) {
            case 20: {
                // Lesson built from the picked item
                lesson = new Lesson();
                lesson.lessonId = item.lessonId;
                lesson.title = item.title;
                lesson.iconName = item.iconName;

                ((FavoriteActivity) (this.second)).dbHelper.moveHistoryItemToLesson(((HistoryEntry) (this.first)), lesson);

                ((FavoriteActivity) (this.second)).historyList.remove(((HistoryEntry) (this.first)));

                ((FavoriteActivity) (this.second)).historyAdapter.notifyDataSetChanged();
                ((FavoriteActivity) (this.second)).historyEntryCount = ((FavoriteActivity) (this.second)).historyEntryCount - 1;
                ((FavoriteActivity) (this.second)).counterText.setText(((FavoriteActivity) (this.second)).getResources().getString(R.string.counter, Integer.valueOf(((FavoriteActivity) (this.second)).historyEntryCount)));

                dialog.dismiss();
                break;
            }
            default: {
                // Lesson built from the picked item
                lesson = new Lesson();
                lesson.lessonId = item.lessonId;
                lesson.title = item.title;
                lesson.iconName = item.iconName;

                ((HistoryActivity) (this.second)).dbHelper.moveHistoryItemToLesson(((HistoryEntry) (this.first)), lesson);

                ((HistoryActivity) (this.second)).historyList.remove(((HistoryEntry) (this.first)));

                ((HistoryActivity) (this.second)).historyAdapter.notifyDataSetChanged();
                ((HistoryActivity) (this.second)).itemCount = ((HistoryActivity) (this.second)).itemCount - 1;
                ((HistoryActivity) (this.second)).counterText.setText(((HistoryActivity) (this.second)).getResources().getString(R.string.counter, Integer.valueOf(((HistoryActivity) (this.second)).itemCount)));

                dialog.dismiss();
                break;
            }
        }
    }

    // Kind 23: the text-size dialog's language toggle shows the sample text of the picked language
    @Override
    public void onToggleSwitchChangeListener(int position, boolean isChecked) {
        // Position 0 picks the first language id; any other position picks the second.
        SettingActivity activity = (SettingActivity) ((ActivityClickListener) this.second).target;
        String languageId = activity.getString(position == 0 ? R.string.first_language_id : R.string.second_language_id);
        // The index found in sampleSecondParts is used to read sampleFirstParts, so the two arrays
        // are treated as parallel; an unknown id gives -1 and leaves the text unchanged.
        int index = Arrays.asList(activity.sampleSecondParts).indexOf(languageId);
        if (index != -1) {
            ((TextView) this.first).setText(activity.sampleFirstParts[index]);
        }
    }

    // Kind 24: the lesson picker's filter results replace the listed lessons
    public void onFilter(ArrayList items) {
        // The adapter gets the current query text as its search tag, and its items are replaced as
        // a whole before the redraw.
        SearchAdapter adapter = (SearchAdapter) ((AbstractSearchDialog) this.second).adapter;
        adapter.searchTag = ((EditText) this.first).getText().toString();
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public void resetInterstitialCount() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putInt("preference_count_interstitial_interval", 0);
        editor.commit();
    }

    public void randomizeInterstitialCount() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        // nextInt(5) gives 0 to 4, so the ad is never due right after this; for example, from 2 it
        // takes three increments to reach 5.
        editor.putInt("preference_count_interstitial_interval", new Random().nextInt(5));
        editor.commit();
    }

    public void setAutoSlide(boolean enabled) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putBoolean("setting_auto_slide", enabled);
        editor.commit();
    }

    public void setSampleDataInstalled() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putBoolean("INSTALL_SAMPLE_DATA", true);
        editor.commit();
    }

    public void setLastViewFlashcardType(int type) {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putInt("LAST_VIEW_FLASHCARD_TYPE", type);
        editor.commit();
    }

    public void hideInstallPackageDialog() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putBoolean("SHOW_INSTALL_PACKAGE_DIALOG", false);
        editor.commit();
    }

    @Override
    public String toString() {
        int index;
        // Only kind 6 gets the custom format; every other kind falls back to the default Object
        // text.
        switch (kind) {
            case 6: {
                StringBuilder builder = new StringBuilder(100);
                // Produces, for example, "Holder{a=1, b=2}", or "Holder{}" when nothing was added.
                builder.append(this.second.getClass().getSimpleName());
                builder.append('{');
                int size = ((List) this.first).size();
                index = 0;
                while (true) {
                    if (index >= size) {
                        break;
                    }
                    else {
                        builder.append(((String) ((List) this.first).get(index)));
                        ++index;
                        // The separator goes only between entries, so no trailing comma appears.
                        if (index < size) {
                            builder.append(", ");
                        }
                    }
                }

                builder.append('}');
                return builder.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public void hideNewFeature() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putBoolean("SHOW_NEW_FEATURE", false);
        editor.commit();
    }

    /**
     * Results are cached per minimum APK version, with -1 as the not-cached marker. A cached
     * result is returned directly. Otherwise a cached 0 under a higher key is reused, and only if
     * none exists is the service asked.
     */
    public int getAvailability(Context context, Api.Client client) {
        java.util.Objects.requireNonNull(context);
        java.util.Objects.requireNonNull(client);
        int key = client.getMinApkVersion();
        // For example, with the cache holding {12000: 0}, a request for 11000 misses here. The
        // scan then finds 12000 with 0, so the result is 0 and the service is not called.
        int result = ((SparseIntArray) this.first).get(key, -1);
        if (result == -1) {
            result = 0;
            int index = 0;
            // A cached zero for a higher key means this one is available too
            while (true) {
                if (index >= ((SparseIntArray) this.first).size()) {
                    result = -1;
                    break;
                }
                else {
                    int cachedKey = ((SparseIntArray) this.first).keyAt(index);
                    if ((cachedKey > key) && (((SparseIntArray) this.first).get(cachedKey) == 0)) {
                        break;
                    }
                    else {
                        ++index;
                        continue;
                    }
                }
            }

            // Reached only when the scan ran through every cached key without finding a usable
            // zero.
            if (result == -1) {
                result = ((GoogleApiAvailability) this.second).isGooglePlayServicesAvailable(context, key);
            }

            ((SparseIntArray) this.first).put(key, result);
            return result;
        }

        return result;
    }
}
