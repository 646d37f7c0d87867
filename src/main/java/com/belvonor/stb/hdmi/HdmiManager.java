package com.belvonor.stb.hdmi;

/**
 * Allow the user to control the HDMI specific features.
 *
 * <p>
 * This class provides :
 * <ul>
 * <li>Resolution and refresh rate setup.</li>
 * <li>Audio Delay adjustment.</li>
 * <li>Audio source control.</li>
 * </ul>
 * This class is to be used on HDMI devices only.
 *
 */
public class HdmiManager {
	/**
	 * Unknown audio mode. (Audio not connected).
	 */
	public static final int MODE_UNKNOWN = -1;

	/**
	 * No HDMI audio.
	 */
	public static final int MODE_NONE = 0;

	/**
	 * Automatic HDMI audio.
	 */
	public static final int MODE_AUTO = 1;

	/**
	 * 2.0 HDMI audio. (HDMI PTY only)
	 */
	public static final int MODE_PCM = 2;

	/**
	 * 5.1 Pass-Through HDMI audio. (HDMI PTY only)
	 */
	public static final int MODE_PASSTHROUGH = 3;

	/**
	 * 5.1 Transcoded HDMI audio. (HDMI PTY only)
	 */
	public static final int MODE_TRANSCODE = 4;

	/**
	 * Apps cannot create HdmiManager directly. The constructor is package-private and throws in
	 * this form.
	 */
	HdmiManager() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Get the list of supported resolution on the HDMI device (if plugged).
	 *
	 * @return An array of resolution supported or null if no device is plugged in.
	 * The values are from the {@link HdmiTypes} group.
	 */
	public int[] getSupportedModes() {
		// Check for null before reading this array, because it is null when no HDMI sink is
		// plugged in. The values are HdmiTypes codes, which are separate from the audio MODE_
		// constants of this class.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Get the current HDMI mode.
	 *
	 * <p>This method will get whatever the resolution is, either manually set or automatic.
	 *
	 * @return The current HDMI mode. The value is contained in the {@link HdmiTypes} group.
	 */
	public int getCurrentMode() {
		// The video mode codes come from HdmiTypes. Keep them apart from this class's MODE_
		// values, which are audio modes and overlap them in range: MODE_UNKNOWN is -1 here but 0
		// in HdmiTypes.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Is the current Mode is Auto.
	 *
	 * <p>This method return true if the current mode is on automatic.
	 *
	 * @return true if value is on auto or false if the resolution has been manually set.
	 */
	public boolean isModeAuto() {
		// This returns false after a manual setMode. Calling setModeAuto(true) gives resolution
		// control back to the platform.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Manually change the resolution.
	 *
	 * <p>Request the HDMI module to set a new resolution.
	 *
	 * @param mode The wanted resolution. See {@link HdmiTypes} for more information.
	 * @param force Force the change (no HDMI dongle check).
	 * @return 0 on success, negative integer otherwise.
	 */
	public int setMode(int mode, boolean force) {
		// With force set to true, the sink check is skipped. That can select a resolution the
		// display cannot show, so pass true only for an explicit user choice. The result is
		// negative on failure.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Set the resolution to auto or manual.
	 *
	 * <p>If true then the platform chooses the resolution automatically.
	 *
	 * @param toggle the value of the toggle. True is the active value. Setting a value that is
	 *            already set has no effect.
	 * @return 0 on success, negative integer otherwise.
	 */
	public int setModeAuto(boolean toggle) {
		// Setting the value that is already set has no effect. The result is negative on failure.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Return the current HDMI audio mode.
	 *
	 * <p>Retrieve the current HDMI audio mode by returning the last
	 * value defined by setAudioMode(int).
	 *
	 * @return An integer corresponding to a MODE_ constant of this class.
	 *
	 * @see #setAudioMode(int)
	 */
	public int getAudioMode() {
		// This returns the last value set, not a fresh reading from the sink, so it can differ
		// from what is actually playing.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Change the HDMI audio Mode.
	 *
	 * <p>Possible values are the MODE_ constants of this class, such as
	 * {@link #MODE_NONE}, {@link #MODE_PCM} and {@link #MODE_PASSTHROUGH}.
	 *
	 * @param mode the new HDMI audio mode.
	 * @return 0 on success, an error code otherwise.
	 *
	 * @see #getAudioMode()
	 */
	public int setAudioMode(int mode) {
		// Pass only MODE_ constants from this class. Any non-zero result means the mode was not
		// applied.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Retrieve the audio delay value.
	 *
	 * <p>This value is expressed in milliseconds (ms).
	 *
	 * @return the audio delay.
	 */
	public int getAudioDelay() {
		// The value is in milliseconds, and setAudioDelay should keep it within
		// getMaximumAudioDelay().
		throw new RuntimeException("Stub!");
	}

	/**
	 * Set an audio delay.
	 *
	 * <p>This method set the audio delay in milliseconds (ms).
	 *
	 * @param ms the audio delay in milliseconds.
	 * @return 0 on success, integer value otherwise.
	 */
	public int setAudioDelay(int ms) {
		// Check ms against getMaximumAudioDelay() before calling. A non-zero return means the
		// delay was not applied.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Get the maximum value for audio delay.
	 *
	 * @return The maximum allowed value for audio delay in ms.
	 */
	public int getMaximumAudioDelay() {
		// The upper bound in milliseconds for setAudioDelay.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Get the raw EDID. (Extended Display Identification Data).
	 *
	 * @return byte array representing the raw EDID.
	 */
	public byte[] getRawEdid() {
		// The raw EDID bytes, with no parsing or checking done here.
		throw new RuntimeException("Stub!");
	}

}
