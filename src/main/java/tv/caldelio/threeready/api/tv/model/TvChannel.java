package tv.caldelio.threeready.api.tv.model;

import android.content.ContentValues;
import android.os.Parcelable;

import java.util.List;

import tv.caldelio.threeready.api.pc.model.ParentalRating;

/**
 * Base class of a TV, radio or application channel, whether it comes from the backend, the
 * local database or TIF.
 */
public abstract class TvChannel implements Parcelable {

    /**
     * @return Unique id of the channel.
     */
    public abstract String getId();

    /**
     * @return Id of the TIF channel this channel plays from, if any.
     */
    public abstract String getTifChannelId();

    /**
     * @return Broadcast number of the channel.
     */
    public abstract int getNumber();

    /**
     * Declared here so the list order can be changed without knowing the channel kind.
     */
    public abstract void setMyListOrder(int myListOrder);

    /**
     * @return Position of the channel in the user's own channel list.
     */
    public abstract int getMyListOrder();

    /**
     * @return The number to show for the channel under the chosen sort order.
     */
    public abstract int getActiveChannelNumber();

    public abstract String getDrmId();

    public abstract String getName();

    public abstract String getLanguage();

    public abstract String getLogoUrl();

    public abstract ChannelType getType();

    /**
     * @return Type of the TIF channel this channel plays from.
     */
    public abstract ChannelType getTifChannelType();

    public abstract boolean isEntitled();

    public abstract boolean isProtected();

    public abstract ParentalRating getParentalRating();

    public abstract boolean isHdEnabled();

    public abstract boolean isNpvrEnabled();

    public abstract long getReplayWindow();

    public abstract boolean canReplay();

    public abstract boolean hasEpg();

    public abstract int getPrePadSeconds();

    public abstract int getPostPadSeconds();

    public abstract boolean hasTrickMode();

    public abstract boolean canPause();

    public abstract boolean canFastForward();

    public abstract boolean canRewind();

    public abstract boolean canStartOver();

    public abstract boolean hasCatchUp();

    public abstract boolean hasLongTermCatchup();

    public abstract List<String> getProductRefs();

    /**
     * Playback data of a channel as the backend sends it: the stream url, or the package name of
     * an application channel. Only backend channels carry it; the channel table keeps it in the
     * playback options instead, so a channel without backend data returns null.
     */
    public String getPlaybackData() {
        return null;
    }

    /**
     * Start-over location of a channel as the backend sends it. Only backend channels carry it,
     * so a channel without backend data returns null.
     */
    public String getStartOverLocation() {
        return null;
    }

    /**
     * A channel is for adults when it is rated 18, the same rule the adult channel query uses.
     */
    public boolean isAdult() {
        // Only Rated18 counts. Undefined and every lower rating are not adult.
        return getParentalRating() == ParentalRating.Rated18;
    }

    /**
     * Row of the channel table for this channel.
     *
     * @param lastUpdated    Timestamp shared by every row of one save.
     * @param tifChannelId   Id of the TIF channel it plays from, empty for backend-only channels.
     * @param myListOrder    Position in the user's channel list.
     * @param tifChannelType Type of the TIF channel it plays from.
     * @return The content values to write.
     */
    public ContentValues toContentValues(long lastUpdated, String tifChannelId, int myListOrder, ChannelType tifChannelType) {
        // The keys are the channel table's column names.
        ContentValues values = new ContentValues();
        values.put("channel_id", getId());
        values.put("number", getNumber());
        values.put("name", getName());
        values.put("language", getLanguage());
        values.put("logo_url", getLogoUrl());
        // Stored by ordinal, so reordering or inserting ChannelType constants changes what
        // existing rows mean. The same holds for tif_channel_type.
        values.put("type", getType().ordinal());
        values.put("is_entitled", isEntitled());
        values.put("is_protected", isProtected());
        // Stored as the minimum age number, not as the rating constant.
        values.put("parental_rating", getParentalRating().getMinimumAge());
        values.put("is_hd_enabled", isHdEnabled());
        values.put("is_npvr_enabled", isNpvrEnabled());
        values.put("replay_window", getReplayWindow());
        values.put("can_replay", canReplay());
        values.put("has_trick_mode", hasTrickMode());
        values.put("can_pause", canPause());
        values.put("can_fast_forward", canFastForward());
        values.put("can_rewind", canRewind());
        values.put("can_start_over", canStartOver());
        values.put("has_catchup", hasCatchUp());
        values.put("has_long_term_catchup", hasLongTermCatchup());
        values.put("has_epg", hasEpg());
        values.put("pre_padding", getPrePadSeconds());
        values.put("post_padding", getPostPadSeconds());
        // tif_channel_id and my_list_order come from the parameters, not the getters, so the
        // caller decides the mapping and order that get written.
        values.put("tif_channel_id", tifChannelId);
        // tifChannelType must be non-null, or ordinal() throws.
        values.put("tif_channel_type", tifChannelType.ordinal());
        values.put("drm_id", getDrmId());
        values.put("my_list_order", myListOrder);
        values.put("last_updated", lastUpdated);
        return values;
    }
}
