/*
 * Starts a replay of a past broadcast on a channel. Resolution puts both the broadcast and the
 * channel into the extras and adds the start position and speed derived from bookmark, padding and
 * start over. It then asks the resolver control for session data and copies the returned stream
 * URL, licence URL and DRM id into the extras. The broadcast id is the playback identity.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start a replay playback of an asset.
 */
public class ReplayStartCommand extends ResolveStartCommand {
    private final Broadcast broadcast;
    private final TvChannel channel;
    private final boolean startOver;

    public ReplayStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extra, Broadcast broadcast, TvChannel channel, boolean startOver) {
        super(id, type, control, extra);
        this.broadcast = broadcast;
        this.channel = channel;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putParcelable(PlaybackKeys.EXTRA_BROADCAST, broadcast);
        extras.putParcelable(PlaybackKeys.EXTRA_CHANNEL, channel);

        addPositionInfo(extras, startOver);

        // Merge resolved args
        Bundle result = control.resolveCommandArguments(extras);
        addSessionInfo(result);
    }

    @Override
    public ReplayStartCommand cloneCommand(long id) {
        return new ReplayStartCommand(id, type, control, extras, broadcast, channel, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // Null without a broadcast. The channel plays no part here, so replays of one broadcast
        // share the same identity.
        return broadcast == null ? null : broadcast.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
