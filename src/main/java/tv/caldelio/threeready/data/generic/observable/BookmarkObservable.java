/*
 * Emits the more recent of a broadcast's replay bookmark and recording bookmark, and emits again
 * whenever the bookmarks content URI or that broadcast's recording URI changes. Subscribing
 * registers both observers and then publishes once, and every content change runs the same publish
 * path. The replay bookmark comes from the TV handler by blocking on its observable. The recording
 * bookmark comes from the PVR proxy, and a failed load counts as no bookmark.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;

/**
 * Observe the bookmark for a broadcast replay or recording.
 * Get the bookmark for recording and replay and return the one with the latest timestamp.
 *
 */
public class BookmarkObservable extends BaseContentObservableOnSubscribe<Bookmark> {
    static final String TAG = LogTag.makeTag(BookmarkObservable.class);

    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);
    private final TvHandler mTvHandler = Components.get(TvHandler.class);

    private Broadcast mBroadcast;
    /**
     * Passed unchanged to the TV handler when it fetches the replay bookmark.
     */
    private boolean mContinueWatch;

    public BookmarkObservable(Context context, Broadcast broadcast, boolean continueWatch) {
        super(context);
        mBroadcast = broadcast;
        mContinueWatch = continueWatch;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<Bookmark> emitter) {
        // The uri is ignored, so a change on either registered URI reloads both bookmarks.
        publishBookmark();
    }

    @Override
    public void subscribe(ObservableEmitter<Bookmark> emitter) throws Exception {
        // Must run before publishing, because publishBookmark reads the emitter field and does
        // nothing while it is null.
        super.subscribe(emitter);

        registerObserver(context, ConfigContract.Bookmarks.CONTENT_URI);
        registerObserver(context, PvrContract.buildRecordingUriForBroadcast(mBroadcast.getId()));
        publishBookmark();
    }

    private void publishBookmark() {
        if (emitter == null) {
            return;
        }

        Bookmark replayBookmark = getReplayBookmark();
        Bookmark recordingBookmark = getRecordingBookmark();

        // When both bookmarks are null nothing is emitted; when both exist a tie goes to the
        // recording, e.g. recording timestamp 500 against replay 500 publishes the recording
        // bookmark.
        if (replayBookmark == null && recordingBookmark != null) {
            publishBookmark(recordingBookmark);
        } else if (replayBookmark != null && recordingBookmark == null) {
            publishBookmark(replayBookmark);
        } else if (recordingBookmark != null) {
            publishBookmark(recordingBookmark.getTimestamp() >= replayBookmark.getTimestamp()
                    ? recordingBookmark
                    : replayBookmark);
        }
    }

    private void publishBookmark(Bookmark bookmark) {
        Log.d(TAG, "Publish bookmark: " +
                "duration = " + bookmark.getDuration() +
                ", position = " + bookmark.getPosition());
        emitter.onNext(bookmark);
    }

    private Bookmark getReplayBookmark() {
        // blockingSingle holds the calling thread until the handler's observable yields its one
        // item, and unlike the recording lookup an error from it is not caught here.
        return mTvHandler.getBookmarkForBroadcast(mBroadcast, mContinueWatch).blockingSingle();
    }

    private Bookmark getRecordingBookmark() {
        Bookmark bookmarkForRecording = null;
        try {
            // Any exception leaves this null, so only the replay bookmark can then be chosen.
            bookmarkForRecording = pvrProxy.getBookmarkForBroadcast(mBroadcast);
        } catch (Exception e) {
            // It's okay if the bookmark could not be loaded
        }
        return bookmarkForRecording;
    }
}
