package tv.caldelio.threeready.api.netflix.model;

/**
 * Category of the source the Netflix application is started from, passed in its start payload.
 */
public enum CategoryType {
    /**
     * OTHER is the only category this enum offers.
     */
    OTHER
}
