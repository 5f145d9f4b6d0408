/*
 * Turns touch and swipe callbacks into card navigation on three screens, chosen by mode: 0 is a
 * FlashCardActivity, 1 an ImageFlashCardActivity, and any other value a MemoryCardActivity.
 * onTouch applies per-screen UI resets, then passes every event to a GestureDetector whose handler
 * is built around this listener. showNext and showPrevious override the SwipeCallbacks hooks. On
 * the memory card screen they also rate the card: showNext counts it as still being learned, while
 * showPrevious marks it memorized.
 */
package app.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixlatra.urduarabictranslator.FlashCardActivity;
import com.ixlatra.urduarabictranslator.ImageFlashCardActivity;
import com.ixlatra.urduarabictranslator.MemoryCardActivity;
import com.ixlatra.urduarabictranslator.R;
import com.ixlatra.urduarabictranslator.TTMABaseActivity;
import com.ixlatra.urduarabictranslator.model.Word;
import app.database.HistoryEntry;

import java.util.ArrayList;

public final class NavigationGestureListener extends SwipeCallbacks {

	public final int mode;
	/**
	 * Cast to the screen type named by mode; a mismatch throws ClassCastException on the first
	 * touch or swipe.
	 */
	public final TTMABaseActivity activity;

	public NavigationGestureListener(TTMABaseActivity activity, Context context, int mode) {
		this.mode = mode;
		this.activity = activity;
		// gestureDetector is not declared here, so it is inherited from SwipeCallbacks.
		this.gestureDetector = new GestureDetector(context, new GestureHandler(this));
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (this.mode) {
			case 0:
				FlashCardActivity flashCardActivity = (FlashCardActivity) this.activity;

				flashCardActivity.hideHistoryList();
				return gestureDetector.onTouchEvent(event);
			case 1:
				ImageFlashCardActivity imageFlashCardActivity = (ImageFlashCardActivity) activity;
				// Before the gesture is read, a touch collapses the lesson list and clears the
				// lesson name field.
				ImageFlashCardActivity.collapseLessonList(imageFlashCardActivity, v);
				imageFlashCardActivity.lessonNameEdit.setText("");
				return gestureDetector.onTouchEvent(event);
			default:
				return gestureDetector.onTouchEvent(event);
		}
	}

	@Override
	public final void showNext() {
		switch (this.mode) {
			case 0:
				FlashCardActivity flashCardActivity = (FlashCardActivity) this.activity;

				flashCardActivity.moveToNextCard();
				break;
			case 1:
				ImageFlashCardActivity imageFlashCardActivity = (ImageFlashCardActivity) activity;
				if (imageFlashCardActivity.words.size() > 0) {
					// Wraps forward; for example, with 3 words, index 2 becomes (2 + 1) % 3 = 0.
					// An empty list leaves the index as it is.
					imageFlashCardActivity.currentIndex = (imageFlashCardActivity.currentIndex + 1) % imageFlashCardActivity.words.size();
					imageFlashCardActivity.showCurrentWord();
				}
				break;
			default:
				MemoryCardActivity memoryCardActivity = (MemoryCardActivity) activity;
				// Before the last card, the view advances and the card is counted as keep
				// learning. On the last card the count still rises, but the finish dialog opens
				// instead of advancing.
				if (memoryCardActivity.currentIndex < memoryCardActivity.words.size() - 1) {
					if (memoryCardActivity.currentIndex < memoryCardActivity.words.size() - 1) {
						memoryCardActivity.currentIndex++;
						memoryCardActivity.updateCard();
					}
					memoryCardActivity.notKnownCount++;
					memoryCardActivity.notKnownCountText.setText(String.format(memoryCardActivity.getString(R.string.learning_memory_card_mark_keep_learning), memoryCardActivity.notKnownCount));
				} else {
					memoryCardActivity.notKnownCount++;
					memoryCardActivity.notKnownCountText.setText(String.format(memoryCardActivity.getString(R.string.learning_memory_card_mark_keep_learning), memoryCardActivity.notKnownCount));
					memoryCardActivity.showFinishDialog();
				}
				break;
		}
	}

	@Override
	public final void showPrevious() {
		switch (this.mode) {
			case 0:
				FlashCardActivity flashCardActivity = (FlashCardActivity) this.activity;
				// -1 and -2 mean a history view, which walks flashcards and skips memorized
				// entries; otherwise words is walked and favorites are skipped.
				boolean historyMode = (flashCardActivity.currentType == -1 || flashCardActivity.currentType == -2);
				int newCurrentIndex = -1;

				if (historyMode) {
					int testIndex = flashCardActivity.currentIndex;
					ArrayList<HistoryEntry> testFlashcards = flashCardActivity.flashcards;
					if (testIndex <= 0) {
						testIndex = testFlashcards.size();
					}
					// Steps backward, wrapping from the start to the end, until it reaches an
					// entry that is not skipped or comes back to the current one. For example,
					// with 4 entries, current 2, and entries 1 and 0 skipped, it visits 1, 0,
					// wraps, then keeps 3.
					while (--testIndex != flashCardActivity.currentIndex && testFlashcards.get(testIndex).memorized) {
						if (testIndex <= 0) {
							testIndex = testFlashcards.size();
						}
					}
					// When the walk comes back to the start, the current entry is kept only if it
					// is not skipped itself; otherwise newCurrentIndex stays -1.
					if (testIndex != flashCardActivity.currentIndex || !testFlashcards.get(testIndex).memorized) {
						newCurrentIndex = testIndex;
					}
				} else {
					int testIndex = flashCardActivity.currentIndex;
					ArrayList<Word> testWords = flashCardActivity.words;
					if (testIndex <= 0) {
						testIndex = testWords.size();
					}
					while (--testIndex != flashCardActivity.currentIndex && testWords.get(testIndex).favorite) {
						if (testIndex <= 0) {
							testIndex = testWords.size();
						}
					}
					if (testIndex != flashCardActivity.currentIndex || !testWords.get(testIndex).favorite) {
						newCurrentIndex = testIndex;
					}
				}
				// With no entry left to show, the card and remember button are hidden and the
				// reset layout is shown.
				if (newCurrentIndex >= 0) {
					flashCardActivity.currentIndex = newCurrentIndex;
					flashCardActivity.flashcardItemLayout.setVisibility(View.VISIBLE);
					flashCardActivity.resetLayout.setVisibility(View.GONE);
					flashCardActivity.updateCardView();
				} else {
					flashCardActivity.flashcardItemLayout.setVisibility(View.GONE);
					flashCardActivity.resetLayout.setVisibility(View.VISIBLE);
					flashCardActivity.rememberButton.setVisibility(View.GONE);
				}
				break;
			case 1:
				ImageFlashCardActivity imageFlashCardActivity = (ImageFlashCardActivity) activity;
				if (imageFlashCardActivity.currentIndex > 0) {
					imageFlashCardActivity.currentIndex = imageFlashCardActivity.currentIndex - 1;
				} else {
					// From the first word, the view wraps to the last one.
					imageFlashCardActivity.currentIndex = imageFlashCardActivity.words.size() - 1;
		        }
				imageFlashCardActivity.showCurrentWord();
				break;
			default:
				MemoryCardActivity memoryCardActivity = (MemoryCardActivity) activity;
				if (memoryCardActivity.currentIndex < memoryCardActivity.words.size() - 1) {
					// The current word is marked memorized before the index moves, so the rating
					// applies to the card the user just saw.
					memoryCardActivity.wordDatabase.markWordMemorized(memoryCardActivity.words.get(memoryCardActivity.currentIndex));
					if (memoryCardActivity.currentIndex < memoryCardActivity.words.size() - 1) {
						memoryCardActivity.currentIndex++;
						memoryCardActivity.updateCard();
					}
					memoryCardActivity.knownCount++;
					memoryCardActivity.knownCountText.setText(String.format(memoryCardActivity.getString(R.string.learning_memory_card_mark_known), memoryCardActivity.knownCount));
				} else {
					memoryCardActivity.wordDatabase.markWordMemorized(memoryCardActivity.words.get(memoryCardActivity.currentIndex));
					memoryCardActivity.knownCount++;
					memoryCardActivity.knownCountText.setText(String.format(memoryCardActivity.getString(R.string.learning_memory_card_mark_known), memoryCardActivity.knownCount));
					memoryCardActivity.showFinishDialog();
				}
				break;
		}
	}
}
