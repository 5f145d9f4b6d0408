/*
 * Feeds a list view from a raw list of Lesson objects and reads that list on every call. Each row
 * shows the lesson's title and an icon. The icon is picked by the two special ids first, then by
 * an existing icon file in the app's private files directory, and otherwise the app icon is used.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.io.File;
import java.util.ArrayList;

// Lesson picker list (flash cards, image flash cards, lesson hub): icon and title of each lesson of the list it is
// given (kept, not copied); id -1 is the history, -2 the favorites
public final class LessonListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList lessons;

    public LessonListAdapter(Context context, ArrayList lessons) {
        this.context = context;
        this.lessons = lessons;
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        Lesson lesson = (Lesson) lessons.get(position);
        // Unboxing a null lessonId would throw, so a lesson without an id falls back to its list
        // position as the row id.
        return lesson.lessonId == null ? position : lesson.lessonId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is offered and inflates only otherwise. The title and
        // icon are set on every call, so nothing from a former lesson stays on a reused row.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.image_adapter_item, parent, false);
        Lesson lesson = (Lesson) lessons.get(position);
        ImageView icon = view.findViewById(android.R.id.icon);
        ((TextView) view.findViewById(android.R.id.text1)).setText(lesson.title);
        // A null id maps to 0, which matches neither special id, so it falls through to the icon
        // file or the app icon.
        int id = lesson.lessonId == null ? 0 : lesson.lessonId;
        File file = lesson.iconName == null || lesson.iconName.isEmpty() ? null : new File(context.getFilesDir() + "/" + lesson.iconName);
        // The special ids win over any icon file: id -1 shows the history icon even when iconName
        // names a file that exists.
        if (id == -1) {
            icon.setImageResource(R.drawable.history);
        } else if (id == -2) {
            icon.setImageResource(R.drawable.favorite);
        } else if (file != null && file.exists()) {
            Glide.with(context).load(Uri.fromFile(file)).into(icon);
        } else {
            icon.setImageResource(R.drawable.app_icon);
        }
        return view;
    }
}
