package com.belvonor.stb.preferences;

/**
 * Allow the user to control the audio preferences and streams.
 *
 */
public class AudioPrefManager {
	/**
	 * Apps cannot create AudioPrefManager directly. The constructor is package-private and throws
	 * in this form.
	 */
	AudioPrefManager() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Gets the audio preference given its rank.
	 *
	 * @param nRank The rank of the audio preference
	 * @return String like: LLL (null for none)
	 * @see #setAudioPreference(int, String)
	 */
	public String getAudioPreference(int nRank) {
		// Ranks are bounded by getMaxAudioPreferences(). A null result means no preference is set
		// at that rank.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Sets the audio preference given its rank and audio ISO language.
	 *
	 * @param nRank   The rank of the audio preference
	 * @param asValue String like: LLL (null for none)
	 * @see #getAudioPreference(int)
	 */
	public void setAudioPreference(int nRank, String asValue) {
		// Passing null clears the preference at this rank. Language codes are three-letter
		// strings, for example "eng".
		throw new RuntimeException("Stub!");
	}

	/**
	 * Check if audio description is enabled.
	 *
	 * @return true if use of audio description is enabled.
	 * @see #enableAudioDescription(boolean)
	 */
	public boolean isAudioDescriptionEnabled() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Enable the audio description.
	 *
	 * @param aState true is this mode shall be set.
	 * @see #isAudioDescriptionEnabled()
	 */
	public void enableAudioDescription(boolean aState) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Get the maximum audio preference value.
	 *
	 * @return integer value.
	 * @see #setAudioPreference(int, String)
	 */
	public int getMaxAudioPreferences() {
		// This is the upper bound for the nRank values used with get and setAudioPreference.
		throw new RuntimeException("Stub!");
	}

	/**
	 * User audio fader setup.
	 *
	 * @param anValue percentage of music loudness.
	 *                <p><ul>No music at value 0.</ul></p>
	 *                <p><ul>All music at value 100.</ul></p>
	 */
	public void setAudioFader(int anValue) {
		// The value is a percentage from 0 to 100: 0 removes the music and 100 keeps all of it.
		throw new RuntimeException("Stub!");
	}
}
