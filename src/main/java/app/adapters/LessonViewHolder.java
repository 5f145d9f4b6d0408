/*
 * Holds the views of one lesson row, looked up once when the holder is created so that binding a
 * row reuses them instead of searching the view tree again.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlatra.urduarabictranslator.R;

// Row of lesson_item in the your-lessons list
public final class LessonViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout itemLayout;
    public final ImageView lessonIcon;
    public final TextView lessonName;
    public final TextView lessonDesc;
    public final ImageView selectedIcon;

    public LessonViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the inflated row has no view with that id, and the field
        // then stays null.
        itemLayout = itemView.findViewById(R.id.ll_lesson_item);
        lessonIcon = itemView.findViewById(R.id.img_lesson_icon);
        lessonName = itemView.findViewById(R.id.tv_lesson_name);
        lessonDesc = itemView.findViewById(R.id.tv_lesson_desc);
        selectedIcon = itemView.findViewById(R.id.img_selected);
    }
}
