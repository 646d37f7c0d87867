/*
 * Wraps one search string as a SearchTerm that can travel in a Parcel. writeToParcel writes only
 * the term and the Parcel constructor reads it back, so the two must change together. Equality and
 * hash code use the term and the exact runtime class, so a subclass instance never equals a
 * SimpleSearchTerm holding the same text.
 */
package tv.caldelio.threeready.data.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import tv.caldelio.threeready.api.search.model.SearchTerm;

/**
 * A search term made of the plain text the user entered.
 */
public class SimpleSearchTerm implements SearchTerm, Parcelable {

    public static final Parcelable.Creator<SimpleSearchTerm> CREATOR = new Parcelable.Creator<SimpleSearchTerm>() {
        @Override
        public SimpleSearchTerm createFromParcel(Parcel in) {
            return new SimpleSearchTerm(in);
        }

        @Override
        public SimpleSearchTerm[] newArray(int size) {
            return new SimpleSearchTerm[size];
        }
    };

    private final String term;

    public SimpleSearchTerm(String term) {
        this.term = term;
    }

    /**
     * This reads the single string that writeToParcel wrote, and a null term comes back as null.
     */
    protected SimpleSearchTerm(Parcel in) {
        term = in.readString();
    }

    @Override
    public String getTerm() {
        return term;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(term);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(term, ((SimpleSearchTerm) o).term);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(term);
    }

    @Override
    public String toString() {
        return "SearchTerm{" + term + "}";
    }
}
