/*
 * Binds LessonItem objects into a search dialog's RecyclerView. The caller fills the public fields
 * before rows are shown. Each bind colours the first case-insensitive match of the search text in
 * the title. It shows the icon file from the app's files directory, or the app icon. A tap passes
 * the dialog and the item to the selection callback.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixlatra.urduarabictranslator.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.database.LessonItem;
import app.search.AbstractSearchDialog;
import app.search.SearchCallback;

// Rows of the lesson search dialog: lesson icon and title, the searched text highlighted; a tap picks the lesson
public final class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {
    /**
     * Raw list of LessonItem objects; when null, the list shows no rows.
     */
    public ArrayList items;
    public boolean searchEnabled;
    /**
     * Parsed by Color.parseColor on every highlighted bind, so it must be in a format that method
     * accepts, such as #RRGGBB.
     */
    public String highlightColor;
    /**
     * Highlighting happens only when searchEnabled is set and this text is non-empty.
     */
    public String searchTag;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Used for every row, so it must contain android.R.id.text1 and android.R.id.icon.
     */
    public int itemLayout;
    public SearchCallback selectionCallback;
    public AbstractSearchDialog dialog;

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;
        public final ImageView icon;

        public ItemHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
            icon = itemView.findViewById(android.R.id.icon);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final LessonItem item = (LessonItem) items.get(position);
        // A null title is shown as empty text rather than failing.
        String title = item.title == null ? "" : item.title;
        SpannableString text = new SpannableString(title);
        if (searchEnabled && searchTag != null && !searchTag.isEmpty()) {
            // Both sides are lowercased with Locale.ROOT, so matching does not depend on the
            // device locale, and only the first match is coloured. Example: title "Basic Verbs"
            // with tag "verb" gives start 6, so "Verb" is coloured.
            int start = title.toLowerCase(Locale.ROOT).indexOf(searchTag.toLowerCase(Locale.ROOT));
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(Color.parseColor(highlightColor)), start, start + searchTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.text.setText(text);
        File icon = item.iconName == null || item.iconName.isEmpty() ? null : new File(context.getFilesDir() + "/" + item.iconName);
        if (icon != null && icon.exists()) {
            Glide.with(context).load(Uri.fromFile(icon)).into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.app_icon);
        }
        // A new listener is set on each bind and captures this row's item, so a recycled row never
        // reports the lesson it showed before.
        holder.itemView.setOnClickListener(view -> {
            // Without a callback, a tap does nothing.
            if (selectionCallback != null) {
                selectionCallback.onLessonSelected(dialog, item);
            }
        });
    }
}
