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
        dest.writeInt(this.question.wordId);
        dest.writeString(this.question.urdu);
        dest.writeString(this.question.arabic);
        dest.writeString(this.question.english);
        dest.writeString(this.question.transliteration);
        dest.writeInt(this.question.categoryId);
        dest.writeString(this.question.audioPath);
        dest.writeLong(this.question.timestamp);
        dest.writeString(this.question.notes);
        dest.writeInt(this.answer.wordId);
        dest.writeString(this.answer.urdu);
        dest.writeString(this.answer.arabic);
        dest.writeString(this.answer.english);
        dest.writeString(this.answer.transliteration);
        dest.writeInt(this.answer.categoryId);
        dest.writeString(this.answer.audioPath);
        dest.writeLong(this.answer.timestamp);
        dest.writeString(this.answer.notes);
        dest.writeInt(this.correct ? 1 : 0);
        dest.writeInt(this.attempts);
    }

    public static final Creator<TestItem> CREATOR = new ModelCreator(17);

}
