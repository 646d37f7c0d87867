/*
 * A live OTT control that opens a channel streaming session from the TvChannel in the command
 * Bundle. Current position, buffer start and buffer end each return System.currentTimeMillis(), so
 * all three follow the wall clock rather than the player. Duration is DURATION_LIVE.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import dorsafen.otv.sdk.OTVVideoView;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.playback.model.session.OttStreamingSession;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.SessionOpenException;

/**
 * Control for playback of live streams delivered over OTT.
 */
public class LiveOttControl extends OttControl {

    public LiveOttControl(Context context, PlaybackDomain domain, ViewGroup container, OTVVideoView playbackView) {
        super(context, domain, container, playbackView);
    }

    @Override
    public long getCurrentPosition() {
        return System.currentTimeMillis();
    }

    @Override
    public long getBufferStart() {
        return System.currentTimeMillis();
    }

    @Override
    public long getBufferEnd() {
        return System.currentTimeMillis();
    }

    /**
     * Position and buffer end are both wall-clock time here, so live playback is always at the
     * edge.
     */
    @Override
    public long getOffset() {
        // Buffer end is read before current position in two separate clock reads, so the result is
        // 0 or a small negative number of ms.
        return getBufferEnd() - getCurrentPosition();
    }

    @Override
    public OttStreamingSession openStreamingSession(Bundle data) throws SessionOpenException {
        TvChannel channel = data.getParcelable(PlaybackKeys.EXTRA_CHANNEL);

        // A missing channel or any proxy error becomes a SessionOpenException, and the cause is
        // only logged.
        try {
            Log.d(TAG, "Opening streaming session for channel[" + channel.getId() + "]");
            // Only the channel id is passed to the proxy.
            return sessionProxy.openChannelOttStreamingSession(channel.getId());
        } catch (Exception e) {
            Log.e(TAG, "Failed to open streaming session", e);
            throw new SessionOpenException();
        }
    }


    @Override
    public long getDuration() {
        return DURATION_LIVE;
    }
}
