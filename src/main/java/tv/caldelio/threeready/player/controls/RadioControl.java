/*
 * Opens a radio streaming session for the channel id in the command arguments and reports the
 * playback as live. All session handling, DRM setup and progress capping come from the parent OTT
 * control.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

public class RadioControl extends OttControl {
    static final String TAG = LogTag.makeTag(RadioControl.class);

    public RadioControl(Context context, PlaybackDomain domain, ViewGroup playbackViewContainer, OTVVideoView playbackView) {
        super(context, domain, playbackViewContainer, playbackView);
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle args) throws SessionOpenException {
        // Bundle.getString gives null when the key is absent, and that null is passed to the proxy
        // unchanged.
        String channelId = args.getString(PlaybackKeys.EXTRA_CHANNEL_ID);
        try {
            Log.d(TAG, "Open radio streaming session. " + channelId);
            return sessionProxy.openRadioStreamingSession(channelId);
        } catch(Exception e) {
            Log.e(TAG, "Exception while opening the session.", e);
            // Any proxy failure is logged with its cause and replaced by a SessionOpenException
            // that carries no cause, which the parent's resolveCommandArguments rethrows.
            throw new SessionOpenException();
        }
    }

    @Override
    public long getDuration() {
        // Radio is live, no fixed duration.
        return DURATION_LIVE;
    }
}
