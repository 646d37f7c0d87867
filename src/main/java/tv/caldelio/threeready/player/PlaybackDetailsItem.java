package tv.caldelio.threeready.player;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.RecordingStartCommand;

/**
 * Playback details bundle holder.
 */
public class PlaybackDetailsItem extends AtomicReference<Bundle> {

    /**
     * Starts with an empty bundle rather than null, so getters never see a null reference until a
     * caller sets one.
     */
    public PlaybackDetailsItem() {
        super(new Bundle());
    }

    /**
     * Replace the stored bundle with a new empty one and return it.
     */
    public Bundle newAndGet() {
        // A fresh bundle is installed instead of clearing the old one, so anyone still holding the
        // previous bundle keeps its contents unchanged.
        Bundle bundle = new Bundle();
        super.set(bundle);
        return bundle;
    }

    /**
     * Get the currently stored channel id.
     */
    public String getChannelId() {
        return getChannelId(get());
    }

    /**
     * Get the currently stored program/event id.
     */
    public String getProgramId() {
        return getProgramId(get());
    }

    /**
     * Get the currently stored program/event id.
     */
    @Deprecated
    public String getEventId() {
        // Resolves through live, replay, then recording data, the same lookup order used for the
        // channel and program ids.
        Broadcast event = getBroadcastItem(get());
        return event == null ? null : event.getId();
    }

    /**
     * Get the currently stored item id.
     */
    public String getItemId() {
        ContentItem contentItem = getContentItem(get());
        return contentItem == null ? null : contentItem.getId();
    }

    /**
     * Get the current {@link ParentalRating}
     */
    public ParentalRating getParentalRating() {
        ContentItem contentItem = getContentItem(get());
        // With no content item the rating is Undefined, never null, so callers can compare it
        // without a null check.
        return contentItem != null ? contentItem.getParentalRating() : ParentalRating.Undefined;
    }

    /**
     * Get the currently stored item title.
     */
    public String getItemTitle() {
        ContentItem contentItem = getContentItem(get());
        return contentItem == null ? null : contentItem.getTitle();
    }

    public Number getItemSeasonNr() {
        ContentItem contentItem = getContentItem(get());
        return contentItem == null ? null : contentItem.getSeasonNumber();
    }

    public Number getItemEpisodeNr() {
        ContentItem contentItem = getContentItem(get());
        return contentItem == null ? null : contentItem.getEpisodeNumber();
    }

    public String getItemEpisodeTitle() {
        ContentItem contentItem = getContentItem(get());
        return contentItem == null ? null : contentItem.getEpisodeTitle();
    }

    /**
     * Get the currently stored item duration.
     */
    public long getDuration() {
        ContentItem contentItem = getContentItem(get());
        // Returns 0 when no content is stored, so 0 also means "unknown" rather than a real
        // zero-length item.
        return contentItem == null ? 0 : contentItem.getDuration();
    }

    /**
     * Get the currently stored event start time.
     */
    public long getStartTime() {
        Broadcast broadcast = getBroadcastItem(get());
        // Only broadcast-type data counts here, so VOD or trailer playback reports 0 even when a
        // content item exists.
        return broadcast == null ? 0 : broadcast.getStart();
    }

    /**
     * Get the currently stored event end time.
     */
    public long getEndTime() {
        Broadcast broadcast = getBroadcastItem(get());
        return broadcast == null ? 0 : broadcast.getEnd();
    }

    /**
     * Get the currently stored item id.
     */
    public String getProviderId() {
        // Only VOD data gives a provider id; a trailer stored under its own key is not consulted,
        // so trailer playback returns null.
        return getProviderId(get());
    }

    /**
     * Returns the channel id of the displayed content, otherwise an empty string.
     *
     * @param extras any {@link Bundle}
     * @return       {@link String} channel id
     */
    public static String getChannelId(Bundle extras) {
        // A broadcast's own channel id wins over an explicitly stored channel id key. Note that
        // this key is the bare name, not the prefixed PlaybackKeys constant.
        Broadcast broadcast = getBroadcastItem(extras);
        if (broadcast != null) {
            return broadcast.getChannelId();
        } else if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_CHANNEL_ID)) {
            return extras.getString(PlaybackDetailsManager.EXTRA_CHANNEL_ID);
        } else {
            // Returns an empty string, not null, when nothing matches, unlike the other id
            // getters.
            return "";
        }
    }

    /**
     * Returns the program/event id of the displayed content, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link String} program/event id
     */
    public static String getProgramId(Bundle extras) {
        Broadcast broadcast = getBroadcastItem(extras);
        if (broadcast != null) {
            return broadcast.getId();
        }

        return null;
    }

    /**
     * Returns the content/item id of the displayed content, otherwise null.
     *
     * @param extras The player extra options.
     * @return       The displayed content/item id if present, otherwise null.
     */
    public static String getProviderId(Bundle extras) {
        VodItem vodItem = getVodPlayerData(extras);
        if (vodItem != null) {
            return vodItem.getId();
        }

        return null;
    }

    /**
     * Returns the {@link Broadcast}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link Broadcast} event
     */
    public static Broadcast getReplayPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_REPLAY_PLAYER_DATA)) {
            // Checking the type before casting means a value of the wrong class under this key
            // yields null instead of a ClassCastException.
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_REPLAY_PLAYER_DATA);
            if (parcelable instanceof Broadcast) {
                return (Broadcast) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link tv.caldelio.threeready.api.tv.model.Broadcast}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link tv.caldelio.threeready.api.tv.model.Broadcast} event
     */
    public static Broadcast getLivePlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_LIVE_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_LIVE_PLAYER_DATA);
            if (parcelable instanceof Broadcast) {
                return (Broadcast) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the data needed for demo channel playback, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link tv.caldelio.threeready.api.tv.model.Broadcast} event
     */
    public static Broadcast getDemoPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_DEMO_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_DEMO_PLAYER_DATA);
            if (parcelable instanceof Broadcast) {
                return (Broadcast) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link VodItem}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link VodItem} event
     */
    public static VodItem getVodPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_VOD_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_VOD_PLAYER_DATA);
            if (parcelable instanceof VodItem) {
                return (VodItem) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link VodVariant}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link VodVariant} event
     */
    public static VodVariant getVodVariantPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_VOD_VARIANT_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_VOD_VARIANT_PLAYER_DATA);
            if (parcelable instanceof VodVariant) {
                return (VodVariant) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the trailer {@link VodItem}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link VodItem} trailer
     */
    public static VodItem getTrailerPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_TRAILER_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_TRAILER_PLAYER_DATA);
            if (parcelable instanceof VodItem) {
                return (VodItem) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link tv.caldelio.threeready.player.TutorialPlayerData}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link tv.caldelio.threeready.player.TutorialPlayerData} event
     */
    public static TutorialPlayerData getTutorialPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_TUTORIAL_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_TUTORIAL_PLAYER_DATA);
            if (parcelable instanceof TutorialPlayerData) {
                return (TutorialPlayerData) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link Recording}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link Recording} event
     */
    public static Recording getRecordingPlayerData(Bundle extras) {
        if (extras != null && extras.containsKey(RecordingStartCommand.EXTRA_RECORDING_PLAYER_DATA)) {
            Parcelable parcelable = extras.getParcelable(RecordingStartCommand.EXTRA_RECORDING_PLAYER_DATA);
            if (parcelable instanceof Recording) {
                return (Recording) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link TvChannel}, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link TvChannel} Tv Channel
     */
    public static TvChannel getChannelData(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_CHANNEL_DATA)) {
            Parcelable parcelable = extras.getParcelable(PlaybackDetailsManager.EXTRA_CHANNEL_DATA);
            if (parcelable instanceof TvChannel) {
                return (TvChannel) parcelable;
            }
        }

        return null;
    }

    /**
     * Returns the {@link PlaybackEventAction} value of the current publisher, otherwise null.
     *
     * @param extras any {@link Bundle}
     * @return       {@link PlaybackEventAction} value
     */
    public static PlaybackEventAction getEventAction(Bundle extras) {
        if (extras != null && extras.containsKey(PlaybackDetailsManager.EXTRA_ACTION_DATA)) {
            // Read as Serializable because the action is stored that way. Any other type under the
            // key gives null.
            Serializable serializable = extras.getSerializable(PlaybackDetailsManager.EXTRA_ACTION_DATA);
            if (serializable instanceof PlaybackEventAction) {
                return (PlaybackEventAction) serializable;
            }
        }

        return null;
    }

    private static Broadcast getBroadcastItem(Bundle extras) {
        // Priority is live, then replay, then recording. The first match wins, so if several keys
        // are filled the live broadcast shadows the others. The recording result is returned as a
        // Broadcast, so Recording is assumed to be one.
        Broadcast broadcastItem = getLivePlayerData(extras);
        if (broadcastItem == null) {
            broadcastItem = getReplayPlayerData(extras);
        }
        return broadcastItem == null ? getRecordingPlayerData(extras) : broadcastItem;
    }

    /**
     * Same priority as the broadcast lookup, then trailer before the VOD item. When a trailer and
     * its VOD are both present, titles and durations come from the trailer. Demo, channel and
     * tutorial data are never consulted.
     */
    public static ContentItem getContentItem(Bundle extras) {
        ContentItem contentItem = getLivePlayerData(extras);
        if (contentItem == null) {
            contentItem = getReplayPlayerData(extras);
        }
        if (contentItem == null) {
            contentItem = getRecordingPlayerData(extras);
        }
        if (contentItem == null) {
            contentItem = getTrailerPlayerData(extras);
        }
        return contentItem == null ? getVodPlayerData(extras) : contentItem;
    }
}
