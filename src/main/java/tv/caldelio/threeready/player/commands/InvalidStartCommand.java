/*
 * Represents a start request for a channel with no playable option. It is built with null extras,
 * and its resolution always fails with a PlaybackException that names the channel. Its playback
 * identity is null.
 */
package tv.caldelio.threeready.player.commands;

import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Invalid/ empty start command to start a not playbackable asset.
 */
public class InvalidStartCommand extends ResolveStartCommand {

    protected final String mChannelId;

    public InvalidStartCommand(long id, PlaybackType playbackType, PlaybackControl control, String channelId) {
        super(id, playbackType, control, null);
        this.mChannelId = channelId;
    }

    @Override
    public void resolve() throws PlaybackException {
        // The base resolution is not run; throwing is the whole outcome, so callers see the
        // failure at the resolve step.
        throw new PlaybackException("No playback options for channel: " + mChannelId);
    }

    @Override
    public String toString() {
        return super.toString("channelId", mChannelId);
    }

    @Override
    public InvalidStartCommand cloneCommand(long id) {
        return new InvalidStartCommand(id, type, control, mChannelId);
    }

    @Override
    public Comparable<String> playbackId() {
        return null;
    }
}
