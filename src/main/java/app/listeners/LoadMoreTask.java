package app.listeners;

import com.ixlatra.urduarabictranslator.FavoriteActivity;
import com.ixlatra.urduarabictranslator.HistoryActivity;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;

import app.database.HistoryEntry;
import app.database.TranslatorDatabase;

import java.util.ArrayList;

public final class LoadMoreTask implements Runnable {
   public final int kind;
   public final TTMABaseActivity activity;
   public final String sourceLang;
   public final String targetLang;
   public final int page;
   
   public LoadMoreTask(TTMABaseActivity activity, String sourceLang, String targetLang, int page, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.sourceLang = sourceLang;
      this.targetLang = targetLang;
      this.page = page;
   }
   
   @Override
   public final void run() {
      TTMABaseActivity activity = this.activity;
      String targetLang = this.targetLang;
      String sourceLang = this.sourceLang;
      int page = this.page;
      
      TranslatorDatabase database;
      switch (this.kind) {
         case 0:
            FavoriteActivity favoriteActivity = (FavoriteActivity) activity;
   
            ArrayList favorites = favoriteActivity.favoriteList;
            favorites.remove(favorites.size() - 1);
            androidx.recyclerview.widget.p0_2 favoriteAdapter = favoriteActivity.favoriteAdapter;
            int favoriteCount = favoriteActivity.favoriteList.size();
            favoriteAdapter.a.d(favoriteCount);
            database = favoriteActivity.dbHelper;
            String favoriteQuery = favoriteActivity.searchView.getQuery().toString();
            ArrayList favoriteResults = database.searchHistoryOfType2(favoriteQuery, sourceLang, targetLang, (page - 1) * 15);
   
            for (int i = 0; i < favoriteResults.size(); ++i) {
               HistoryEntry entry = new HistoryEntry();
               entry.historyId = ((HistoryEntry) favoriteResults.get(i)).historyId;
               entry.source = ((HistoryEntry) favoriteResults.get(i)).source;
               entry.target = ((HistoryEntry) favoriteResults.get(i)).target;
               entry.type = ((HistoryEntry) favoriteResults.get(i)).type;
               entry.content = ((HistoryEntry) favoriteResults.get(i)).content;
               favoriteActivity.favoriteList.add(entry);
            }
            
            favoriteActivity.favoriteAdapter.d();
            favoriteActivity.isSelectionMode = false;
            return;
            
         default:
            HistoryActivity historyActivity = (HistoryActivity) activity;
            
            ArrayList history = historyActivity.historyList;
            history.remove(history.size() - 1);
            androidx.recyclerview.widget.p0_2 historyAdapter = historyActivity.historyAdapter;
            int historyCount = historyActivity.historyList.size();
            historyAdapter.a.d(historyCount);
            database = historyActivity.lessonDb;
            String historyQuery = historyActivity.searchView.getQuery().toString();
            ArrayList historyResults = database.searchHistoryOfType1(historyQuery, sourceLang, targetLang, (page - 1) * 15);
            
            for (int i = 0; i < historyResults.size(); ++i) {
               HistoryEntry entry = new HistoryEntry();
               entry.historyId = ((HistoryEntry) historyResults.get(i)).historyId;
               entry.source = ((HistoryEntry) historyResults.get(i)).source;
               entry.target = ((HistoryEntry) historyResults.get(i)).target;
               entry.type = ((HistoryEntry) historyResults.get(i)).type;
               entry.content = ((HistoryEntry) historyResults.get(i)).content;
               historyActivity.historyList.add(entry);
            }
   
            historyActivity.historyAdapter.d();
            historyActivity.pendingRefresh = false;
            return;
      }
   }
}
