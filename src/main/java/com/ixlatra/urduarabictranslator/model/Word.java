package com.ixlatra.urduarabictranslator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.ModelCreator;

public class Word implements Parcelable {

    public int wordId;
    public String urdu;
    public String arabic;
    public String english;
    public String transliteration;
    public int categoryId;
    public String audioPath;
    public long timestamp;
    public String extra;
    public String notes;
    public boolean favorite;

    public Word() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final boolean equalsContent(Word compare) {
        // a field the user has not typed yet is null in both words
        if (!java.util.Objects.equals(this.urdu, compare.urdu))
            return false;
        if (!java.util.Objects.equals(this.arabic, compare.arabic))
            return false;
        if (!java.util.Objects.equals(this.english, compare.english))
            return false;
        if (!java.util.Objects.equals(this.transliteration, compare.transliteration))
            return false;
        return true;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.wordId);
        dest.writeString(this.urdu);
        dest.writeString(this.arabic);
        dest.writeString(this.english);
        dest.writeString(this.transliteration);
        dest.writeInt(this.categoryId);
        dest.writeString(this.audioPath);
        dest.writeLong(this.timestamp);
        dest.writeString(this.extra);
        dest.writeString(this.notes);
    }

    public static final Creator<Word> CREATOR = new ModelCreator(18);
}
