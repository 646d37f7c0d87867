package tv.caldelio.threeready.data.dorsafen.search.model;

import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.data.dorsafen.tv.model.tvbroadcast.TvBroadcast;

/**
 * Model class to represent a {@link TvBroadcast} on the global search capable launchers.
 */
public class SearchTvBroadcast extends TvBroadcast implements SearchBroadcast {

    @Override
    public String getLocalSearchType() {
        // The local search type is the broadcast's own type field, returned as is with no mapping.
        return type;
    }
}
