/*
 * Launches another Android application as a playback action instead of playing a stream. start
 * reads the package name, an optional Intent and an optional Bundle from the command extras inside
 * a task posted to the main handler, then reports ExactSuccess or ExactFailure for the request id.
 * stop always succeeds, and every other player command is answered at once with a failure, since
 * there is no stream to control.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.contract.PlaybackAction;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;
import tv.caldelio.threeready.player.results.ExactFailure;
import tv.caldelio.threeready.player.results.ExactSuccess;

public class AppControl extends OttControl {
    static final String TAG = LogTag.makeTag(AppControl.class);

    /**
     * Returned by getDispatchTimeout whatever the action.
     */
    private static final long TIMEOUT_DEFAULT = 1000;

    public AppControl(Context context, PlaybackDomain domain, ViewGroup container, OTVVideoView playbackView) {
        super(context, domain, container, playbackView);
    }

    /**
     * Returns the same Bundle instance rather than a copy, so start reads whatever the caller's
     * bundle holds when the posted task runs.
     */
    @Override
    public Bundle resolveCommandArguments(Bundle extras) {
        return extras;
    }

    @Override
    public void start(long requestId, Bundle extras) {
        // All work, including reading the extras, runs inside the posted task, so a null extras
        // bundle throws inside the try and is reported as a Generic failure carrying the exception
        // instead of escaping to the caller.
        mainHandler.post(() -> {
            try {
                String packageName = extras.getString(PlaybackKeys.EXTRA_PACKAGE_NAME);
                Intent appIntent = extras.getParcelable(PlaybackKeys.EXTRA_INTENT);
                Bundle appExtras = extras.getBundle(PlaybackKeys.EXTRA_BUNDLE);

                Log.d(TAG, "Opening application package[" + packageName + "] intent[" + appIntent + "] extras: ");
                // A missing BUNDLE extra leaves appExtras null, in which case there is nothing
                // to log.
                if (appExtras != null) {
                    for (String key : appExtras.keySet()){
                        Log.d(TAG, "key: " + key + ", value: " + appExtras.get(key));
                    }
                }

                boolean applicationOpened;
                // An explicit Intent takes precedence: when both EXTRA_INTENT and EXTRA_BUNDLE are
                // given, the bundle is only logged and not passed on.
                if (appIntent != null) {
                    applicationOpened = PackageUtils.openApplication(context.get(), packageName, appIntent);
                } else {
                    applicationOpened = PackageUtils.openApplication(context.get(), packageName, appExtras);
                }

                // A false return from PackageUtils is reported as Invalid with no exception, while
                // thrown errors end as Generic failures carrying the exception.
                if (applicationOpened) {
                    offerResult(new ExactSuccess(requestId));
                } else {
                    offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
                }
            } catch (Exception e) {
                offerResult(new ExactFailure(requestId, FailureReason.Generic, e));
            }
        });
    }

    @Override
    public void stop(long requestId) {
        // Nothing is kept running after the launch, so stopping succeeds immediately without
        // touching the launched application.
        offerResult(new ExactSuccess(requestId));
    }

    @Override
    public void pause(long requestId) {
        // Launched applications are not controlled from here, so pause and the track, seek and
        // mute commands below fail with Invalid for the given request id.
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void resume(long requestId) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void jump(long requestId, long position) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void selectAudioTrack(long requestId, String track) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void selectSubtitleTrack(long requestId, String track) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void mute(long requestId) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void unMute(long requestId) {
        offerResult(new ExactFailure(requestId, FailureReason.Invalid, null));
    }

    @Override
    public void notifyMetadataChange(long requestId, Bundle metaData) {
        // Metadata updates fail with Generic rather than Invalid, using the constructor without an
        // exception.
        offerResult(new ExactFailure(requestId, FailureReason.Generic));
    }

    @Override
    public long getOffset() {
        // No stream is played, so the offset is 0 and the playback URL and streaming session below
        // are null.
        return 0;
    }

    @Override
    protected String getPlaybackUrl() {
        return null;
    }

    @Override
    protected OttStreamingSession openStreamingSession(Bundle params) throws SessionOpenException {
        return null;
    }

    @Override
    public long getDispatchTimeout(PlaybackAction playbackAction) {
        return TIMEOUT_DEFAULT;
    }
}
