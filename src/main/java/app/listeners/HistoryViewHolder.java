/*
 * The constructor only hands the row to RecyclerView, so every view field stays null until it is
 * assigned from outside after construction.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Row of history_item: HistoryAdapter fills the views after inflating it
public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout historyItem;
    public TextView inputTextView;
    public TextView translateTextView;
    public ImageView deleteIcon;
    public ImageView moveToFolderIcon;
    public ImageView speakIcon;
    public ImageView listIcon;

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }
}
