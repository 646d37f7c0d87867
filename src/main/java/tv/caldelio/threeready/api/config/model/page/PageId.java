/*
 * Page identifier enum with a single constant, Guide, and no logic.
 */
package tv.caldelio.threeready.api.config.model.page;

public enum PageId {
    Guide,
}
