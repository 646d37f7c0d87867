/*
 * Declares how playback commands are built. The start methods return arrays of commands, and the
 * control methods (app start, metadata change, stop, mute, pause, jump, track selection) return a
 * single command. Most methods take a long context, and the two overloads without one leave its
 * choice to the implementation. initialize supplies the ControlProvider, held through a
 * WeakReference, which implementations may use to look up controls.
 */
package tv.caldelio.threeready.player;

import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;

/**
 * Interface for creating {@link PlaybackCommand}s.
 */
public interface CommandFactory {

    /**
     * The caller passes only the channel, and the implementation works out both the context and
     * the playback options.
     */
    PlaybackCommand[] makeLiveStartCommand(TvChannel channel, Bundle bundle);
    /**
     * The caller supplies the context and playback options directly, for when these are already
     * known.
     */
    PlaybackCommand[] makeLiveStartCommand(long context, TvChannel channel, List<PlaybackOptionType> playbackOptionTypes, Bundle bundle);

    /**
     * Builds commands that start a replay of a broadcast on the given channel; startOver is passed
     * through to the command unchanged.
     */
    PlaybackCommand[] makeLiveReplayStartCommand(long context, Broadcast broadcast, TvChannel channel, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeReplayStartCommand(long context, Broadcast broadcast, TvChannel channel, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeDemoStartCommand(long context, Broadcast broadcast, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeRadioStartCommand(TvChannel channel, Bundle bundle);

    PlaybackCommand[] makeVodStartCommand(long context, VodItem vodItem, VodVariant vodVariant, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeRecordingStartCommand(long context, Recording recording, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeLiveRecordingStartCommand(long context, Recording recording, boolean startOver, Bundle bundle);

    PlaybackCommand[] makeTrailerStartCommand(long context, VodItem vodItem, Bundle bundle);

    PlaybackCommand[] makeTutorialStartCommand(long context, String assetId, Bundle bundle);

    /**
     * Returns a single command rather than an array, unlike the other start methods.
     */
    PlaybackCommand makeAppStartCommand(long context, String packageName, Intent intent, Bundle bundle);

    PlaybackCommand makeMetadataChangedCommand(long context, Bundle bundle);

    PlaybackCommand makeStopCommand(long context);
    PlaybackCommand makeMuteCommand(long context);
    PlaybackCommand makeUnMuteCommand(long context);

    PlaybackCommand makeForceStopCommand(long context);

    PlaybackCommand makePauseCommand(long context);
    PlaybackCommand makeResumeCommand(long context);

    /**
     * When shouldJumpFromStart is true, jump is an absolute position; otherwise it is an offset
     * from the current position.
     */
    PlaybackCommand makeJumpCommand(long context, long jump, boolean shouldJumpFromStart);

    PlaybackCommand makeSelectAudioCommand(long context, String audioTrackId);
    PlaybackCommand makeSelectSubtitleCommand(long context, String subtitleTrackId);

    /**
     * Implementations that resolve controls through the provider need this call before any start
     * method is used.
     */
    void initialize(WeakReference<ControlProvider> controlManager);
}
