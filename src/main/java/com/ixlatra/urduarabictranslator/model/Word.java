/*
 * Parcelable vocabulary entry with a term, its definition, the language pair, owning lesson,
 * pronunciation, timestamp, image fields and a favourite flag. equalsContent compares only the
 * text and language fields. writeToParcel sends every field except favorite to a parcel that
 * CREATOR reads back.
 */
package com.ixlatra.urduarabictranslator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.ModelCreator;

public class Word implements Parcelable {

    public int wordId;
    public String term;
    public String definition;
    public String fromLanguage;
    public String toLanguage;
    public int lessonId;
    public String pronunciation;
    public long timestamp;
    public String imageUrl;
    public String imageName;
    public boolean favorite;

    public Word() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Compares term, definition, fromLanguage and toLanguage only, so two words with different
     * ids, lessons or images can still match; compare itself must not be null.
     */
    public final boolean equalsContent(Word compare) {
        // a field the user has not typed yet is null in both words
        if (!java.util.Objects.equals(this.term, compare.term))
            return false;
        if (!java.util.Objects.equals(this.definition, compare.definition))
            return false;
        if (!java.util.Objects.equals(this.fromLanguage, compare.fromLanguage))
            return false;
        if (!java.util.Objects.equals(this.toLanguage, compare.toLanguage))
            return false;
        return true;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: a reader must take wordId, term, definition, both
        // languages, lessonId, pronunciation, timestamp, imageUrl and imageName in exactly this
        // sequence.
        dest.writeInt(this.wordId);
        dest.writeString(this.term);
        dest.writeString(this.definition);
        dest.writeString(this.fromLanguage);
        dest.writeString(this.toLanguage);
        dest.writeInt(this.lessonId);
        dest.writeString(this.pronunciation);
        dest.writeLong(this.timestamp);
        dest.writeString(this.imageUrl);
        dest.writeString(this.imageName);
    }

    public static final Creator<Word> CREATOR = new ModelCreator(18);
}
