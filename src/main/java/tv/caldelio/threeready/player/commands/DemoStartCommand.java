/*
 * Starts a demo playback of a broadcast. Resolution adds the broadcast to the extras and hands
 * them to the resolver control. It then copies the stream URL, licence URL and DRM id that the
 * control returns back into the extras through addSessionInfo. The broadcast id is the playback
 * identity, and resolve does not read the start-over flag, which is only stored and exposed.
 */
package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start a demo playback of an asset.
 */
public class DemoStartCommand extends ResolveStartCommand {

    private final Broadcast broadcast;
    private final boolean startOver;

    public DemoStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras, Broadcast broadcast, boolean startOver) {
        super(id, type, control, extras);
        this.broadcast = broadcast;
        this.startOver = startOver;
    }

    @Override
    public void resolve() throws PlaybackException {
        super.resolve();
        extras.putParcelable(PlaybackKeys.EXTRA_BROADCAST, broadcast);

        Bundle sessionInfo = control.resolveCommandArguments(extras);
        addSessionInfo(sessionInfo);
    }

    @Override
    public DemoStartCommand cloneCommand(long id) {
        return new DemoStartCommand(id, type, control, extras, broadcast, startOver);
    }

    @Override
    public Comparable<String> playbackId() {
        // A missing broadcast yields a null identity rather than an exception.
        return broadcast == null ? null : broadcast.getId();
    }

    public boolean isStartOver() {
        return startOver;
    }
}
