/*
 * Drives a rotating display of timeline images and, when a BlobGetter is supplied, periodic blob
 * refreshes. updateBlob parses a blob through Blob and, with a getter, arms refreshBlobTimer. For
 * a new timeline it resets to entry 0, shows that entry through ImageViewUpdater and arms
 * refreshImageTimer. Each image timer expiry runs RefreshImageTask, which advances the index
 * cyclically and re-arms the timer. surfaceId carries the hash of the last accepted blob into the
 * next parse and fetch, and the entry list and index are changed under this instance's monitor.
 */
package com.dorsafen.nxg.quickmarkview;

import java.util.ArrayList;

class Core {
	// parameters passed to constructor
	private final QMMessageListener messageListener;
	private final QMErrorListener errorListener;
	private final SignatureCalculator signatureCalculator;
	private final BlobSaver blobSaver;
	private final ImageViewUpdater imageViewUpdater;
	private final BlobGetter blobGetter; // only if pull mode

	private String surfaceId;
	private ArrayList<TimelineEntry> timelineEntries;
	/**
	 * Index of the entry currently shown; reset to 0 whenever a new timeline is installed.
	 */
	private int entryIdx = 0;
	private final OneShotTimer refreshImageTimer;
	/**
	 * Stays null without a BlobGetter; each use either checks for null or runs only when
	 * blobGetter is set.
	 */
	private OneShotTimer refreshBlobTimer;

	Core(QMMessageListener _messageListener, QMErrorListener _errorListener,
		 SignatureCalculator _signatureCalculator, BlobSaver _blobSaver, ImageViewUpdater _imageViewUpdater,
		 BlobGetter _blobGetter) throws BadParameterException {
		if (_signatureCalculator == null)
			throw new BadParameterException("signatureCalculator cannot be null");

		if (_errorListener == null)
			throw new BadParameterException("errorListener cannot be null");

		if (_imageViewUpdater == null)
			throw new BadParameterException("imageViewUpdater cannot be null");

		messageListener = _messageListener;
		errorListener = _errorListener;
		signatureCalculator = _signatureCalculator;
		blobSaver = _blobSaver;
		imageViewUpdater = _imageViewUpdater;
		blobGetter = _blobGetter;

		refreshImageTimer = new OneShotTimer("image", messageListener);

		if (blobGetter != null)
			refreshBlobTimer = new OneShotTimer("blob", messageListener);
	}

	/**
	 * Captures the surface ID when the timer is armed, so the fetch refers to the timeline
	 * accepted at that moment. A false return from getNewBlob reports networkError and nothing is
	 * rescheduled, because a refresh is armed only inside updateBlob when a new blob arrives.
	 */
	static class RefreshBlobTask implements OneShotTimerListener {
		private final BlobGetter mBlobGetter;
		private final QMErrorListener mErrorListener;
		private final QMMessageListener mMessageListener;
		private final String mSurfaceId;

		RefreshBlobTask(BlobGetter blobGetter, QMErrorListener errorListener,
						QMMessageListener messageListener, String surfaceId) {
			mBlobGetter = blobGetter;
			mErrorListener = errorListener;
			mMessageListener = messageListener;
			mSurfaceId = surfaceId;
		}

		@Override
		public void onTimerElapsed() {
			if (mBlobGetter != null) {
				// call the getBlob method to get a new blob
				boolean cbRet = mBlobGetter.getNewBlob(mSurfaceId);
				// if call failed, give up with blob => stop
				if (!cbRet) {
					// call failed => give up (no more blob)
					if (mMessageListener != null)
						mMessageListener.onMessage("core - getNewBlobCb failed: blob won't be refreshed anymore");

					mErrorListener.onError(Error.networkError, "failed to get blob");
				}
			}
		}
	}

	String getSurfaceId() {
		return surfaceId;
	}

	/**
	 * Does nothing until a non-empty timeline exists, so a pause before the first blob leaves the
	 * blob timer running.
	 */
	synchronized void pauseTimeline() {
		if ((timelineEntries != null) && !timelineEntries.isEmpty()) {
			if (refreshBlobTimer != null)
				refreshBlobTimer.pause();

			refreshImageTimer.pause();
		}
	}

	synchronized void resumeTimeline() {
		if ((timelineEntries != null) && !timelineEntries.isEmpty()) {
			if (refreshBlobTimer != null)
				refreshBlobTimer.resume();

			refreshImageTimer.resume();
		}
	}

	/**
	 * Advances cyclically: with 3 entries, index 2 wraps to 0. With one entry the index does not
	 * change, so the image is not re-sent and no timer is re-armed, leaving that image shown.
	 */
	synchronized void processNextImage() {
		final int OLD_ENTRY_IDX = entryIdx;

		if (timelineEntries.size() > 0) {
			entryIdx = (entryIdx + 1) % timelineEntries.size();
			if (entryIdx != OLD_ENTRY_IDX) {
				if (messageListener != null)
					messageListener.onMessage("core - switching to img " + entryIdx + " / " + timelineEntries.size());

				notifySurface();
				scheduleNextImage();
			}
		}
	}

	private void notifySurface() {
		if (imageViewUpdater != null) {
			byte[] surface = timelineEntries.get(entryIdx).surface;
			imageViewUpdater.updateImageView(surface);
		}
	}

	private void scheduleNextImage() {
		int refreshDuration = timelineEntries.get(entryIdx).duration;

		// enforce a minimum display duration of one second
		if (refreshDuration < 1000) {
			refreshDuration = 1000;
		}

		// schedule next task
		refreshImageTimer.fireAfter(refreshDuration, new RefreshImageTask());
		if (messageListener != null)
			messageListener.onMessage("core - schedule timer for next image in " + refreshDuration + "ms");
	}

	/**
	 * Passes the current surfaceId as the previous one, so a reuse blob is accepted only if its
	 * hash matches. Any failure is logged and rethrown as BlobParsingException with the same
	 * message, and the timeline, surface ID and timers stay unchanged.
	 */
	void updateBlob(byte[] blobData, boolean checkValidityDisabled) throws BlobParsingException {
		Blob blob;

		try {
			blob = new Blob(blobData, checkValidityDisabled, surfaceId, signatureCalculator, blobSaver);
			blob.parse();
		} catch (BlobParsingException | BadParameterException e) {
			if (messageListener != null)
				messageListener.onMessage("core.updateBlob - error: " + e.getMessage());

			throw new BlobParsingException(e.getMessage());
		}

		if (blobGetter != null) {
			// Milliseconds; values under 5000 are raised to 5000.
			int blobFetchInterval = blob.getFetchInterval();
			/* enforce minimum interval of 5 seconds */
			if (blobFetchInterval < 5000)
				blobFetchInterval = 5000;
			/* get current surface ID */
			surfaceId = blob.getSurfaceId();
			/* schedule refresh try in 'interval' milliseconds */
			RefreshBlobTask refreshBlobTask = new RefreshBlobTask(blobGetter, errorListener, messageListener, surfaceId);
			if (messageListener != null)
				messageListener.onMessage("core - updateBlob - schedule timer for next blob in " + blobFetchInterval + "ms");

			refreshBlobTimer.fireAfter(blobFetchInterval, refreshBlobTask);
		}

		// A reuse blob keeps the current entries, index and image timer; only the fetch timer was
		// re-armed above.
		if (blob.isReusePreviousTimeline())
			return;

		synchronized (this) {
			entryIdx = 0;
			// Takes the Blob's own list object, not a copy; parse guarantees it is non-empty on
			// this path.
			timelineEntries = blob.getTimelineEntries();

			// display first image
			notifySurface();

			// schedule next image
			if (timelineEntries.size() > 0) {
				scheduleNextImage();
			}
		}
	}

	/**
	 * Cancels both timers before clearing the entries, which empties the list object that came
	 * from the Blob.
	 */
	void close() {
		if (refreshBlobTimer != null)
			refreshBlobTimer.cancel();

		refreshImageTimer.cancel();

		if (timelineEntries != null) {
			timelineEntries.clear();
		}
	}

	/**
	 * Non-static so the expiry can call processNextImage on this Core, which takes the monitor
	 * before touching the index.
	 */
	class RefreshImageTask implements OneShotTimerListener {
		@Override
		public void onTimerElapsed() {
			processNextImage();
		}
	}
}
