/*
 * Download states, each carrying a fixed integer code that fromValue maps back to the state by a
 * linear search.
 */
package dorsafen.otv.sdk.offline;

/**
 * Download states.
 */
public enum OTVDownloadState {
	STATE_PREPARING(0),
	STATE_PREPARED(1),
	STATE_RUNNING(2),
	STATE_PAUSED(3),
	STATE_SUCCESSFUL(100),
	STATE_FAILED(200);

	private final int mValue;

	OTVDownloadState(final int newValue) {
		mValue = newValue;
	}

	public int getValue() { return mValue; }

	public static OTVDownloadState fromValue(final int xValue)
	{
		OTVDownloadState[] states = OTVDownloadState.values();
		for (OTVDownloadState state : states) {
			if (state.getValue() == xValue)
				return state;
		}
		// An integer that matches no state, such as 4, gives null rather than an exception.
		return null;
	}
}
