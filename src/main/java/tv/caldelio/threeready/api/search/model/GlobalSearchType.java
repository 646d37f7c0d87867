package tv.caldelio.threeready.api.search.model;

/**
 * Kinds of results the app offers to the system-wide search. The name is used in the search
 * provider's uris, so it must not change.
 */
public enum GlobalSearchType {
    /**
     * Each type has a matching path interface in GlobalSearchContract.
     */
    Channel,
    Program,
    Movie,
    Series
}
