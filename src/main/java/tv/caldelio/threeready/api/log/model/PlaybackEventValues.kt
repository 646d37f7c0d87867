package tv.caldelio.threeready.api.log.model

/**
 * Defines playback related event values.
 */
enum class PlaybackEventValues {
    /**
     * Ordinals follow declaration order, so inserting a constant shifts every later ordinal.
     */
    STATE_BUFFERING, // Buffering started
    PLAYBACK_START_RESOLVED,
    PLAYBACK_STARTED, // Video playback started
    PLAYBACK_STOPPED, // Video playback stopped
    PLAYBACK_FAILED, // Video playback failed
    PLAYBACK_ENDED, // Video playback has ended
    PLAYBACK_UNAVAILABLE, // Video to play is not available
    GENERIC_PLAYER_ERROR,
    APP_IN_BACKGROUND,
}
