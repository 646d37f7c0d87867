package tv.caldelio.threeready.api.log.model;

/**
 * The user action or system trigger which started, changed or stopped a playback.
 */
public enum PlaybackEventAction {
    BTN_TV,
    BTN_RADIO,
    CARD,
    CH_UP,
    CH_DOWN,
    CH_NUMBER,
    EPG,
    SEARCH,
    POWER_ON,
    HDMI_HOTPLUG,
    INTERNET,
    JUMP_LIVE,
    START_OVER,
    PROGRAM_CHANGED,
    PAUSE,
    RESUME,
    FORWARD,
    REWIND,
    STOP,
    ENDED,
    /**
     * UNDEFINED is the constant to use for a trigger that is none of those above.
     */
    UNDEFINED
}
