/*
 * Opens a streaming session for the recording passed in the command arguments, starting at the
 * requested position. Everything after the session is open is handled by the parent OTT control.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Defines a PlaybackControl implementation for playing recordings.
 */
public class RecordingControl extends OttControl {
    private static final String TAG = "tv.caldelio.threeready.player.controls.RecordingControl";

    public RecordingControl(Context context, PlaybackDomain domain, ViewGroup playbackViewContainer, OTVVideoView playbackView) {
        super(context, domain, playbackViewContainer, playbackView);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        Recording recording = args.getParcelable(PlaybackKeys.EXTRA_RECORDING);
        // A missing start position defaults to 0, so playback starts from the beginning of the
        // recording.
        long playbackStartTime = args.getLong(PlaybackKeys.EXTRA_START_POS, 0);
        try {
            // The id is read inside the try, so a missing recording parcel fails here and surfaces
            // as a SessionOpenException rather than an uncaught exception.
            Log.d(TAG, "open session with eventId = " + recording.getId());
            return sessionProxy.openRecordingStreamingSession(recording, playbackStartTime);
        } catch (Exception e) {
            Log.e(TAG, "Exception while opening the session.", e);
            // The cause is only logged; callers receive a SessionOpenException without it.
            throw new SessionOpenException();
        }
    }
}
