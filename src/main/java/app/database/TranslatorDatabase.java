/*
 * Stores translation history, lessons and lesson words in a local SQLite database and maps rows to
 * HistoryEntry, Lesson and Word objects. History rows are written by insertHistoryItem. They are
 * listed by type or searched in pages of 15 with matching count queries, and
 * moveHistoryItemToLesson turns one into a lesson word by calling saveWord and then deleting the
 * history row. A word is identified by its text within a lesson. saveWord inserts or updates
 * words, and when a word's image name is replaced it removes the old image file from the app's
 * files directory. A new lesson's id is computed here as the current maximum id plus one.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.StringUtils;

import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Extends SQLiteOpenHelper, which opens the database file lazily on the first getReadableDatabase
 * or getWritableDatabase call and runs onCreate or onUpgrade at that point.
 */
public final class TranslatorDatabase extends SQLiteOpenHelper {
    /**
     * Used only to find the app's private files directory, where saveWord deletes image files that
     * a word no longer references.
     */
    public final Context context;
    
    public TranslatorDatabase(Context context) {
        // Database file "translator" at schema version 4; raising this number makes
        // SQLiteOpenHelper call onUpgrade with the stored version on the next open.
        super(context, "translator", null, 4);
        
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs when the database file is first created, and from onUpgrade after the tables are
        // dropped. created_date columns are declared text, but callers write long values with put
        // and read them back with getLong.
        db.execSQL("CREATE TABLE history("
        		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "input_text text, "
        		+ "translate_text text, "
        		+ "history_type integer, "
        		+ "from_language text, "
        		+ "to_language text, "
        		+ "pronunciation text, "
        		+ "image_uri text, "
        		+ "created_date text"
        		+ ")");
        db.execSQL("CREATE INDEX idx_from_language_history ON history(from_language)");
        db.execSQL("CREATE INDEX idx_to_language_history ON history(to_language)");
        
        db.execSQL("CREATE TABLE lesson("
        		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "icon_uri text, "
        		+ "name text"
        		+ ")");
        // At most one lesson per exact name, so getLessonByName finds at most one row and
        // inserting a duplicate title is rejected.
        db.execSQL("CREATE UNIQUE INDEX idx_name_lesson ON lesson(name)");
        
        db.execSQL("CREATE TABLE word("
        		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ "input_text text, "
        		+ "translate_text text, "
        		+ "from_language text, "
        		+ "to_language text, "
        		+ "pronunciation text, "
        		+ "lesson_id integer, "
        		+ "image_uri text, "
        		+ "memorized integer DEFAULT 0, "
        		+ "created_date text"
        		+ ")");
        // At most one word per text within a lesson. saveWord relies on this when it looks a word
        // up by text and lessonId, and updates that would collide are dropped by CONFLICT_IGNORE.
        db.execSQL("CREATE UNIQUE INDEX idx_input_text_lesson_id_word ON word(input_text,lesson_id)");
        db.execSQL("CREATE INDEX idx_from_language_word ON word(from_language)");
        db.execSQL("CREATE INDEX idx_to_language_word ON word(to_language)");
    }
    
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Databases older than version 3 are rebuilt from scratch, losing all history, lessons and
    	// words.
    	if (oldVersion < 3) {
    		db.execSQL("DROP TABLE IF EXISTS history");
    		db.execSQL("DROP TABLE IF EXISTS lesson");
    		db.execSQL("DROP TABLE IF EXISTS word");
    		
    		onCreate(db);
    	} else if (oldVersion == 3) {
    		try {
    			db.execSQL("DROP INDEX IF EXISTS idx_input_text_history_type_history");
    		} catch (Exception e) {
    			db.execSQL("DROP TABLE IF EXISTS history");
    			db.execSQL("CREATE TABLE history("
                  		+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                  		+ "input_text text, "
                  		+ "translate_text text, "
                  		+ "history_type integer, "
                  		+ "from_language text, "
                  		+ "to_language text, "
                  		+ "pronunciation text, "
                  		+ "image_uri text, "
                  		+ "created_date text"
                  		+ ")");
              db.execSQL("CREATE INDEX idx_from_language_history ON history(from_language)");
              db.execSQL("CREATE INDEX idx_to_language_history ON history(to_language)");
    		}
    	}
    }
    
    public final boolean insertHistoryItem(int type, long date, String input, String translation, String pronunciation, String fromLanguageCode, String toLanguageCode) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put("input_text", input);
    	values.put("translate_text", translation);
    	values.put("from_language", fromLanguageCode);
    	values.put("to_language", toLanguageCode);
    	values.put("created_date", date);
    	values.put("history_type", type);
    	
    	// Blank or whitespace-only pronunciation leaves the column NULL. pronunciation must not be
    	// null, since trim() is called on it.
    	if (!"".contentEquals(pronunciation.trim())) {
    		values.put("pronunciation", pronunciation);
    	}
    	
    	// Returns false only when insert throws an exception.
    	try {
    		db.insert("history", null, values);
    	} catch (Exception e) {
    		return false;
    	}
    	
    	return true;
    }
	
	/**
	 * Lists every history row of the given type that has a non-null input_text, newest
	 * created_date first, with no paging.
	 */
	public final ArrayList<HistoryEntry> getHistoryByType(int historyType) {
		ArrayList<HistoryEntry> array_list = new ArrayList<HistoryEntry>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	// LIKE '%%' matches any non-null string, so it filters out only rows whose input_text is
    	// NULL.
    	Cursor res =  db.rawQuery(
    				"SELECT * FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%%") + " AND history_type = "+historyType+" ORDER BY created_date DESC ", 
    				null
    			);
    	if (res != null) {
    		// On an empty result the cursor reports isAfterLast right away, so the loop body never
    		// runs and an empty list is returned.
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			HistoryEntry entry = new HistoryEntry();
    			entry.id = res.getInt(res.getColumnIndex("id"));
    			entry.inputText = res.getString(res.getColumnIndex("input_text"));
    			entry.translateText = res.getString(res.getColumnIndex("translate_text"));
    			
    			entry.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			entry.toLanguage = res.getString(res.getColumnIndex("to_language"));
    			
    			entry.createdDate = res.getLong(res.getColumnIndex("created_date"));
    			entry.historyType = res.getInt(res.getColumnIndex("history_type"));
    			entry.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			entry.imageUri = res.getString(res.getColumnIndex("image_uri"));
    			array_list.add(entry);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
	}
	
	/**
	 * Returns one page of up to 15 type-1 history rows whose input_text contains query, sorted by
	 * column by in direction order. by and order are concatenated into the SQL unescaped, so they
	 * must be a history column name and ASC or DESC. offset counts matching rows to skip: offset
	 * 30 returns the 31st to 45th match.
	 */
	public final ArrayList<HistoryEntry> searchHistoryOfType1(
			String query, 
			String by, 
			String order,
			int offset) {
		ArrayList<HistoryEntry> array_list = new ArrayList<HistoryEntry>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res;
    	if (by.equals("created_date")) {
    		// query is wrapped in % and escaped as a string literal, so it matches anywhere in
    		// input_text. Any % or _ inside query still acts as a LIKE wildcard.
    		res =  db.rawQuery(
    			"SELECT * FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 1 ORDER BY created_date "+order+" LIMIT "+offset+",15", 
    			null
    		);	
    	} else {
    		res =  db.rawQuery(
    				"SELECT * FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 1 ORDER BY "+by+" "+order+" LIMIT "+offset+",15", 
    				null
    			);		
    	}
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			HistoryEntry entry = new HistoryEntry();
    			entry.id = res.getInt(res.getColumnIndex("id"));
    			entry.inputText = res.getString(res.getColumnIndex("input_text"));
    			entry.translateText = res.getString(res.getColumnIndex("translate_text"));
    			
    			entry.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			entry.toLanguage = res.getString(res.getColumnIndex("to_language"));
    			
    			entry.createdDate = res.getLong(res.getColumnIndex("created_date"));
    			entry.historyType = res.getInt(res.getColumnIndex("history_type"));
    			entry.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			entry.imageUri = res.getString(res.getColumnIndex("image_uri"));
    			array_list.add(entry);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
	}

	/**
	 * Same as searchHistoryOfType1 but restricted to history_type 2, with the same 15-row pages
	 * and the same rules for by and order.
	 */
	public final ArrayList<HistoryEntry> searchHistoryOfType2(
			String query, 
			String by, 
			String order,
			int offset) {
		ArrayList<HistoryEntry> array_list = new ArrayList<HistoryEntry>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res;
    	if (by.equals("created_date")) {
    		res =  db.rawQuery(
    			"SELECT * FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 2 ORDER BY created_date "+order+" LIMIT "+offset+",15", 
    			null
    		);	
    	} else {
    		res =  db.rawQuery(
    				"SELECT * FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 2 ORDER BY "+by+" "+order+" LIMIT "+offset+",15", 
    				null
    			);		
    	}
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			HistoryEntry entry = new HistoryEntry();
    			entry.id = res.getInt(res.getColumnIndex("id"));
    			entry.inputText = res.getString(res.getColumnIndex("input_text"));
    			entry.translateText = res.getString(res.getColumnIndex("translate_text"));
    			
    			entry.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			entry.toLanguage = res.getString(res.getColumnIndex("to_language"));
    			
    			entry.createdDate = res.getLong(res.getColumnIndex("created_date"));
    			entry.historyType = res.getInt(res.getColumnIndex("history_type"));
    			entry.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			entry.imageUri = res.getString(res.getColumnIndex("image_uri"));
    			array_list.add(entry);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
	}
	
	/**
	 * Counts the rows searchHistoryOfType1 pages through for the same query, so a caller can work
	 * out the pages. A count of 37 fills pages at offsets 0, 15 and 30, the last holding 7 rows.
	 * The ORDER BY has no effect on the count.
	 */
	public final int countHistoryOfType1(
			String query, 
			String by, 
			String order) {
    	SQLiteDatabase db = this.getReadableDatabase();
		int count = 0;
    	Cursor res;
    	if (by.equals("created_date")) {
    		res =  db.rawQuery(
    			"SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 1 ORDER BY created_date "+order, 
    			null
    		);	
    	} else {
    		res =  db.rawQuery(
    				"SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 1 ORDER BY "+by+" "+order, 
    				null
    			);		
    	}
    	if (res != null) {
    		res.moveToFirst();
    		// COUNT(*) returns exactly one row even when nothing matches, so moveToFirst succeeds
    		// and the count read is 0 in that case.
    		count = res.getInt(res.getColumnIndex("countResult"));
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	return count;
	}
	
	/**
	 * Type-2 counterpart of countHistoryOfType1, matching the rows that searchHistoryOfType2 pages
	 * through.
	 */
	public final int countHistoryOfType2(
			String query, 
			String by, 
			String order) {
    	SQLiteDatabase db = this.getReadableDatabase();
		int count = 0;
    	Cursor res;
    	if (by.equals("created_date")) {
    		res =  db.rawQuery(
    			"SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 2 ORDER BY created_date "+order, 
    			null
    		);	
    	} else {
    		res =  db.rawQuery(
    				"SELECT COUNT(*) AS countResult FROM history WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " AND history_type = 2 ORDER BY "+by+" "+order, 
    				null
    			);		
    	}
    	if (res != null) {
    		res.moveToFirst();
    		count = res.getInt(res.getColumnIndex("countResult"));
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	return count;
	}
	
	/**
	 * Inserts or updates a word in a lesson and returns the word's id. The word is identified by
	 * its text (urdu) within lessonId. wordId 0 asks for a new word, and a nonzero wordId names
	 * the row being edited. If a different row in the lesson already has this text, nothing is
	 * written and wordId comes back unchanged. After an insert the new row id is returned.
	 */
	public final long saveWord(
			int lessonId, 
			int wordId, 
			String urdu, 
			String arabic, 
			String fromLanguage, 
			String toLanguage, 
			long timestamp, 
			String pronunciation, 
			String imageName) {
		// Starts as wordId so that the update and no-op paths return the caller's id; only the
		// insert path replaces it.
		long insertedId = wordId;
		
    	SQLiteDatabase rdb = this.getReadableDatabase();
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	// Looks for a word with the same text in the same lesson; the unique index allows at most
    	// one such row.
    	Cursor res =  rdb.rawQuery(
    		"SELECT * FROM word WHERE input_text = " + DatabaseUtils.sqlEscapeString(urdu) + " AND lesson_id = "+lessonId, 
    		null
    	);
    	if (res.moveToFirst()) {
    		int existingId = res.getInt(res.getColumnIndex("id"));
    		String existingImageName = res.getString(res.getColumnIndex("image_uri"));
    		res.close();
    		
    		// The text already belongs to the word being edited, so all its columns are
    		// overwritten. Otherwise the text belongs to another word and nothing is written. A
    		// call with wordId 0 for text already in the lesson therefore leaves the existing word
    		// untouched, because AUTOINCREMENT assigns ids from 1.
    		if (existingId == wordId) {
    			ContentValues values = new ContentValues();
    			values.put("input_text", urdu);
    			values.put("translate_text", arabic);
    			values.put("from_language", fromLanguage);
    	    	values.put("to_language", toLanguage);
    	    	values.put("pronunciation", pronunciation);
    	    	values.put("created_date", timestamp);
    	    	values.put("lesson_id", lessonId);
    	    	values.put("image_uri", imageName);

    	    	// CONFLICT_IGNORE skips an update that would break a constraint instead of
    	    	// throwing.
    	    	db.updateWithOnConflict("word", values, "id = ?", new String[] {Integer.toString(existingId) }, SQLiteDatabase.CONFLICT_IGNORE);
    	    	
    	    	// The previous image file is no longer referenced once replaced
    	    	if (!(StringUtils.isEmpty(existingImageName) || existingImageName.equals(imageName))) {
    	    		// Image files sit directly in the app's files directory under the name stored
    	    		// in image_uri. A failed delete is only logged, so the row update stands
    	    		// either way.
    	    		File fileToDelete = new File(context.getFilesDir() + "/" + existingImageName);
    	    		
         			if (fileToDelete.exists()) {
         				if (!fileToDelete.delete()) {
         					Log.d("TTMA_LOG", "Can't delete file " + fileToDelete.getAbsolutePath());
         				}
         			}
    			}
    		}
    	} else {
    		// No word in the lesson has this text: either create the word, or, when editing, give
    		// the existing word the new text.
    		res.close();
    		
    		ContentValues values = new ContentValues();
    		values.put("input_text", urdu);
    		values.put("translate_text", arabic);
    		values.put("from_language", fromLanguage);
    		values.put("to_language", toLanguage);
    		values.put("pronunciation", pronunciation);
    		values.put("created_date", timestamp);
    		values.put("lesson_id", lessonId);
    		values.put("image_uri", imageName);
	    	
	    	if (wordId == 0) {
	    		// insertedId becomes the new row id, or -1 if the insert fails.
	    		insertedId = db.insert("word", null, values);
	    	} else {
	    		// Reads the edited word's current row first to keep its old image name before
	    		// overwriting it. If wordId matches no row, nothing is written and wordId is still
	    		// returned. Example: changing word 12 to a text that is new in lesson 3 updates
	    		// row 12, may delete its old image file, and returns 12.
	    		Word existingWord = getWord(wordId);
	    		if (existingWord != null && existingWord.wordId != 0) {
	    			String existingImageName = existingWord.imageName;
	    			db.updateWithOnConflict("word", values, "id = ?", new String[] {Integer.toString(wordId) }, SQLiteDatabase.CONFLICT_IGNORE);
	    	    	
	    	    	// Same rule as above: the old file is removed only when it had a name and the
	    	    	// new name differs.
	    	    	if (!(StringUtils.isEmpty(existingImageName) || existingImageName.equals(imageName))) {
	    	    		File fileToDelete = new File(context.getFilesDir() + "/" + existingImageName);
	    	    		
	         			if (fileToDelete.exists()) {
	         				if (!fileToDelete.delete()) {
	         					Log.d("TTMA_LOG", "Can't delete file " + fileToDelete.getAbsolutePath());
	         				}
	         			}
	    			}
	    		}
	    	}
    	}
    	
    	return insertedId;
	}
	
	/**
	 * Finds a word by exact text in a lesson, skipping rows whose created_date is -1. When nothing
	 * matches it returns a new, unfilled Word rather than null, so callers must inspect its fields
	 * to tell the cases apart.
	 */
	public final Word getWordByText(int lessonId, String text) {
    	Word word = new Word();
    	
    	SQLiteDatabase rdb = this.getReadableDatabase();
    	this.getWritableDatabase();
    	
    	Cursor res =  rdb.rawQuery(
			"SELECT * FROM word WHERE input_text = " + DatabaseUtils.sqlEscapeString(text) + " AND lesson_id = "+lessonId+" AND created_date != -1", 
			null
		);

    	if (res.moveToFirst()) {
    		word.wordId = res.getInt(res.getColumnIndex("id"));
    		word.term = res.getString(res.getColumnIndex("input_text"));
			word.definition = res.getString(res.getColumnIndex("translate_text"));
			
			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
			word.toLanguage = res.getString(res.getColumnIndex("to_language"));
			
			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
			
			word.imageName = res.getString(res.getColumnIndex("image_uri"));
    		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    	}
    	if (!res.isClosed()) {
    		res.close();
    	}
    	
    	return word;
	}
    
	/**
	 * Fetches a word by primary key without the created_date filter that the lesson queries apply.
	 * Returns null if no row has that id.
	 */
	public final Word getWord(int id) {
    	Word word = null;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor res =  db.rawQuery(
			"SELECT * FROM word WHERE id = "+id, 
			null
		);

    	if (res.moveToFirst()) {
    		word = new Word();
    		word.wordId = res.getInt(res.getColumnIndex("id"));
    		word.term = res.getString(res.getColumnIndex("input_text"));
			word.definition = res.getString(res.getColumnIndex("translate_text"));
			
			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
			word.toLanguage = res.getString(res.getColumnIndex("to_language"));
			
			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
			
			word.imageName = res.getString(res.getColumnIndex("image_uri"));
    		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    	}
    	
    	res.close();
    	
    	return word;
	}
    
    /**
     * Lesson words with a non-empty image_uri, sorted by ascending created_date. Rows whose
     * created_date is -1 or whose input_text is NULL are left out.
     */
    public final ArrayList<Word> getWordsWithImages(int lessonId) {
		ArrayList<Word> array_list = new ArrayList<Word>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT * FROM word WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%%") + " AND lesson_id = "+lessonId+" AND created_date != -1 AND image_uri IS NOT NULL AND image_uri != ''  ORDER BY created_date ASC ", 
    		null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Word word = new Word();
    			word.wordId = res.getInt(res.getColumnIndex("id"));
    			word.term = res.getString(res.getColumnIndex("input_text"));
    			word.definition = res.getString(res.getColumnIndex("translate_text"));
    			
    			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			word.toLanguage = res.getString(res.getColumnIndex("to_language"));

    			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
    			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
    			
    			word.imageName = res.getString(res.getColumnIndex("image_uri"));
        		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			array_list.add(word);
    			res.moveToNext();
   			}
    	}
    	if (res!= null) {
    		res.close();
    	}
    	
    	return array_list;
    }
    
    /**
     * A lesson's words sorted by ascending created_date, leaving out rows whose created_date is -1
     * or whose input_text is NULL. saveWord rewrites created_date on every update, so an edited
     * word moves to the end of this list.
     */
    public final ArrayList<Word> getWordsInLesson(int lessonId) {
		ArrayList<Word> array_list = new ArrayList<Word>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT * FROM word WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%%") + " AND lesson_id = "+lessonId+" AND created_date != -1 ORDER BY created_date ASC ", 
    		null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Word word = new Word();
    			word.wordId = res.getInt(res.getColumnIndex("id"));
    			word.term = res.getString(res.getColumnIndex("input_text"));
    			word.definition = res.getString(res.getColumnIndex("translate_text"));
    			
    			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			word.toLanguage = res.getString(res.getColumnIndex("to_language"));

    			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
    			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
    			
    			word.imageName = res.getString(res.getColumnIndex("image_uri"));
        		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			array_list.add(word);
    			res.moveToNext();
   			}
    	}
    	if (res!= null) {
    		res.close();
    	}
    	
    	return array_list;
    }
    
    /**
     * A lesson's words still at memorized = 0, newest created_date first; new rows get 0 from the
     * column default.
     */
    public final ArrayList<Word> getUnmemorizedWords(int lessonId) {
		ArrayList<Word> array_list = new ArrayList<Word>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT * FROM word WHERE input_text LIKE " + DatabaseUtils.sqlEscapeString("%%") + " AND memorized = 0 AND lesson_id = "+lessonId+" AND created_date != -1 ORDER BY created_date DESC ", 
    		null
    	);

    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Word word = new Word();
    			word.wordId = res.getInt(res.getColumnIndex("id"));
    			word.term = res.getString(res.getColumnIndex("input_text"));
    			word.definition = res.getString(res.getColumnIndex("translate_text"));
    			
    			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			word.toLanguage = res.getString(res.getColumnIndex("to_language"));
    			
    			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
    			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
    			
    			word.imageName = res.getString(res.getColumnIndex("image_uri"));
        		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			array_list.add(word);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
    }
    
    /**
     * Sets memorized to 1 for the word's id, which removes it from getUnmemorizedWords. None of
     * these methods sets it back to 0, and only wordId is read from the Word.
     */
    public final void markWordMemorized(Word word) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues cv = new ContentValues();
    	cv.put("memorized", 1);

    	db.updateWithOnConflict("word", cv, "id = ?", new String[] {word.wordId+""}, SQLiteDatabase.CONFLICT_IGNORE);
    }
    
    /**
     * Replaces a lesson's icon_uri. Unlike saveWord, it does not delete any previous icon file.
     */
    public final void updateLessonIcon(int lessonId, String iconUri) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues cv = new ContentValues();
    	cv.put("icon_uri", iconUri);
		
		db.updateWithOnConflict("lesson", cv, "id=?", new String[] { String.valueOf(lessonId) }, SQLiteDatabase.CONFLICT_IGNORE);
    }
    
    /**
     * Replaces only image_uri and leaves the old image file in place. wordId is unboxed, so it
     * must not be null.
     */
    public final void updateWordImage(Integer wordId, String imageUri) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues cv = new ContentValues();
    	cv.put("image_uri", imageUri);

    	db.updateWithOnConflict("word", cv, "id = ?", new String[] {Integer.toString(wordId.intValue())}, SQLiteDatabase.CONFLICT_IGNORE);
    }
    
    /**
     * Returns null when no history row has the given id.
     */
    public final HistoryEntry getHistoryItem(int id) {
    	HistoryEntry entry = null;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor res =  db.rawQuery(
			"SELECT * FROM history WHERE id = "+id, 
			null
		);

    	if (res.moveToFirst()) {
    		entry = new HistoryEntry();
    		
    		entry.id = res.getInt(res.getColumnIndex("id"));
			entry.inputText = res.getString(res.getColumnIndex("input_text"));
			entry.translateText = res.getString(res.getColumnIndex("translate_text"));
			
			entry.fromLanguage = res.getString(res.getColumnIndex("from_language"));
			entry.toLanguage = res.getString(res.getColumnIndex("to_language"));

			entry.createdDate = res.getLong(res.getColumnIndex("created_date"));
			entry.historyType = res.getInt(res.getColumnIndex("history_type"));
			entry.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
			
			entry.imageUri = res.getString(res.getColumnIndex("image_uri"));
    	}
    	
    	res.close();
    	
    	return entry;
	}
    
    /**
     * Picks the id itself, as the current maximum lesson id plus one, instead of leaving it to
     * AUTOINCREMENT. It returns a Lesson built from the inputs, not read back from the table.
     * Example: with lessons 1, 2 and 5 present, the new lesson gets id 6.
     */
    public final Lesson insertLesson(String title) {
    	int newLessonId = getMaxLessonId() + 1;
    	
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put("name", title);
    	values.put("id", newLessonId);
    	
    	// A duplicate title is rejected by the unique name index; insert returns -1 in that case
    	// rather than throwing.
    	db.insert("lesson", null, values);
    	
    	Lesson lesson = new Lesson();
    	lesson.title = title;
    	lesson.lessonId = newLessonId;
    	
    	return lesson;
    }
    
    /**
     * Uses the same id scheme as insertLesson and also stores icon_uri, both on the new row and on
     * the returned Lesson.
     */
    public final Lesson insertLessonWithIcon(String title, String iconUri) {
    	int newLessonId = getMaxLessonId() + 1;
    	
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
    	values.put("name", title);
    	values.put("id", newLessonId);
    	values.put("icon_uri", iconUri);
    	
    	db.insert("lesson", null, values);
    	
    	Lesson lesson = new Lesson();
    	lesson.title = title;
    	lesson.lessonId = newLessonId;
    	lesson.iconName = iconUri;
    	
    	return lesson;
    }
    
    /**
     * Copies a history entry into a lesson as a new word stamped with the current time, then
     * deletes the history row. Because wordId is 0, saveWord leaves an existing word with the same
     * text in that lesson unchanged. The history row is deleted in that case too.
     */
    public final void moveHistoryItemToLesson(HistoryEntry entry, Lesson lesson) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	Date date = new Date();
    	
    	saveWord(
    			lesson.lessonId, 
    			0, 
    			entry.inputText, 
    			entry.translateText, 
    			entry.fromLanguage, 
    			entry.toLanguage, 
    			date.getTime(), 
    			entry.pronunciation, 
    			entry.imageUri);
    	
    	db.delete(
    			"history", 
    			"id = ?", 
    			new String[] {entry.id + ""});
    }
	
    /**
     * Returns null when no lesson has that id.
     */
    public final Lesson getLesson(int lessonId) {
    	Lesson lesson = null;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor res =  db.rawQuery(
			"SELECT * FROM lesson WHERE id = "+lessonId, 
			null
		);

    	if (res.moveToFirst()) {
    		lesson = new Lesson();
    		
    		lesson.lessonId = res.getInt(res.getColumnIndex("id"));
    		lesson.title = res.getString(res.getColumnIndex("name"));
    		lesson.iconName = res.getString(res.getColumnIndex("icon_uri"));
    	}
    	
    	res.close();
    	
    	return lesson;
	}
    
    /**
     * Matches the escaped name exactly. The unique index allows at most one row, and null is
     * returned when none matches.
     */
    public final Lesson getLessonByName(String title) {
    	Lesson lesson = null;
    	
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor res =  db.rawQuery(
			"SELECT * FROM lesson WHERE name = "+DatabaseUtils.sqlEscapeString(title), 
			null
		);

    	if (res.moveToFirst()) {
    		Integer lessonId = res.getInt(res.getColumnIndex("id"));
    		lesson = new Lesson();
    		
    		lesson.lessonId = lessonId;
    		lesson.title = res.getString(res.getColumnIndex("name"));
    		lesson.iconName = res.getString(res.getColumnIndex("icon_uri"));
    	}
    	
    	res.close();
    	
    	return lesson;
	}
    
    /**
     * All lessons in ascending id order, which is creation order under the max-plus-one id scheme.
     */
    public final ArrayList<Lesson> getLessons() {
		ArrayList<Lesson> array_list = new ArrayList<Lesson>();
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"select * from lesson order by id asc", 
    		null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Lesson lesson = new Lesson();
    			lesson.lessonId = res.getInt(res.getColumnIndex("id"));
    			lesson.title = res.getString(res.getColumnIndex("name"));
    			lesson.iconName = res.getString(res.getColumnIndex("icon_uri"));

    			array_list.add(lesson);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
    }
    
    /**
     * max(id) yields one row even for an empty table, where the value is NULL. The fallback 1 is
     * reached only if no row can be read.
     */
    public final int getMaxLessonId() {
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT max(id) as MAX_LESSON_ID FROM lesson", 
    		null
    	);
    	if (res != null && res.moveToFirst()) {
			int maxId = res.getInt(res.getColumnIndex("MAX_LESSON_ID"));
			res.close();
			return maxId;
    	}
    	
    	return 1;
    }
    
    /**
     * Counts lessons whose name contains title anywhere, not only exact matches: title Food counts
     * both Food and Seafood 2. SQLite LIKE ignores ASCII case by default.
     */
    public final int countLessonsByName(String title) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    			"SELECT COUNT(*) AS countResult FROM lesson WHERE name LIKE " + DatabaseUtils.sqlEscapeString("%"+title+"%") + " ORDER BY id DESC", 
    			null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		int count = res.getInt(res.getColumnIndex("countResult"));
    		res.close();
    		return count;
    	}
    	
    	return 0;
    }
    
    /**
     * Counts a lesson's words, leaving out rows whose created_date is -1.
     */
    public final int countWordsInLesson(int lessonId) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT count(*) as COUNT_BY_LESSON FROM word WHERE lesson_id = "+lessonId+" AND created_date != -1", 
    		null
    	);
    	if (res != null) {
			if (res.moveToFirst()) {
				int count = res.getInt(res.getColumnIndex("COUNT_BY_LESSON"));
				res.close();
    			return count;
			}
    	}
    	
    	return 0;
    }
    
    /**
     * Counts a lesson's words whose from_language is any of languageCodes. An empty list applies
     * no language filter, so the result equals countWordsInLesson.
     */
    public final int countWordsInLessonByLanguages(ArrayList<String> languageCodes, int lessonId) {
    	SQLiteDatabase db = this.getReadableDatabase();
        
    	StringBuilder builder = new StringBuilder();
        
        // Matches any of the given source languages
        for (String languageCode : languageCodes) {
	    	// OR goes only between terms, never before the first one. For example, codes en and fr
	    	// give from_language = 'en' OR from_language = 'fr'.
	    	if (!"".contentEquals(builder.toString())) {
	    		builder.append(" OR ");
	    	}
	    	builder.append("from_language = " + DatabaseUtils.sqlEscapeString(languageCode));
        }
    	
    	Cursor res =  db.rawQuery(
    		"SELECT count(*) as COUNT_BY_LESSON FROM word WHERE lesson_id = "+lessonId+" AND created_date != -1"+(
    			!"".contentEquals(builder.toString())?" AND ("+builder.toString()+") ":""
    		), 
    		null
    	);
    	if (res != null) {
			if (res.moveToFirst()) {
				int count = res.getInt(res.getColumnIndex("COUNT_BY_LESSON"));
				res.close();
    			return count;
			}
    	}
    	
    	return 0;
    }
    
    /**
     * Words matching the same lesson and language filter as countWordsInLessonByLanguages, sorted
     * by ascending created_date.
     */
    public final ArrayList<Word> getWordsInLessonByLanguages(ArrayList<String> languageCodes, int lessonId) {
		ArrayList<Word> array_list = new ArrayList<Word>();
    	SQLiteDatabase db = this.getReadableDatabase();
        
    	StringBuilder builder = new StringBuilder();
        
        // Matches any of the given source languages
        for (String languageCode : languageCodes) {
	    	if (!"".contentEquals(builder.toString())) {
	    		builder.append(" OR ");
	    	}
	    	builder.append("from_language = " + DatabaseUtils.sqlEscapeString(languageCode));
        }
    	
    	Cursor res =  db.rawQuery(
    		"SELECT * FROM word WHERE lesson_id = "+lessonId+" AND created_date != -1"+(
    			!"".contentEquals(builder.toString())?" AND ("+builder.toString()+") ":""
    		)+" ORDER BY created_date ASC ", 
    		null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Word word = new Word();
    			word.wordId = res.getInt(res.getColumnIndex("id"));
    			word.term = res.getString(res.getColumnIndex("input_text"));
    			word.definition = res.getString(res.getColumnIndex("translate_text"));
    			
    			word.fromLanguage = res.getString(res.getColumnIndex("from_language"));
    			word.toLanguage = res.getString(res.getColumnIndex("to_language"));

    			word.timestamp = res.getLong(res.getColumnIndex("created_date"));
    			word.lessonId = res.getInt(res.getColumnIndex("lesson_id"));
    			
    			word.imageName = res.getString(res.getColumnIndex("image_uri"));
        		word.pronunciation = res.getString(res.getColumnIndex("pronunciation"));
    			array_list.add(word);
    			res.moveToNext();
   			}
    	}
    	if (res!= null) {
    		res.close();
    	}
    	
    	return array_list;
    }
    
    /**
     * Pages through lessons whose name contains query, newest id first. offset rows are skipped
     * and at most itemsPerPage are returned, so offset 20 with 10 per page yields the 21st to 30th
     * match.
     */
    public final ArrayList<Lesson> searchLessons(int offset, int itemsPerPage, String query) {
		ArrayList<Lesson> array_list = new ArrayList<Lesson>();
		
    	SQLiteDatabase db = this.getReadableDatabase();
    	
    	Cursor res =  db.rawQuery(
    		"SELECT * FROM lesson WHERE name LIKE " + DatabaseUtils.sqlEscapeString("%"+query+"%") + " ORDER BY id DESC " + " LIMIT "+offset+","+itemsPerPage, 
    		null
    	);
    	if (res != null) {
    		res.moveToFirst();
    		while (!res.isAfterLast()) {
    			Lesson lesson = new Lesson();
    			lesson.lessonId = res.getInt(res.getColumnIndex("id"));
    			lesson.title = res.getString(res.getColumnIndex("name"));
    			lesson.iconName = res.getString(res.getColumnIndex("icon_uri"));

    			array_list.add(lesson);
    			res.moveToNext();
   			}
    	}
    	if (res!= null && !res.isClosed()) {
    		res.close();
    	}
    	
    	return array_list;
	}
}
