package tv.caldelio.threeready.api.tv.model;

/**
 * Broadcast with its complete details from the backend, including the cast.
 */
public interface CompleteBroadcast extends Broadcast, CompleteContentItem {
}
