package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Binder;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.p_2;
import androidx.recyclerview.widget.u0_2;

import app.database.HistoryEntry;
import app.database.LessonItem;
import app.search.AbstractSearchDialog;
import app.search.SearchCallback;

import b9.q_2;

import c9.e0_2;

import com.google.android.gms.internal.ads.cy;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.j0_2;
import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Lesson;
import com.smarteist.autoimageslider.SliderPager;

import d8.c1_2;

import d9.r_2;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import l0.a0_2;
import l0.f1_2;
import l0.o2_2;

public final class DispatchHolder
    implements y3.b_2,
               y3.d_2,
               e5.b_2,
               q5.g_2,
               w5.g_2,
               a0_2,
               SearchCallback,
               o2.a_2,
               r_2 {

    public final int kind;
    public Object first;
    public Object second;

    public DispatchHolder() {
        super();
        kind = 7;
        first = new SparseIntArray();
        second = h4.c_2.d;
    }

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

    public DispatchHolder(c1_2 source) {
        super();
        kind = 19;
    }

    public DispatchHolder(Object first, int kind, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DispatchHolder(Object second, Object first, int kind) {
        super();
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public DispatchHolder(k.b_2 owner, AlertDialog dialog) {
        super();
        kind = 5;
        second = owner;
        first = dialog;
    }

    public DispatchHolder(Object target) {
        super();
        kind = 6;
        com.bumptech.glide.c_2.n(target);
        second = target;
        first = new ArrayList();
    }

    public DispatchHolder(Context context) {
        super();
        kind = 22;
        second = context;
        first = context.getSharedPreferences("preference_translator_key", 0);
    }

    public DispatchHolder(SliderPager pager) {
        super();
        kind = 26;
        this.second = pager;
        this.first = new Rect();
    }

    public DispatchHolder(StringBuilder builder, b9.f_2 settings) {
        super();
        kind = 29;
        this.first = builder;
        this.second = settings;
        settings.b();
    }

    public DispatchHolder(p5.j_2 lower, p5.j_2 upper) {
        super();
        kind = 14;
        if (lower.a <= upper.a) {
            first = lower;
            second = upper;
            return;
        }

        throw new IllegalArgumentException();
    }

    @Override
    public void a(b9.o_2 node, int depth) {
        switch (kind) {
            case 28: {
                if (node instanceof q_2) {
                    b9.j_2.y(((StringBuilder) this.first), ((q_2) node));
                    return;
                }

                if (!(node instanceof b9.j_2)) {
                    return;
                }

                b9.j_2 element = (b9.j_2) node;
                if (((StringBuilder) this.first).length() > 0) {
                    e0_2 tag = element.n;
                    if ((tag.n || tag.l.equals("br")) && !q_2.A(((StringBuilder) this.first))) {
                        ((StringBuilder) this.first).append(' ');
                    }
                }
                return;
            }
            default: {
                break;
            }
        }

        try {
            node.q(((Appendable) this.first), depth, ((b9.f_2) this.second));
        }
        catch (IOException ioException) {
            throw new p_2(ioException);
        }
    }

    @Override
    public void b(b9.o_2 node, int depth) {
        switch (kind) {
            case 28: {
                if (!(node instanceof b9.j_2)) {
                    return;
                }

                if (!((b9.j_2) node).n.n) {
                    return;
                }

                if (!(node.n() instanceof q_2)) {
                    return;
                }

                if (q_2.A(((StringBuilder) this.first))) {
                    return;
                }

                ((StringBuilder) this.first).append(' ');
                return;
            }
            default: {
                break;
            }
        }

        if (!node.o().equals("#text")) {
            try {
                node.r(((Appendable) this.first), depth, ((b9.f_2) this.second));
            }
            catch (IOException ioException) {
                throw new p_2(ioException);
            }
        }
    }

    public void add(Object value, String name) {
        ((List) this.first).add(name + "=" + value);
    }

    public int getFlashcardInterval() {
        return ((SharedPreferences) this.first).getInt("setting_flashcard_interval", 3);
    }

    public float getSpeechRate() {
        return ((SharedPreferences) this.first).getFloat("preference_speech_rate", 1f);
    }

    @Override
    public void f(e5.m_2 task) {
        ((cy) this.second).b.remove(((e5.f_2) this.first));
    }

    @Override
    public int g() {
        return ((ExtendedFloatingActionButton) this.second).I;
    }

    @Override
    public int getHeight() {
        int margins;
        if (((ExtendedFloatingActionButton) this.second).P == -1) {
            if (!(((ExtendedFloatingActionButton) this.second).getParent() instanceof View)) {
                return ((w5.g_2) this.first).getHeight();
            }

            View parent = ((View) (((ExtendedFloatingActionButton) this.second).getParent()));
            ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
            if (parentParams != null && (parentParams.height == -2)) {
                return ((w5.g_2) this.first).getHeight();
            }

            int paddingTop = parent.getPaddingTop();
            int paddingBottom = parent.getPaddingBottom();
            if ((((ExtendedFloatingActionButton) this.second).getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                margins = 0;
                ViewGroup.MarginLayoutParams marginParams = ((ViewGroup.MarginLayoutParams) (((ExtendedFloatingActionButton) this.second).getLayoutParams()));
                if (marginParams != null) {
                    margins = marginParams.topMargin + marginParams.bottomMargin;
                }
            }
            else {
                margins = 0;
            }

            return parent.getHeight() - margins - (paddingBottom + paddingTop);
        }

        if ((((ExtendedFloatingActionButton) this.second).P != 0) && (((ExtendedFloatingActionButton) this.second).P != -2)) {
            return ((ExtendedFloatingActionButton) this.second).P;
        }

        return ((w5.g_2) this.first).getHeight();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        Object button = this.second;
        int height = ((ExtendedFloatingActionButton) button).P == 0 ? -2 : ((ExtendedFloatingActionButton) button).P;
        return new ViewGroup.LayoutParams(-1, height);
    }

    @Override
    public int getWidth() {
        int margins;
        if (!(((ExtendedFloatingActionButton) this.second).getParent() instanceof View)) {
            return ((w5.g_2) this.first).getWidth();
        }

        View parent = ((View) (((ExtendedFloatingActionButton) this.second).getParent()));
        ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
        if (parentParams != null && (parentParams.width == -2)) {
            return ((w5.g_2) this.first).getWidth();
        }

        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getPaddingRight();
        if ((((ExtendedFloatingActionButton) this.second).getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            margins = 0;
            ViewGroup.MarginLayoutParams marginParams = ((ViewGroup.MarginLayoutParams) (((ExtendedFloatingActionButton) this.second).getLayoutParams()));
            if (marginParams != null) {
                margins = marginParams.leftMargin + marginParams.rightMargin;
            }
        }
        else {
            margins = 0;
        }

        return parent.getWidth() - margins - (paddingRight + paddingLeft);
    }

    public void incrementInterstitialCount() {
        int count = ((SharedPreferences) this.first).getInt("preference_count_interstitial_interval", 0);
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putInt("preference_count_interstitial_interval", count + 1);
        editor.commit();
    }

    public boolean isAutoSlide() {
        return ((SharedPreferences) this.first).getBoolean("setting_auto_slide", true);
    }

    @Override
    public int j() {
        return ((ExtendedFloatingActionButton) this.second).H;
    }

    public boolean isAutoSpeak() {
        return ((SharedPreferences) this.first).getBoolean("setting_auto_speak", true);
    }

    public boolean isInterstitialDue() {
        boolean due = ((SharedPreferences) this.first).getInt("preference_count_interstitial_interval", 0) >= 5 ? true : false;
        return due;
    }

    public boolean isShowNewFeature() {
        return ((SharedPreferences) this.first).getBoolean("SHOW_NEW_FEATURE", true);
    }

    public void onLessonSelected(AbstractSearchDialog dialog, LessonItem item) {
        Lesson lesson = null;
        switch (kind) {
            case 20: {
                // Lesson built from the picked item
                lesson = new Lesson();
                lesson.lessonId = item.lessonId;
                lesson.title = item.title;
                lesson.description = item.description;

                ((FavoriteActivity) (this.second)).dbHelper.moveToLesson(((HistoryEntry) (this.first)), lesson);

                ((FavoriteActivity) (this.second)).favoriteList.remove(((HistoryEntry) (this.first)));

                ((FavoriteActivity) (this.second)).favoriteAdapter.d();
                ((FavoriteActivity) (this.second)).favoriteCount = ((FavoriteActivity) (this.second)).favoriteCount - 1;
                ((FavoriteActivity) (this.second)).counterText.setText(((FavoriteActivity) (this.second)).getResources().getString(R.string.counter, Integer.valueOf(((FavoriteActivity) (this.second)).favoriteCount)));

                dialog.dismiss();
                break;
            }
            default: {
                // Lesson built from the picked item
                lesson = new Lesson();
                lesson.lessonId = item.lessonId;
                lesson.title = item.title;
                lesson.description = item.description;

                ((HistoryActivity) (this.second)).lessonDb.moveToLesson(((HistoryEntry) (this.first)), lesson);

                ((HistoryActivity) (this.second)).historyList.remove(((HistoryEntry) (this.first)));

                ((HistoryActivity) (this.second)).historyAdapter.d();
                ((HistoryActivity) (this.second)).itemCount = ((HistoryActivity) (this.second)).itemCount - 1;
                ((HistoryActivity) (this.second)).counterText.setText(((HistoryActivity) (this.second)).getResources().getString(R.string.counter, Integer.valueOf(((HistoryActivity) (this.second)).itemCount)));

                dialog.dismiss();
                break;
            }
        }
    }

    public void randomizeInterstitialCount() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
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

    @Override
    public o2_2 s(View view, o2_2 insets) {
        switch (kind) {
            case 18: {
                u0_2 source = (u0_2) this.second;
                u0_2 padding = new u0_2();
                padding.a = source.a;
                padding.b = source.b;
                padding.c = source.c;
                padding.d = source.d;
                return ((j0_2) this.first).c(view, insets, padding);
            }
            default: {
                o2_2 applied = f1_2.n(view, insets);
                if (!applied.a.m()) {
                    ((Rect) this.first).left = applied.b();
                    ((Rect) this.first).top = applied.d();
                    ((Rect) this.first).right = applied.c();
                    ((Rect) this.first).bottom = applied.a();
                    int childCount = ((SliderPager) this.second).getChildCount();
                    int index;
                    // Keep the smallest inset consumed by any child
                    for (index = 0; index < childCount; ++index) {
                        o2_2 childInsets = f1_2.b(((SliderPager) this.second).getChildAt(index), applied);
                        ((Rect) this.first).left = Math.min(childInsets.b(), ((Rect) this.first).left);
                        ((Rect) this.first).top = Math.min(childInsets.d(), ((Rect) this.first).top);
                        ((Rect) this.first).right = Math.min(childInsets.c(), ((Rect) this.first).right);
                        ((Rect) this.first).bottom = Math.min(childInsets.a(), ((Rect) this.first).bottom);
                    }

                    applied = applied.f(((Rect) this.first).left, ((Rect) this.first).top, ((Rect) this.first).right, ((Rect) this.first).bottom);
                }

                return applied;
            }
        }
    }

    public void hideInstallPackageDialog() {
        SharedPreferences.Editor editor = ((SharedPreferences) this.first).edit();
        editor.putBoolean("SHOW_INSTALL_PACKAGE_DIALOG", false);
        editor.commit();
    }

    @Override
    public String toString() {
        int index;
        switch (kind) {
            case 6: {
                StringBuilder builder = new StringBuilder(100);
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

    public void abort() {
        ((j4.o_2) (((k.b_2) this.second).n)).getClass();
        throw null;
    }

    public int getAvailability(Context context, k4.g_2 client) {
        com.bumptech.glide.c_2.n(context);
        com.bumptech.glide.c_2.n(client);
        int key = client.d();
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

            if (result == -1) {
                result = ((h4.d_2) this.second).c(context, key);
            }

            ((SparseIntArray) this.first).put(key, result);
            return result;
        }

        return result;
    }

    public Object x() {
        com.google.android.gms.internal.clearcut.c_2 flag = ((com.google.android.gms.internal.clearcut.c_2) this.first);
        com.google.android.gms.internal.clearcut.b_2 source = ((com.google.android.gms.internal.clearcut.b_2) this.second);
        Map values;
        if (com.google.android.gms.internal.clearcut.c_2.f()) {
            m1.n_2 reader = new m1.n_2("gms:phenotype:phenotype_flag:debug_disable_caching");
            Object disableCaching;
            try {
                disableCaching = reader.a();
            }
            catch (SecurityException securityException) {
                // Retry with the app's own identity
                long identity = Binder.clearCallingIdentity();
                try {
                    disableCaching = reader.a();
                }
                finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }

            if (((Boolean) disableCaching)) {
                values = source.b();
            }
            else {
                values = source.e;
            }
        }
        else {
            values = source.e;
        }

        if (values == null) {
            synchronized (source.d) {
                values = source.e;
                if (values == null) {
                    HashMap loaded = source.b();
                    values = loaded;
                    source.e = loaded;
                }
            }
        }

        return (String) (values == null ? Collections.emptyMap() : values).get(flag.b);
    }
}
