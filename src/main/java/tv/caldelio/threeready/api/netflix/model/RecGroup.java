package tv.caldelio.threeready.api.netflix.model;

import java.util.Collections;
import java.util.List;

/**
 * A group of recommendation tiles of one type, as sent by the Netflix application.
 */
public class RecGroup {
    private String groupType;
    private List<RecTile> tiles;

    public String getGroupType() {
        return groupType;
    }

    /**
     * @return The tiles of the group; empty when the group has none.
     */
    public List<RecTile> getTiles() {
        // A missing tiles field gives an empty list, so callers may iterate without a null check.
        // The empty list is immutable, so adding to it fails.
        return tiles != null ? tiles : Collections.emptyList();
    }
}
