package tv.caldelio.threeready.api.tv.model;

import java.util.List;

import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Link;
import tv.caldelio.threeready.api.generic.model.ReplayableItem;
import tv.caldelio.threeready.api.railsbuilder.model.DorsafenObjectType;

/**
 * A program aired on a TV channel in a fixed time window, from the backend or from TIF.
 * Times are UTC milliseconds.
 */
public interface Broadcast extends ContentItem, ReplayableItem {

    /**
     * @return Id of the channel the broadcast airs on.
     */
    String getChannelId();

    /**
     * @return Id of the broadcast event, used to look up its persons.
     */
    String getEventId();

    /**
     * @return Id of the content the broadcast shows.
     */
    String getContentId();

    /**
     * @return Id of the program the broadcast belongs to.
     */
    String getProgramId();

    /**
     * @return Start of the broadcast slot.
     */
    long getStart();

    /**
     * @return End of the broadcast slot.
     */
    long getEnd();

    /**
     * @return Time the program actually starts airing within the slot, 0 when unknown.
     */
    long getAiringStartTime();

    /**
     * @return Time the program actually stops airing within the slot, 0 when unknown.
     */
    long getAiringEndTime();

    /**
     * @return Backend object type of the broadcast.
     */
    DorsafenObjectType getType();

    /**
     * @return True if the broadcast is flagged as a live event.
     */
    boolean isLive();

    /**
     * @return Products the broadcast is part of.
     */
    List<Product> getProducts();

    boolean isBlackListed();

    boolean isEntitled();

    boolean isRecordable();

    boolean isNPVREnabled();

    boolean canPlayDashRecordingOnDevice();

    /**
     * @return Replay window of the broadcast.
     */
    long getReplayWindow();

    /**
     * @return Padding added before the start of a recording.
     */
    long getPrePadding();

    /**
     * @return Padding added after the end of a recording.
     */
    long getPostPadding();

    /**
     * @return Where the broadcast data comes from.
     */
    DataSource getDataSource();

    /**
     * @return True if the broadcast has a playable catch-up technical.
     */
    boolean hasValidCU();

    /**
     * @return End of the catch-up window.
     */
    long getCatchupWindowEndDate();

    /**
     * @return True if the broadcast is part of the catch-up offer.
     */
    boolean isCatchup();

    /**
     * @return The first playable technical, or null when there is none.
     */
    BroadcastTechnical getValidTechnical();

    /**
     * May be empty; TifBroadcast always returns an empty list.
     */
    List<BroadcastTechnical> getTechnicals();

    /**
     * @return Catch-up playback url.
     */
    String getCUUrl();

    /**
     * @return The first valid link, or null when there is none.
     */
    Link getValidLink();

    /**
     * @return True if replay is enabled for the broadcast.
     */
    boolean isReplayEnabled();

    /**
     * @return True if the broadcast can be watched from its start while it airs.
     */
    boolean canStartOver();

    /**
     * Start is inclusive and end exclusive, so exactly one of future, now and past holds.
     */
    default boolean isFuture() {
        // Strictly greater: a broadcast starting exactly now is already now, not future.
        return getStart() > System.currentTimeMillis();
    }

    default boolean isNow() {
        // The clock is read once so both bounds are checked against the same instant. Each of
        // these helpers reads the clock on its own, so calling isFuture and then isNow can
        // straddle the start and give false for both.
        long time = System.currentTimeMillis();
        return getStart() <= time && time < getEnd();
    }

    default boolean isPast() {
        // End is exclusive: start 1000, end 2000 and now 2000 give past, not now.
        return getEnd() <= System.currentTimeMillis();
    }

    /**
     * A broadcast plays in another application when it has a valid link.
     */
    default boolean isDeeplink() {
        return getValidLink() != null;
    }

    /**
     * A broadcast can be replayed when it is in the catch-up offer and has a catch-up technical
     * to play from.
     */
    default boolean canReplay() {
        return isCatchup() && hasValidCU();
    }
}
