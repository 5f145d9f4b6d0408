/*
 * Parcelable quiz entry pairing a question word with an answer word, plus a correctness flag and
 * an attempt count. writeToParcel flattens both words field by field, then writes the flag as 0 or
 * 1 and then the count, and CREATOR handles the reverse.
 */
package com.ixlatra.urduarabictranslator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.ModelCreator;

public class TestItem implements Parcelable {
    public Word question;
    public Word answer;
    public boolean correct;
    public int attempts;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // question and answer must both be non-null here. Each contributes wordId, term,
        // definition, both languages, lessonId, pronunciation, timestamp and imageName, in that
        // order, and a parcel is read back in the order it was written.
        dest.writeInt(this.question.wordId);
        dest.writeString(this.question.term);
        dest.writeString(this.question.definition);
        dest.writeString(this.question.fromLanguage);
        dest.writeString(this.question.toLanguage);
        dest.writeInt(this.question.lessonId);
        dest.writeString(this.question.pronunciation);
        dest.writeLong(this.question.timestamp);
        dest.writeString(this.question.imageName);
        dest.writeInt(this.answer.wordId);
        dest.writeString(this.answer.term);
        dest.writeString(this.answer.definition);
        dest.writeString(this.answer.fromLanguage);
        dest.writeString(this.answer.toLanguage);
        dest.writeInt(this.answer.lessonId);
        dest.writeString(this.answer.pronunciation);
        dest.writeLong(this.answer.timestamp);
        dest.writeString(this.answer.imageName);
        // A boolean goes out as an int, 1 for true and 0 for false.
        dest.writeInt(this.correct ? 1 : 0);
        dest.writeInt(this.attempts);
    }

    public static final Creator<TestItem> CREATOR = new ModelCreator(17);

}
