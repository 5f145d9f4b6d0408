/*
 * Parcelable lesson record holding an id, a title, an icon name and a selection flag; only the id
 * and title are written to a parcel, and CREATOR rebuilds instances on the other side.
 */
package com.ixlatra.urduarabictranslator.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.ModelCreator;

public class Lesson implements Parcelable {
    public Integer lessonId;
    public String title;
    public String iconName;

    public boolean selected = false;

    public Lesson() {
    }

    public Lesson(int i) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // lessonId is an Integer unboxed here, so it must be set before parceling.
        dest.writeInt(this.lessonId);
        dest.writeString(this.title);
    }

    public static final Creator<Lesson> CREATOR = new ModelCreator(16);
}
