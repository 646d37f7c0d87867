package tv.caldelio.threeready.player.commands;

import android.os.Bundle;

import java.util.List;

import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.player.PlaybackKeys;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

/**
 * Command to start a live playback.
 */
public class LiveStartCommand extends ResolveStartCommand {

    protected final TvChannel channel;
    protected final List<PlaybackOptionType> playbackOptions;

    public LiveStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras, TvChannel channel, List<PlaybackOptionType> playbackOptions) {
        super(id, type, control, extras);
        this.channel = channel;
        this.playbackOptions = playbackOptions;
    }

    protected void resolveTimeout() throws PlaybackException {
        super.resolve();
    }

    @Override
    public void resolve() throws PlaybackException {
        // This is a separate hook so subclasses can change the base resolve step without replacing
        // the channel and argument handling.
        resolveTimeout();

        // The extras are the started item's bundle, which the main thread fills with the player
        // data meanwhile. A Bundle is not thread-safe: it is copied under its lock, and the
        // command goes on with its own copy, taken again once the session is open.
        Bundle args = copyOfExtras();
        args.putParcelable(PlaybackKeys.EXTRA_CHANNEL, channel);

        Bundle buf = control.resolveCommandArguments(args);
        extras = copyOfExtras();
        extras.putParcelable(PlaybackKeys.EXTRA_CHANNEL, channel);
        // All resolver results are merged, unlike addSessionInfo, which copies only the stream
        // keys.
        extras.putAll(buf);
    }

    private Bundle copyOfExtras() {
        synchronized (extras) {
            return new Bundle(extras);
        }
    }

    /**
     * The first option is the current one; any further options are fallbacks.
     */
    @Override
    public boolean hasFallback() {
        return playbackOptions != null && playbackOptions.size() > 1;
    }

    /**
     * Throws when no options list exists. An empty list would make subList(1, 0) throw
     * IndexOutOfBoundsException.
     */
    public List<PlaybackOptionType> getFallbacks() {
        if (playbackOptions == null) {
            throw new UnsupportedOperationException("StartCommand is not for a channel");
        }
        return playbackOptions.subList(1, playbackOptions.size());
    }

    /**
     * Throws NullPointerException if the channel is null; toString and playbackId both call this.
     */
    public String getChannelId() {
        return channel.getId();
    }

    public TvChannel getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        return super.toString("channelId", getChannelId());
    }

    @Override
    public LiveStartCommand cloneCommand(long id) {
        return new LiveStartCommand(id, type, control, extras, channel, playbackOptions);
    }

    @Override
    public Comparable<String> playbackId() {
        return getChannelId();
    }
}
