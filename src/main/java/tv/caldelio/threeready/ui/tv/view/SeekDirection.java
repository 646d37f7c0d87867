package tv.caldelio.threeready.ui.tv.view;

/**
 * Direction of the seeking.
 */
public enum SeekDirection {
    /**
     * Chosen from the key: DPAD_LEFT and MEDIA_REWIND mean rewind, anything else forward.
     */
    REWIND,
    FORWARD;
}
