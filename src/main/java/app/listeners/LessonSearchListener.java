/*
 * Keeps an UpdateLessonActivity's lesson list and a list of title suggestions in step with the
 * search box. On every edit and on submit, the lessons are read again from the database for the
 * current text, their titles replace the suggestions, and the adapter is told to redraw. The
 * adapter is only notified, so it must be backed by the same list passed in as suggestions.
 */
package app.listeners;

import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.ixlatra.urduarabictranslator.UpdateLessonActivity;
import com.ixlatra.urduarabictranslator.model.Lesson;

import java.util.ArrayList;
import java.util.List;

public final class LessonSearchListener implements SearchView.OnQueryTextListener {
	public final UpdateLessonActivity activity;
	public final List suggestions;
	public final ArrayAdapter adapter;

	public LessonSearchListener(UpdateLessonActivity activity, ArrayList suggestions, ArrayAdapter adapter) {
		this.activity = activity;
		this.suggestions = suggestions;
		this.adapter = adapter;
	}

	@Override
	public final boolean onQueryTextSubmit(String s) {
		this.activity.lessons.clear();
		this.activity.lessons.addAll(this.activity.lessonDatabase.searchLessons(0, -1, s));
		int countNames = this.activity.lessons.size();
		String[] names = new String[countNames];

		for(int i = 0; i < this.activity.lessons.size(); ++i) {
			// "" + title turns a null title into the text "null" rather than a null entry.
			names[i] = "" + ((Lesson)this.activity.lessons.get(i)).title;
		}

		this.suggestions.clear();

		for(int i = 0; i < countNames; ++i) {
			this.suggestions.add(names[i]);
		}

		this.adapter.notifyDataSetChanged();
		// Returning false leaves SearchView to carry out its own default handling.
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String s) {
		this.activity.lessons.clear();
		this.activity.lessons.addAll(this.activity.lessonDatabase.searchLessons(0, -1, s));
		int countNames = this.activity.lessons.size();
		String[] names = new String[countNames];

		for(int i = 0; i < this.activity.lessons.size(); ++i) {
			names[i] = "" + ((Lesson)this.activity.lessons.get(i)).title;
		}

		this.suggestions.clear();

		for(int i = 0; i < countNames; ++i) {
			this.suggestions.add(names[i]);
		}

		this.adapter.notifyDataSetChanged();
		return false;
	}
}
