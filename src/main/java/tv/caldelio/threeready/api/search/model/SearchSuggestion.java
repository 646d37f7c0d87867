package tv.caldelio.threeready.api.search.model;

/**
 * A search term offered to the user while typing.
 */
public interface SearchSuggestion extends SearchTerm {
}
