package com.lb.country;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Equality and hash use only tag; name is ignored, so entries with equal tags but different names
 * collide in sets.
 */
public class Language
        implements Parcelable {
    private String name;
    private String tag;
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {

        public Language createFromParcel(Parcel parcel) {
            return new Language(parcel);
        }

        public Language[] newArray(int size) {
            return new Language[size];
        }

    };

    /**
     * The read order must mirror writeToParcel: name, then tag.
     */
    protected Language(Parcel parcel) {
        this.name = parcel.readString();
        this.tag = parcel.readString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            Language language = (Language) obj;
            return this.tag != null ? this.tag.equals(language.tag) : language.tag == null;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.tag != null ? this.tag.hashCode() : 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.name);
        parcel.writeString(this.tag);
    }

}
