package tv.caldelio.threeready.data.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import tv.caldelio.threeready.api.search.model.SearchSuggestion;

/**
 * A search suggestion made of the plain text the user entered, for terms that match no suggestion
 * offered by the backend.
 */
public class SimpleSearchSuggestion extends SimpleSearchTerm implements SearchSuggestion {

    /**
     * Its own CREATOR, so unparcelling yields this subclass instead of a plain SimpleSearchTerm.
     */
    public static final Parcelable.Creator<SimpleSearchSuggestion> CREATOR = new Parcelable.Creator<SimpleSearchSuggestion>() {
        @Override
        public SimpleSearchSuggestion createFromParcel(Parcel in) {
            return new SimpleSearchSuggestion(in);
        }

        @Override
        public SimpleSearchSuggestion[] newArray(int size) {
            return new SimpleSearchSuggestion[size];
        }
    };

    public SimpleSearchSuggestion(String term) {
        super(term);
    }

    /**
     * Reads exactly what the inherited writeToParcel wrote.
     */
    protected SimpleSearchSuggestion(Parcel in) {
        super(in);
    }
}
