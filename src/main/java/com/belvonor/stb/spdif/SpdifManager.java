package com.belvonor.stb.spdif;

/**
 * {@link SpdifManager spdif manager} allows to get and set the SPDIF audio mode, and get and set the SPDIF delay (to compensate TV lipsync).
 * <p/>
 * There are 3 modes:
 * <li>{@link SpdifManager#MODE_PCM PCM} means that PCM stereo signal is going out of the SPDIF, according to a down mix of the audio content;</li>
 * <li>{@link SpdifManager#MODE_PASSTHROUGH PASSTHROUGH} means that one of the encoded stereo, Dolby Digital Plus or Dolby Digital contents are going out of the SPDIF (whether or not this is actually possible depends on the source format and the codec of the source selected (AC3/E-AC3/etc...));</li>
 * <li>{@link SpdifManager#MODE_TRANSCODE TRANSCODE} means that the PCM stereo signal is transcoded on demand as an encoded stereo, Dolby Digital Plus or Dolby Digital signal and then going out of the SPDIF.</li>
 */
@SuppressWarnings({"RedundantSuppression", "JavadocLinkAsPlainText", "JavadocReference", "JavadocDeclaration"})
public class SpdifManager {

    /**
     * Indicates audio mode is unknown.
     */
    public static final int MODE_UNKNOWN = -1;

    /**
     * Indicates no audio mode.
     */
    public static final int MODE_NONE = 0b0;

    /**
     * Indicates audio mode is automatic.
     */
    public static final int MODE_AUTO = 0b1;

    /**
     * Indicates audio mode is PCM.
     */
    public static final int MODE_PCM = 0b10;

    /**
     * Indicates audio mode is passthrough.
     */
    public static final int MODE_PASSTHROUGH = 0b11;

    /**
     * Indicates audio mode is transcode.
     */
    public static final int MODE_TRANSCODE = 0b100;


    // Every member of this class throws on call, so it only fixes the signatures and constants
    // that callers compile against; the working code lives on the device.
    SpdifManager() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Returns the current spdif mode.
     *
     * @return the current spdif mode
     */
    public int getMode() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Sets the spdif mode.
     *
     * @param mode The new {@link #getMode() mode} to set
     * @return The result
     */
    public int setMode(int mode) {
        // The mode values are not bit flags: MODE_PASSTHROUGH is 0b11, which equals MODE_AUTO |
        // MODE_PCM, so callers must compare with == and never test with a mask.
        throw new RuntimeException("Stub!");
    }

    /**
     * Returns the current spdif delay (value for compensation of TV Lip Sync in millisecond).
     *
     * @return the current spdif delay
     */
    public int getDelay() {
        throw new RuntimeException("Stub!");
    }

    /**
     * Sets the spdif delay (value for compensation of TV Lip Sync in millisecond). it must be positive. to ensure compatibility between channel switches and this compensation, this value should be set after the video is effectively played (this may be catched yourself (may be in the onVideoSizeChanged callback or equivalent), or delegated to the underlying "spdifmgr"). the theoretical maximum value may be retrieved using the getMaximumDelay() method.
     *
     * @param delay The new spdif {@link #getDelay() delay} to set
     * @return The result
     */
    public int setDelay(int delay) {
        // The delay is in milliseconds and must be positive; it should be set once video is
        // actually playing, and getMaximumDelay() gives the upper bound to check against.
        throw new RuntimeException("Stub!");
    }

    /**
     * Returns the maximum delay supported (value for compensation of TV Lip Sync in millisecond).
     *
     * @return the maximum delay supported
     */
    public int getMaximumDelay() {
        throw new RuntimeException("Stub!");
    }

}
