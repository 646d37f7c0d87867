package com.belvonor.stb.dvr;

import android.net.Uri;

/**
 * Definitions for the Belvonor DVR content provider.
 */
public final class DvrContract {

	/**
	 * The authority for the Belvonor DVR provider.
	 */
	public static final String AUTHORITY = "com.belvonor.stb.dvr";

	/**
	 * Every member here throws at run time, so the real behaviour comes only from the platform's
	 * own copy of this class. The package-private constructor keeps apps from creating one.
	 */
	DvrContract() { throw new RuntimeException("Stub!"); }

	/**
	 * Build the content URI for a given record.
	 * @param recordId The id for the record of interest.
	 *
	 * @return The content URI for the given record.
	 */
	public static Uri buildRecordUri(long recordId) { throw new RuntimeException("Stub!"); }

	/**
	 * Constants for Belvonor DVR content provider.
	 */
	public static final class Records {
		/**
		 * The MIME type for a content URI containing one or more records.
		 */
		public static final String CONTENT_TYPE =
				"vnd.android.cursor.dir/record";

		/**
		 * The MIME type for a content URI containing an individual record.
		 */
		public static final String CONTENT_ITEM_TYPE =
				"vnd.android.cursor.item/record";

		/**
		 * The content URI for a single record. It must contain an
		 * application-specific ID appended as an extension path segment.
		 */
		public static final Uri CONTENT_URI = null;

		/**
		 * Column: operator_foreign_key
		 * <p>read-only</p>
		 */
		public static final String COLUMN_OPERATOR_FOREIGN_KEY = "operator_foreign_key";

		/**
		 * Column: The poster art of the record, set by the app.
		 * <p>read-only</p>
		 */
		public static final String COLUMN_POSTER_ART_URI = "poster_art_uri";

		/**
		 * Column: start_time_utc_millis
		 * <p>read-only</p>
		 */
		public static final String COLUMN_START_TIME_UTC_MILLIS = "start_time_utc_millis";

		/**
		 * Column: duration_millis
		 * <p>read-only</p>
		 */
		public static final String COLUMN_DURATION_MILLIS = "duration_millis";

		/**
		 * State when the entry is only scheduled, the recording will occur later
		 */
		public static final int STATE_TO_HAPPEN = 0;

		/**
		 * State when the recording is in progress
		 */
		public static final int STATE_IN_PROGRESS = 1;

		/**
		 * State when the recording is over
		 */
		public static final int STATE_DONE = 2;

		/**
		 * State when the recording has been stopped because the box was shut down
		 */
		public static final int STATE_STOPPED_SHUTDOWN = 16;

		/**
		 * State when the recording has been stopped because the storage was unplugged
		 */
		public static final int STATE_STOPPED_UNPLUGGED = 32;

		/**
		 * State when the recording could not be enabled
		 */
		public static final int STATE_NOT_ENABLED = 64;

		/**
		 * Column: The state of the record.
		 *
		 * <p>Type: INTEGER
		 * <p>Can be used in select
		 * <p>read-only
		 */
		public static final String COLUMN_STATE = "state";

		/**
		 * Get the progression part of a record state.
		 *
		 * @param state The state of the record, as stored in {@link #COLUMN_STATE}.
		 *
		 * @return The progression of the record.
		 */
		public static int getProgression(int state) { throw new RuntimeException("Stub!"); }

		/**
		 * Get the error part of a record state.
		 *
		 * @param state The state of the record, as stored in {@link #COLUMN_STATE}.
		 *
		 * @return The error of the record.
		 */
		public static int getError(int state) { throw new RuntimeException("Stub!"); }

		/**
		 * Column: channel_number
		 * <p>read-only</p>
		 */
		public static final String COLUMN_CHANNEL_NUMBER = "channel_number";

		/**
		 * Column: channel_name
		 * <p>read-only</p>
		 */
		public static final String COLUMN_CHANNEL_NAME = "channel_name";

		/**
		 * Column: title
		 * <p>read-only</p>
		 */
		public static final String COLUMN_TITLE = "title";

		/**
		 * Column: short_description
		 * <p>read-only</p>
		 */
		public static final String COLUMN_SHORT_DESCRIPTION = "short_description";

		/**
		 * Column: long_description
		 * <p>read-only</p>
		 */
		public static final String COLUMN_LONG_DESCRIPTION = "long_description";

		/**
		 * Column: broadcast_genre
		 * <p>read-only</p>
		 */
		public static final String COLUMN_BROADCAST_GENRE = "broadcast_genre";

		/**
		 * Column: end_time_utc_millis
		 * <p>read-only</p>
		 */
		public static final String COLUMN_END_TIME_UTC_MILLIS = "end_time_utc_millis";

		/**
		 * Records only groups constants and static helpers, so nothing outside the package should
		 * create it. The constructor throws in this form anyway.
		 */
		Records() { throw new RuntimeException("Stub!"); }
	}
}
