package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;
import app.util.StringUtils;

import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for history rows backed by a list it shares with its caller, where a null entry is a
 * loading row. Removing and inserting change the "history" table as well as the list.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final ArrayList items;
    public TTMABaseActivity activity;
    public final TranslatorDatabase database;
    public final TextView counterView;

    public HistoryAdapter(Context context, ArrayList items, TextView counterView) {
        this.context = context;
        this.items = items;
        this.database = new TranslatorDatabase(context);
        this.counterView = counterView;
    }

    /*
     * Getters and Setters
     */

    // Returns the number of items, or zero when the list is null
    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /*
     * Override Methods
     */

    /**
     * The following method returns the View type of items. A null entry in the items list marks a loading row,
     * any other entry a history item.
     *
     * @see #items
     */
    @Override
    public final int getItemViewType(int position) {
        // Returns 1 for a loading row (null entry) and 0 for a history row. onCreateViewHolder
        // inflates layouts by these values.
        return this.items.get(position) == null ? 1 : 0;
    }

    /**
     * The following method updates each row with custom details
     *
     * @param viewHolder the container that stores the views for each row item
     * @param position the row you want to update views for
     * @see #getItemViewType(int)
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HistoryViewHolder) {
            // The following code updates a list item with an instance of the `HistoryEntry` class depending on the position
            // set to a RecyclerView's row.
            HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
            // Not null here, because only type-0 rows get a HistoryViewHolder.
            HistoryEntry historyEntry = (HistoryEntry) this.items.get(position);

            // The typeface is loaded from assets again on every bind.
            Typeface typefaceFont = Typeface.createFromAsset(this.context.getAssets(), this.context.getResources().getString(R.string.language_font));
            holder.inputTextView.setTypeface(typefaceFont);
            holder.translateTextView.setTypeface(typefaceFont);

            // Null texts are shown as empty.
            String originalText = StringUtils.nullToEmpty(historyEntry.inputText);
            String translateText = StringUtils.nullToEmpty(historyEntry.translateText);
            holder.inputTextView.setText(originalText);
            holder.translateTextView.setText(translateText);

            HistoryEntryClickListener openDetailsView = new HistoryEntryClickListener(this, 2, historyEntry);
            holder.historyItem.setOnClickListener(openDetailsView);

            DeleteClickListener deleteClickListener = new DeleteClickListener(this, holder, position, 1);
            holder.deleteIcon.setOnClickListener(deleteClickListener);

            // The same listener class serves two icons: mode 0 is used for move-to-folder and mode
            // 1 for speak.
            SpeakClickListener moveToFolderClickListener = new SpeakClickListener(this, holder, historyEntry, 0);
            holder.moveToFolderIcon.setOnClickListener(moveToFolderClickListener);

            SpeakClickListener speakClickListener = new SpeakClickListener(this, holder, historyEntry, 1);
            holder.speakIcon.setOnClickListener(speakClickListener);

            // imageUri is a file name inside the app's files directory. The thumbnail is hidden
            // when the name is blank or the file no longer exists.
            if (!StringUtils.isBlank(historyEntry.imageUri)) {
                File file = new File(context.getFilesDir() + "/" + historyEntry.imageUri);
                if (file.exists()) {
                    holder.listIcon.setVisibility(View.VISIBLE);
                    Uri uri = Uri.fromFile(file);
                    // Loaded as a bitmap with animations turned off.
                    com.bumptech.glide.Glide.with(context).asBitmap().load(uri).dontAnimate().into(holder.listIcon);
                } else {
                    holder.listIcon.setVisibility(View.GONE);
                }
            } else {
                holder.listIcon.setVisibility(View.GONE);
            }
        } else if (viewHolder instanceof LoadingViewHolder) {
            // Loading rows need no binding
        }
    }

    /*
     * Custom Instance Class Method
     */

    // The following method creates a view holder and associates it with an xml view file
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 0 inflates a history row, and any other value a loading row.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.history_item, parent, false);
            viewHolder = new HistoryViewHolder(view);
            // Initialize the corresponding RecyclerView View
            ((HistoryViewHolder) viewHolder).historyItem = (LinearLayout) view.findViewById(R.id.history_item);
            ((HistoryViewHolder) viewHolder).inputTextView = (TextView) view.findViewById(R.id.list_item_input_text);
            ((HistoryViewHolder) viewHolder).translateTextView = (TextView) view.findViewById(R.id.list_item_translate_text);
            ((HistoryViewHolder) viewHolder).deleteIcon = (ImageView) view.findViewById(R.id.delete_icon);
            ((HistoryViewHolder) viewHolder).moveToFolderIcon = (ImageView) view.findViewById(R.id.listview_move_to_folder);
            ((HistoryViewHolder) viewHolder).speakIcon = (ImageView) view.findViewById(R.id.listview_speak);
            ((HistoryViewHolder) viewHolder).listIcon = (ImageView) view.findViewById(R.id.listview_icon);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }


    /* Deleting & Inserting a History Item */

    // The following method removes a specific item from the recyclerview, at the given position.
    public final void removeItem(int position) {
        // The entry is read before removal so its id and type are still available for the delete
        // and the counter.
        HistoryEntry item = (HistoryEntry) this.items.get(position);
        this.items.remove(position);
        int itemId = item.id;

        // The row is deleted by its id column after the list entry is gone. Then the adapter is
        // notified.
        this.database.getWritableDatabase().delete(
                "history",
                "id = ?",
                new String[]{Integer.toString(itemId)}
        );
        notifyItemRemoved(position);

        // The counter shows the count for the removed entry's type. Type 2 counts type-2 history,
        // and every other type counts type-1 history.
        counterView.setText(context.getResources().getString(R.string.counter,
                item.historyType == 2 ? this.database.countHistoryOfType2("", "created_date", "DESC") : this.database.countHistoryOfType1("", "created_date", "DESC")));
    }

    // The following method inserts a new item at the given position to the active RecyclerView.
    public final void insertItem(HistoryEntry item, int position) {
        String inputText = item.inputText;
        String translateText = item.translateText;
        String fromLanguage = item.fromLanguage;
        String toLanguage = item.toLanguage;
        long createdDate = item.createdDate;
        int type = item.historyType;
        String imageUri = item.imageUri;

        SQLiteDatabase database = this.database.getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("input_text", inputText);
        insertValues.put("translate_text", translateText);
        insertValues.put("from_language", fromLanguage);
        insertValues.put("to_language", toLanguage);
        insertValues.put("created_date", createdDate);
        insertValues.put("history_type", type);
        insertValues.put("image_uri", imageUri);
        insertValues.put("pronunciation", item.pronunciation);
        // SQLiteDatabase.insert returns -1 on failure, and that value would then become the entry
        // id.
        int newId = (int) database.insert("history", null, insertValues);

        // A new entry is built so the list holds the id from the database, not the id carried by
        // item.
        HistoryEntry historyEntry = new HistoryEntry();
        historyEntry.createdDate = createdDate;
        historyEntry.inputText = inputText;
        historyEntry.translateText = translateText;
        historyEntry.fromLanguage = fromLanguage;
        historyEntry.toLanguage = toLanguage;
        historyEntry.historyType = type;
        historyEntry.id = newId;
        historyEntry.imageUri = imageUri;
        historyEntry.pronunciation = item.pronunciation;

        // position must be between 0 and the list size, or ArrayList throws
        // IndexOutOfBoundsException.
        this.items.add(position, historyEntry);
        notifyItemInserted(position);
    }
}
