package com.belvonor.stb.dvr;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Manager class for the platform specific DVR features.
 */
public class DvrManager {
	/**
	 * Action sent when the storage is plugged and the memory is ready to use.
	 */
	public static final String ACTION_STORAGE_READY = "com.belvonor.stb.dvr.manager.action.STORAGE_READY";

	/**
	 * Action sent when the storage is plugged but not formatted and paired.
	 */
	public static final String ACTION_STORAGE_PLUGGED = "com.belvonor.stb.dvr.manager.action.STORAGE_PLUGGED";

	/**
	 * Action sent when the storage is unplugged and can't be used anymore.
	 */
	public static final String ACTION_STORAGE_UNPLUGGED = "com.belvonor.stb.dvr.manager.action.STORAGE_UNPLUGGED";

	/**
	 * Action sent when there was an issue with the storage and it can't be used anymore.
	 */
	public static final String ACTION_STORAGE_UNMOUNTED = "com.belvonor.stb.dvr.manager.action.STORAGE_UNMOUNTED";

	/**
	 * Status when the disk is almost full.
	 */
	public static final int STATUS_HDD_ALMOST_FULL = 0;

	/**
	 * Status when the disk is full.
	 */
	public static final int STATUS_HDD_FULL = 1;

	/**
	 * Status chosen after no more place in disk.
	 */
	public static final int STATUS_HDD_FULL_STOP = 2;

	/**
	 * Timeshifting starts on zap.
	 */
	public static final int TIMESHIFT_START_ON_ZAP = 0;

	/**
	 * Timeshifting only starts when the user presses pause.
	 */
	public static final int TIMESHIFT_START_ON_PAUSE = 1;

	/**
	 * Key for recording unique identifier.
	 */
	public static final String KEY_RECORDING_ID = "dvr.key.recording.id";

	/**
	 * Key to retrieve conflicts.
	 */
	public static final String KEY_RECORDING_CONFLICTS = "dvr.key.recording.conflict";

	/**
	 * Key for scheduling errors fetched from last record.
	 */
	public static final String KEY_SCHEDULING_ERROR = "dvr.key.scheduling.error";

	/**
	 * Related to property of scheduling error. Reason is: endtime before starttime.
	 *
	 * @see #KEY_SCHEDULING_ERROR
	 */
	public static final int ERROR_ENDTIME_BEFORE_STARTTIME = 1;

	/**
	 * Related to property of scheduling error. Reason is: conflict detected.
	 *
	 * @see #KEY_SCHEDULING_ERROR
	 */
	public static final int ERROR_CONFLICTS_DETECTED = 2;

	/**
	 * Related to property of scheduling error. Reason is: can't planify that much recordings.
	 *
	 * @see #KEY_SCHEDULING_ERROR
	 */
	public static final int ERROR_BUNCH_OF_RECORDINGS = 3;

	/**
	 * Related to property of scheduling error. Reason is: state can't create a new recording.
	 *
	 * @see #KEY_SCHEDULING_ERROR
	 */
	public static final int ERROR_STATE = 4;

	/**
	 * Apps cannot create DvrManager directly, because the constructor is package-private. Every
	 * call throws "Stub!" unless the platform provides the real class.
	 */
	DvrManager() { throw new RuntimeException("Stub!"); }

	/**
	 * Retrieve the state of the storage (in sense of usb storage).
	 *
	 * @return true if the storage is inserted.
	 */
	public boolean isStoragePresent() { throw new RuntimeException("Stub!"); }

	/**
	 * Retrieve the state of the storage (in sense of usb storage).
	 *
	 * @return true if the storage is paired and ready to use.
	 */
	public boolean isStoragePaired() { throw new RuntimeException("Stub!"); }

	/**
	 * Format and pair the storage.
	 *
	 * @return 0 if successful. Otherwise, negative number.
	 */
	public int formatAndPairStorage() { throw new RuntimeException("Stub!"); }

	/**
	 * Retrieve a snapshot of the current state of the storage.
	 *
	 * @return Storage stats.
	 */
	public StorageStats getStorageStats() { throw new RuntimeException("Stub!"); }

	/**
	 * Schedule a recording.
	 *
	 * @param channelId The channel to be used.
	 * @param startTimeUtcMillis Start time in utc millis.
	 * @param endTimeUtcMillis End time in utc millis.
	 * @param title The title of the recording.
	 * @param shortDescription The short description of the recording.
	 * @return the identifier of the recording.
	 */
	public long record(long channelId, long startTimeUtcMillis, long endTimeUtcMillis, String title, String shortDescription) { throw new RuntimeException("Stub!"); }

	/**
	 * Schedule a recording.
	 *
	 * @param channelId The channel to be used.
	 * @param startTimeUtcMillis Start time in utc millis.
	 * @param endTimeUtcMillis End time in utc millis.
	 * @param title The title of the recording.
	 * @param shortDescription The short description of the recording.
	 * @return the scheduling result.
	 */
	public Bundle scheduleRecording(long channelId, long startTimeUtcMillis, long endTimeUtcMillis, String title, String shortDescription) { throw new RuntimeException("Stub!"); }

	/**
	 * Retrieve the last scheduling error for a recording.
	 *
	 * @param channelId The channel to be used.
	 * @param startTimeUtcMillis Start time in utc millis.
	 * @param endTimeUtcMillis End time in utc millis.
	 * @return the last error.
	 */
	public Bundle getLastError(long channelId, long startTimeUtcMillis, long endTimeUtcMillis) { throw new RuntimeException("Stub!"); }

	/**
	 * Delete a recording.
	 * <p>
	 * The URI must be built from the database, see
	 * {@link DvrContract#buildRecordUri(long)}
	 *
	 * @param recordingId The location of the recording from the database.
	 * @return the number of entries removed from the database.
	 */
	public int delete(String recordingId) { throw new RuntimeException("Stub!"); }

	/**
	 * Set the posterArt corresponding to this recording.
	 *
	 * @param recordingId The recording id.
	 * @param posterArt   The array of bytes corresponding to DVR recording's thumbnail.
	 */
	public void setPosterArtForRecord(long recordingId, byte[] posterArt) { throw new RuntimeException("Stub!"); }

	/**
	 * Grant timeshifting recording.
	 *
	 * @param grant true or false.
	 */
	public void grantTimeShifting(boolean grant) { throw new RuntimeException("Stub!"); }

	/**
	 * Grant recording.
	 *
	 * @param grant true or false.
	 */
	public void grantRecording(boolean grant) { throw new RuntimeException("Stub!"); }

	/**
	 * IsTimeshiftingGranted.
	 *
	 * @return status.
	 */
	public boolean isTimeShiftingGranted() { throw new RuntimeException("Stub!"); }

	/**
	 * IsRecordingGranted.
	 *
	 * @return status.
	 */
	public boolean isRecordingGranted() { throw new RuntimeException("Stub!"); }

	/**
	 * Get the DVR Timeshifting status.
	 *
	 * @return the value of the feature.
	 */
	public boolean isTimeShiftingEnabled() { throw new RuntimeException("Stub!"); }

	/**
	 * Get the DVR recording status.
	 *
	 * @return the value of the feature.
	 */
	public boolean isRecordingEnabled() { throw new RuntimeException("Stub!"); }

	/**
	 * Get the status of the timeshifting behaviour.
	 *
	 * @return status.
	 */
	public int getTimeshiftingMode() { throw new RuntimeException("Stub!"); }

	/**
	 * Set the status of the timeshifting behaviour.
	 *
	 * @param status Status to be used.
	 */
	public void setTimeshiftingMode(int status) { throw new RuntimeException("Stub!"); }

	/**
	 * The snapshot of the DVR storage stats.
	 *
	 * @see Parcelable
	 */
	public static class StorageStats implements Parcelable {

		/**
		 * StorageStats comes only from getStorageStats(), so callers should treat it as a
		 * point-in-time snapshot. Its sizes are in bytes, and the available size should not be
		 * read as staying current after the call.
		 */
		StorageStats() { throw new RuntimeException("Stub!"); }

		/**
		 * Parcelable needs this method. Any change to writeToParcel has to stay in step with the
		 * platform's reader, or unparcelled stats will come out wrong.
		 */
		@Override
		public int describeContents() { throw new RuntimeException("Stub!"); }

		/**
		 * The order in which fields are written here is the wire format that the platform reads
		 * back. Reordering the fields breaks compatibility between processes.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) { throw new RuntimeException("Stub!"); }

		/**
		 * Size available in bytes.
		 *
		 * @return the available size.
		 */
		public long getAvailableSize() { throw new RuntimeException("Stub!"); }

		/**
		 * Size total of the storage device.
		 *
		 * @return the total size.
		 */
		public long getTotalSize() { throw new RuntimeException("Stub!"); }

		/**
		 * This is only for logging. Its format is not a contract, so no code should parse it.
		 */
		@Override
		public String toString() { throw new RuntimeException("Stub!"); }
	}
}
