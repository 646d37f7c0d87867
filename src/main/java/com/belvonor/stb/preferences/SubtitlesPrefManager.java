package com.belvonor.stb.preferences;

/**
 * Allow the user to control the subtitles settings, such as preferences, which language to use and streams.
 *
 */
public class SubtitlesPrefManager {
	/**
	 * Subtitles stream type is undefined.
	 */
	public static final int TYPE_UNDEFINED = 0;
	/**
	 * Subtitles stream type is DVB.
	 */
	public static final int TYPE_DVB = 1;
	/**
	 * Subtitles stream type is TELETEXT.
	 */
	public static final int TYPE_TELETEXT = 2;
	/**
	 * Subtitles stream type is SUBRIP.
	 */
	public static final int TYPE_SUBRIP = 3;
	/**
	 * Subtitles stream type is SUBSTATION.
	 */
	public static final int TYPE_SUBSTATION = 4;
	/**
	 * Subtitles stream type is SAMI.
	 */
	public static final int TYPE_SAMI = 5;
	/**
	 * Subtitles stream type is SCTE.
	 */
	public static final int TYPE_SCTE = 6;
	/**
	 * Subtitles stream type is SPU.
	 */
	public static final int TYPE_SPU = 7;
	/**
	 * Subtitles stream type is WEBVTT.
	 */
	public static final int TYPE_WEBVTT = 8;
	/**
	 * Subtitles stream type is ARIB.
	 */
	public static final int TYPE_ARIB = 9;
	/**
	 * Subtitles stream type is TTML.
	 */
	public static final int TYPE_TTML = 10;

	/**
	 * Apps cannot create SubtitlesPrefManager directly. The constructor is package-private and
	 * throws in this form.
	 */
	SubtitlesPrefManager() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Feature status.
	 *
	 * @return true if subtitles display is enabled.
	 */
	public boolean isSubtitlesDisplayEnabled() {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Enables subtitles display preference.
	 *
	 * @param aState Enable the subtitles display
	 */
	public void enableSubtitlesDisplay(boolean aState) {
		throw new RuntimeException("Stub!");
	}

	/**
	 * Retrieve the subtitles type. Allow controlling underlying platform subtitling
	 * features accessibility when the context changes. For example when the
	 * context of the media display is set to full screen, the numeric value of
	 * the enabled subtitles may be set to 0x7. When the context is set to windowed, then the numeric value of
	 * the enabled subtitles is set to 0x1.
	 *
	 * @return subtitles type. -1 means impossible to retrieve.
	 */
	public int getSubtitlesType() {
		// The result is a numeric subtitles type, and -1 means it could not be read. The
		// documented examples are 0x7 for full screen and 0x1 for windowed, so a different value
		// is expected when the display context changes.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Sets the subtitles type. Allow controlling underlying platform subtitling
	 * features accessibility when the context changes. For example when the
	 * context of the media display is set to full screen, the numeric value of
	 * the enabled subtitles may be set to 0x7. When the context is set to windowed, then the numeric value of
	 * the enabled subtitles is set to 0x1.
	 *
	 * @param aType subtitles type
	 */
	public void setSubtitlesType(int aType) {
		// Call this again whenever the display context changes, for example between full screen
		// and windowed, so the platform features follow the new context.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Gets the subtitles language preference given its rank.
	 *
	 * @param nRank The rank of the UI language
	 * @return String like: LLL (null for none)
	 */
	public String getSubtitlesLangPreference(int nRank) {
		// nRank must stay below getMaxSubtitlesLangPreferences(). A null result means no
		// preference is set at that rank.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Sets the subtitles language preference given its rank.
	 *
	 * @param nRank      The rank of the UI language
	 * @param alanguage String like: LLL (null for none)
	 */
	public void setSubtitlesLangPreference(int nRank, String alanguage) {
		// Passing null clears the preference at this rank. Language codes are three-letter
		// strings.
		throw new RuntimeException("Stub!");
	}

	/*
	 *
	 * Check if the Deaf and Hard of Hearing streams extension service is enabled.
	 *
	 * @return true if Deaf and Hard of Hearing subtitles preference is enabled.
	 *
	 */
	public boolean isSubtitlesHohEnabled() {
		// This is a separate preference from isSubtitlesDisplayEnabled.
		throw new RuntimeException("Stub!");
	}

	/*
	 * Enables Deaf and Hard of Hearing subtitles display preference.
	 *
	 * @param aState Enable Deaf and Hard of Hearing subtitles display
	 *
	 */
	public void enableSubtitlesHoh(boolean aState) {
		// This is stored apart from enableSubtitlesDisplay, so each one has to be set on its own.
		throw new RuntimeException("Stub!");
	}

	/**
	 * Retrieve the maximum subtitles preference levels . Note that
	 * platform maximum subtitles preference may vary depending on the
	 * platform. Some platforms have limited amount of preference levels set.
	 *
	 * @return the maximum subtitles preference levels
	 * @see #setSubtitlesLangPreference(int, String)
	 */
	public int getMaxSubtitlesLangPreferences() {
		// The value varies by platform. Read it at run time rather than assuming a fixed count of
		// ranks.
		throw new RuntimeException("Stub!");
	}
}
