package tv.caldelio.threeready.api.search.model;

import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * A broadcast found by the in-app search.
 */
public interface SearchBroadcast extends Broadcast {

    /**
     * @return The backend type of the result, to be resolved with
     * {@link LocalSearchType#getTypeFromName(String)}.
     */
    String getLocalSearchType();
}
