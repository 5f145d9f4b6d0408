/*
 * Appends the next batch of saved translations to a list screen that already shows some. kind
 * picks the screen: 0 works on the favorites activity with searchHistoryOfType2, any other value
 * on the history activity with searchHistoryOfType1, and both branches otherwise run the same
 * steps. Each run drops the list's last entry, queries the database with the current search text
 * and the remaining count, appends copies of the results, refreshes the adapter and clears the
 * activity's loadingMore flag so another batch can be requested.
 */
package app.listeners;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;

import java.util.ArrayList;

public final class LoadMoreTask implements Runnable {
   /**
    * 0 selects the favorites screen and every other value the history screen; the activity passed
    * in must be of the matching class or the cast in run throws ClassCastException.
    */
   public final int kind;
   public final TTMABaseActivity activity;
   /**
    * orderBy and order are handed unchanged to the database search in either branch.
    */
   public final String orderBy;
   public final String order;
   public final int page;
   
   public LoadMoreTask(TTMABaseActivity activity, String orderBy, String order, int page, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.orderBy = orderBy;
      this.order = order;
      this.page = page;
   }
   
   @Override
   public final void run() {
      TranslatorDatabase database;
      switch (this.kind) {
         case 0:
            // The cast fails if kind is 0 but the activity is not a favorites screen.
            FavoriteActivity favoriteActivity = (FavoriteActivity) activity;
   
            ArrayList favorites = favoriteActivity.historyList;
            // Requires a non-empty list, since remove(size() - 1) on an empty list throws. The
            // size is read after the removal, so favoriteCount equals the removed entry's
            // position: 21 entries become 20 and position 20 is reported removed.
            favorites.remove(favorites.size() - 1);
            androidx.recyclerview.widget.RecyclerView.Adapter favoriteAdapter = favoriteActivity.historyAdapter;
            int favoriteCount = favoriteActivity.historyList.size();
            favoriteAdapter.notifyItemRemoved(favoriteCount);
            database = favoriteActivity.dbHelper;
            String favoriteQuery = favoriteActivity.searchView.getQuery().toString();
            // The remaining count, 20 in the example above, is passed with the search box's
            // current text, so the batch follows the same filter and sort as the visible rows.
            ArrayList favoriteResults = database.searchHistoryOfType2(favoriteQuery, orderBy, order, favoriteCount);
   
            for (int i = 0; i < favoriteResults.size(); ++i) {
               // Each result is copied field by field into a fresh HistoryEntry rather than added
               // as is; nine fields are carried over.
               HistoryEntry entry = new HistoryEntry();
               entry.id = ((HistoryEntry) favoriteResults.get(i)).id;
               entry.inputText = ((HistoryEntry) favoriteResults.get(i)).inputText;
               entry.translateText = ((HistoryEntry) favoriteResults.get(i)).translateText;
               entry.historyType = ((HistoryEntry) favoriteResults.get(i)).historyType;
               entry.imageUri = ((HistoryEntry) favoriteResults.get(i)).imageUri;
               entry.fromLanguage = ((HistoryEntry) favoriteResults.get(i)).fromLanguage;
               entry.toLanguage = ((HistoryEntry) favoriteResults.get(i)).toLanguage;
               entry.createdDate = ((HistoryEntry) favoriteResults.get(i)).createdDate;
               entry.pronunciation = ((HistoryEntry) favoriteResults.get(i)).pronunciation;
               favoriteActivity.historyList.add(entry);
            }
            
            // One full refresh follows the loop because the rows were appended without per-item
            // notifications.
            favoriteActivity.historyAdapter.notifyDataSetChanged();
            // Cleared only after the new rows are in place, so while it is still true the activity
            // can tell a load is running.
            favoriteActivity.loadingMore = false;
            return;
            
         default:
            HistoryActivity historyActivity = (HistoryActivity) activity;
            
            ArrayList history = historyActivity.historyList;
            // Same rules as the favorites branch: the list must not be empty, and the position
            // reported removed equals the size after removal.
            history.remove(history.size() - 1);
            androidx.recyclerview.widget.RecyclerView.Adapter historyAdapter = historyActivity.historyAdapter;
            int historyCount = historyActivity.historyList.size();
            historyAdapter.notifyItemRemoved(historyCount);
            database = historyActivity.dbHelper;
            String historyQuery = historyActivity.searchView.getQuery().toString();
            // The number of rows still in the list is passed as the fourth argument, together with
            // the current search text.
            ArrayList historyResults = database.searchHistoryOfType1(historyQuery, orderBy, order, historyCount);
            
            for (int i = 0; i < historyResults.size(); ++i) {
               HistoryEntry entry = new HistoryEntry();
               entry.id = ((HistoryEntry) historyResults.get(i)).id;
               entry.inputText = ((HistoryEntry) historyResults.get(i)).inputText;
               entry.translateText = ((HistoryEntry) historyResults.get(i)).translateText;
               entry.historyType = ((HistoryEntry) historyResults.get(i)).historyType;
               entry.imageUri = ((HistoryEntry) historyResults.get(i)).imageUri;
               entry.fromLanguage = ((HistoryEntry) historyResults.get(i)).fromLanguage;
               entry.toLanguage = ((HistoryEntry) historyResults.get(i)).toLanguage;
               entry.createdDate = ((HistoryEntry) historyResults.get(i)).createdDate;
               entry.pronunciation = ((HistoryEntry) historyResults.get(i)).pronunciation;
               historyActivity.historyList.add(entry);
            }
   
            historyActivity.historyAdapter.notifyDataSetChanged();
            historyActivity.loadingMore = false;
            return;
      }
   }
}
