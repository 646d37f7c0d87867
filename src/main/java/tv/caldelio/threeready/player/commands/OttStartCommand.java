/*
 * Starts an OTT playback from a stream URL it already holds, with no resolver call. Resolution
 * writes the URL into the extras and, when start over is requested, also writes a start position
 * of 0. The URL is also the playback identity.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start an ott playback of an asset.
 */
public class OttStartCommand extends ResolveStartCommand {

    private final String playbackUrl;
    private final boolean startOver;

    public OttStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras, String playbackUrl, boolean startOver) {
        super(id, type, control, extras);
        this.playbackUrl = playbackUrl;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putString(PlaybackKeys.EXTRA_STREAM_URL, playbackUrl);
        // Without start over, any start position already in the extras is kept, and execute seeks
        // only when that position is above zero.
        if (startOver) {
            extras.putLong(PlaybackKeys.EXTRA_START_POS, 0);
        }
    }

    @Override
    public OttStartCommand cloneCommand(long id) {
        return new OttStartCommand(id, type, control, extras, playbackUrl, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        return playbackUrl;
    }
}
