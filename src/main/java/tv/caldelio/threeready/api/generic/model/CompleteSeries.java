package tv.caldelio.threeready.api.generic.model;

/**
 * Marks a content item as containing complete seasons and episodes information from the backend.
 *
 */
public interface CompleteSeries<TContentItem extends ContentItem> extends Series<TContentItem> {
}
