package tv.caldelio.threeready.api.search.model;

import android.os.Parcelable;

/**
 * A term the user searches for.
 */
public interface SearchTerm extends Parcelable {

    /**
     * @return The text to search for.
     */
    String getTerm();
}
