/*
 * Rebuilds model objects from a Parcel, choosing the type by the kind given at construction; every
 * kind other than 16 and 17 is treated as Word. Reads are positional, so adding or moving a field
 * here needs the same change on the writing side. newArray follows the same kind, so the arrays
 * match the created objects.
 */
package com.google.android.gms.internal.clearcut;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixlatra.urduarabictranslator.model.Lesson;
import com.ixlatra.urduarabictranslator.model.TestItem;
import com.ixlatra.urduarabictranslator.model.Word;

/**
 * The app's Parcelable creators: kind 16 Lesson, 17 TestItem, 18 Word. Each reads in its writeToParcel's order.
 */
public final class ModelCreator implements Parcelable.Creator {
    public final int kind;

    public ModelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (kind) {
            case 16: {
                Lesson lesson = new Lesson();
                // A Lesson is just its id followed by its title.
                lesson.lessonId = in.readInt();
                lesson.title = in.readString();
                return lesson;
            }
            case 17: {
                TestItem item = new TestItem();
                // A TestItem is two shared word prefixes, each followed only by its imageName,
                // then the correct flag as an int (1 is true, any other value false) and the
                // attempt count.
                item.question = readWordStart(in);
                item.question.imageName = in.readString();
                item.answer = readWordStart(in);
                item.answer.imageName = in.readString();
                item.correct = in.readInt() == 1;
                item.attempts = in.readInt();
                return item;
            }
            default: {
                Word word = readWordStart(in);
                // A Word adds imageUrl and then imageName after the shared prefix; words inside a
                // TestItem carry no imageUrl, so it stays unset there.
                word.imageUrl = in.readString();
                word.imageName = in.readString();
                return word;
            }
        }
    }

    // The fields both Word and TestItem write first for a word, up to the timestamp
    private static Word readWordStart(Parcel in) {
        Word word = new Word();
        word.wordId = in.readInt();
        word.term = in.readString();
        word.definition = in.readString();
        word.fromLanguage = in.readString();
        word.toLanguage = in.readString();
        word.lessonId = in.readInt();
        word.pronunciation = in.readString();
        word.timestamp = in.readLong();
        return word;
    }

    /**
     * Builds a typed array of the requested size for the same kind.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 16:
                return new Lesson[size];
            case 17:
                return new TestItem[size];
            default:
                return new Word[size];
        }
    }
}
