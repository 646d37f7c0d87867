package tv.caldelio.threeready.api.netflix.model;

import java.util.Collections;
import java.util.List;

/**
 * The tile data the Netflix application sends in answer to a tile request.
 */
public class RecResponse {
    private List<RecGroup> groups;

    /**
     * @return The recommendation groups; empty when there are none.
     */
    public List<RecGroup> getGroups() {
        // A missing groups field gives an immutable empty list, so callers need no null check.
        return groups != null ? groups : Collections.emptyList();
    }
}
