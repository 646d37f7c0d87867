package tv.caldelio.threeready.player;

/**
 * Interface for static constants relating to the playback functionality.
 */

public interface PlaybackKeys {

    /**
     * Defines a start speed for any media.
     * Player defines end user speed range by its own.
     */
    String EXTRA_START_SPEED = "tv.3ss.extra.START_SPEED";

    /**
     * Starting position in milliseconds.
     */
    String EXTRA_START_POS = "tv.3ss.extra.START_POS";

    /**
     * A unique id used by TIF.
     */
    String EXTRA_TIF_CHANNEL_ID = "tv.3ss.extra.TIF_CHANNEL_ID";

    /**
     * A URL to a media stream.
     */
    String EXTRA_STREAM_URL = "tv.3ss.extra.STREAM_URL";

    /**
     * Stream license url used for widevine license verification.
     */
    String EXTRA_STREAM_LICENSE_URL = "tv.3ss.extra.STREAM_LICENSE_URL";

    /**
     * Stream DRM id.
     */
    String EXTRA_STREAM_DRM_ID = "tv.3ss.extra.STREAM_DRM_ID";

    /**
     * A unique id describing the media stream(s) linked to the content to be shown.
     * This will be used to lookup the correct channelId from the ContentProvider.
     * Do not set.. this will be set automatically.
     */
    String EXTRA_CHANNEL_ID = "tv.3ss.extra.CHANNEL_ID";

    /**
     * Unique input id of the provider.
     * This will be used to know which provider
     * is responsible to handle the displayed content.
     * Do not set.. this will be set automatically.
     */
    String EXTRA_TIF_INPUT_ID = "tv.3ss.extra.TIF_INPUT_ID";

    /**
     * String extra representing the channel to play.
     */
    String EXTRA_CHANNEL = "tv.3ss.extra.CHANNEL";

    /**
     * String extra representing the broadcast to play.
     */
    String EXTRA_BROADCAST = "tv.3ss.extra.BROADCAST";

    /**
     * Parcelable extra represents the recording playback details.
     */
    String EXTRA_RECORDING = "tv.3ss.extra.RECORDING";

    /**
     * Boolean extra represents whether the media has bookmark or not.
     */
    String EXTRA_HAS_BOOKMARK = "tv.3ss.extra.HAS_BOOKMARK";

    /**
     * Long extra represents the bookmark position in milliseconds.
     */
    String EXTRA_BOOKMARK_POS = "tv.3ss.extra.BOOKMARK_POS";

    /**
     * Parcelable extra represents the pre padding in seconds.
     */
    String EXTRA_PRE_PADDING = "tv.3ss.extra.PRE_PADDING";

    /**
     * Total duration of the recording content is in milliseconds.
     */
    String EXTRA_PLAYBACK_DURATION = "tv.3ss.extra.PLAYBACK_DURATION";

    /**
     * User ID that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_USER_ID = "tv.3ss.extra.TRACKING_USER_ID";

    /**
     * Content ID that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_ID = "tv.3ss.extra.TRACKING_CONTENT_ID";

    /**
     * Broadcast ID that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_PROGRAM = "tv.3ss.extra.TRACKING_PROGRAM";

    /**
     * venue that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CHANNEL_NAME = "tv.3ss.extra.TRACKING_CHANNEL_NAME";

    /**
     * duration that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_DURATION = "tv.3ss.extra.TRACKING_DURATION";

    /**
     * Type that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_TYPE = "tv.3ss.extra.TRACKING_CONTENT_TYPE";

    /**
     * Title that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_TITLE = "tv.3ss.extra.TRACKING_CONTENT_TITLE";

    /**
     * Season that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_SEASON = "tv.3ss.extra.TRACKING_CONTENT_SEASON";

    /**
     * Episode title that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_EPISODE_TITLE = "tv.3ss.extra.TRACKING_CONTENT_EPISODE_TITLE";

    /**
     * Genre that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_GENRE = "tv.3ss.extra.TRACKING_CONTENT_GENRE";

    /**
     * Gracenote ID that will be used for tracking startup ping.
     */
    String EXTRA_TRACKING_CONTENT_GRACENOTE_ID = "tv.3ss.extra.TRACKING_CONTENT_GRACENOTE_ID";

    /**
     * Tracking bundle that will be used for setting basic tracking information upon.
     */
    String EXTRA_TRACKING_BUNDLE = "tv.3ss.extra.TRACKING_BUNDLE";

    /**
     * Audio mime type for the player.
     */
    String EXTRA_AUDIO_MIME_TYPE = "tv.3ss.extra.AUDIO_MIME_TYPE";

    /**
     * Action string rather than an extra key, so it is used as an intent action and not as a
     * bundle key.
     */
    String ACTION_NOTIFY_METADATA_CHANGE = "tv.3ss.action.NOTIFY_METADATA_CHANGE";

    /**
     * Package name field
     */
    String EXTRA_PACKAGE_NAME = "tv.3ss.extra.PACKAGE_NAME";

    /**
     * Key for an embedded Intent carried inside the extras.
     */
    String EXTRA_INTENT = "tv.3ss.extra.INTENT";

    /**
     * Key for a nested Bundle carried inside the extras. It is separate from the tracking bundle
     * key.
     */
    String EXTRA_BUNDLE = "tv.3ss.extra.BUNDLE";

    /**
     * {@link tv.caldelio.threeready.api.vod.model.VodItem}
     */
    String EXTRA_VOD_ITEM = "tv.3ss.extra.VOD_ITEM";

    /**
     * {@link tv.caldelio.threeready.api.vod.model.VodVariant}
     */
    String EXTRA_VOD_VARIANT = "tv.3ss.extra.VOD_VARIANT";
}
