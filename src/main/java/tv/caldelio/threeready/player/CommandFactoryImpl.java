/*
 * Builds playback commands. Each start command is paired with the PlaybackControl that the
 * ControlProvider from initialize returns for a fixed PlaybackDomain. Stop, mute, pause, resume,
 * jump, track-selection and metadata commands are built from their arguments alone and never touch
 * the provider. Each start method except makeAppStartCommand reads controller, so initialize must
 * run before any of them. The live and radio methods that take no context draw a fresh id from
 * PlaybackCommand.userIdCounter and load the channel's playback options through TvCacheProxy.
 * Start results come back as one-element arrays, except for the empty array for a live channel
 * with no options.
 */
package tv.caldelio.threeready.player;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.commands.AppStartCommand;
import tv.caldelio.threeready.player.commands.DemoStartCommand;
import tv.caldelio.threeready.player.commands.ForceStopCommand;
import tv.caldelio.threeready.player.commands.JumpCommand;
import tv.caldelio.threeready.player.commands.LiveStartCommand;
import tv.caldelio.threeready.player.commands.MetadataChangedCommand;
import tv.caldelio.threeready.player.commands.MuteCommand;
import tv.caldelio.threeready.player.commands.OttStartCommand;
import tv.caldelio.threeready.player.commands.PauseCommand;
import tv.caldelio.threeready.player.commands.RecordingStartCommand;
import tv.caldelio.threeready.player.commands.ReplayStartCommand;
import tv.caldelio.threeready.player.commands.ResumeCommand;
import tv.caldelio.threeready.player.commands.SelectAudioCommand;
import tv.caldelio.threeready.player.commands.SelectSubtitleCommand;
import tv.caldelio.threeready.player.commands.StopCommand;
import tv.caldelio.threeready.player.commands.TrailerStartCommand;
import tv.caldelio.threeready.player.commands.UnMuteCommand;
import tv.caldelio.threeready.player.commands.VodStartCommand;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;

public class CommandFactoryImpl implements CommandFactory {

    /**
     * Both dependencies come from Components when the field initializers run, that is, on every
     * construction, before the constructor body.
     */
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    protected final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final Application application;
    /**
     * Stays null until initialize is called. The WeakReference does not keep the provider
     * reachable, so it must stay alive elsewhere while commands are built.
     */
    private WeakReference<ControlProvider> controller;

    public CommandFactoryImpl(Application application) {
        this.application = application;
    }

    public void initialize(WeakReference<ControlProvider> controlManager) {
        // A later call replaces the previous provider reference, and commands built earlier keep
        // the control they were given.
        this.controller = controlManager;
    }

    @Override
    public PlaybackCommand[] makeLiveStartCommand(TvChannel channel, Bundle extras) {
        // Options are queried fresh on each call, so a change in connectivity between calls can
        // change the result.
        List<PlaybackOptionType> playbackOptionTypes =
                queryPlaybackOptions(channel.getId());

        // The new context id comes from the shared counter, so each call to this overload gets its
        // own id.
        return makeLiveStartCommand(PlaybackCommand.userIdCounter.getNextId(), channel, playbackOptionTypes, extras);
    }

    @Override
    public PlaybackCommand[] makeLiveStartCommand(long context, TvChannel channel, List<PlaybackOptionType> playbackOptionTypes, Bundle bundle) {
        // Returns an empty array rather than null, so callers can iterate the result without a
        // null check.
        if (playbackOptionTypes == null || playbackOptionTypes.isEmpty()) {
            // Can't create live playback start command, if channel
            // doesn't have supported playback options.
            return new PlaybackCommand[0];
        }

        PlaybackCommand playbackCommand = null;
        ControlProvider playbackControlProvider = controller.get();
        // Only the first option is used, so the order returned by the cache decides the transport.
        // For example, [Iptv, Ott] yields PlaybackType.LiveTvIpTv, the LiveTvIpTv control and a
        // selected list of just [Iptv].
        PlaybackOptionType prefferedPlaybackOption = playbackOptionTypes.get(0);
        // The command receives only the chosen option, not the full list.
        List<PlaybackOptionType> selectedPlaybackOptions = Collections.singletonList(prefferedPlaybackOption);

        // Each option maps to the PlaybackType and PlaybackDomain of the same name, so adding a
        // transport means adding a matching case here.
        switch (prefferedPlaybackOption) {
            case Ott:
                playbackCommand = new LiveStartCommand(context, PlaybackType.LiveTvOtt,
                        playbackControlProvider.getControl(PlaybackDomain.LiveTvOtt), bundle, channel,
                        selectedPlaybackOptions);
                break;
            case Iptv:
                playbackCommand = new LiveStartCommand(context, PlaybackType.LiveTvIpTv,
                        playbackControlProvider.getControl(PlaybackDomain.LiveTvIpTv), bundle, channel,
                        selectedPlaybackOptions);
                break;
            case DvbC:
                playbackCommand = new LiveStartCommand(context, PlaybackType.LiveTvDvbC,
                        playbackControlProvider.getControl(PlaybackDomain.LiveTvDvbC), bundle, channel,
                        selectedPlaybackOptions);
                break;
            case DvbT:
                playbackCommand = new LiveStartCommand(context, PlaybackType.LiveTvDvbT,
                        playbackControlProvider.getControl(PlaybackDomain.LiveTvDvbT), bundle, channel,
                        selectedPlaybackOptions);
                break;
        }

        return new PlaybackCommand[]{playbackCommand};
    }

    @Override
    public PlaybackCommand[] makeLiveReplayStartCommand(long context, Broadcast broadcast, TvChannel channel, boolean startOver, Bundle extras) {
        // LiveReplay and Replay share the Replay domain control and differ only in the
        // PlaybackType given to the command.
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new ReplayStartCommand(context, PlaybackType.LiveReplay, provider.getControl(PlaybackDomain.Replay),
                        extras, broadcast, channel, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeReplayStartCommand(long context, Broadcast broadcast, TvChannel channel, boolean startOver, Bundle extras) {
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new ReplayStartCommand(context, PlaybackType.Replay, provider.getControl(PlaybackDomain.Replay),
                        extras, broadcast, channel, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeDemoStartCommand(long context, Broadcast broadcast, boolean startOver, Bundle extras) {
        // Demo playback uses its own Demo domain control and takes no channel.
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new DemoStartCommand(context, PlaybackType.Demo, provider.getControl(PlaybackDomain.Demo),
                        extras, broadcast, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeRadioStartCommand(TvChannel channel, Bundle extras) {
        // Unlike live start, the option list is passed to the command unfiltered and unchecked,
        // and the Radio control is used whatever option types it holds.
        List<PlaybackOptionType> playbackOptionTypes = queryPlaybackOptions(channel.getId());

        ControlProvider provider = controller.get();
        PlaybackControl control = provider.getControl(PlaybackDomain.Radio);
        PlaybackCommand command =
                new LiveStartCommand(PlaybackCommand.userIdCounter.getNextId(), PlaybackType.Radio, control,
                        extras, channel, playbackOptionTypes);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeVodStartCommand(long context, VodItem vodItem, VodVariant vodVariant, boolean startOver, Bundle extras) {
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new VodStartCommand(context, PlaybackType.Vod, provider.getControl(PlaybackDomain.Vod),
                        extras, vodItem, vodVariant, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeRecordingStartCommand(long context, Recording recording, boolean startOver, Bundle extras) {
        // Recording and live recording both use the Recording domain control and differ only in
        // the PlaybackType.
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new RecordingStartCommand(context, PlaybackType.Recording,
                        provider.getControl(PlaybackDomain.Recording), extras, recording, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeLiveRecordingStartCommand(long context, Recording recording, boolean startOver, Bundle extras) {
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new RecordingStartCommand(context, PlaybackType.LiveRecording,
                        provider.getControl(PlaybackDomain.Recording), extras, recording, startOver);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeTrailerStartCommand(long context, VodItem vodItem, Bundle extras) {
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new TrailerStartCommand(context, PlaybackType.VodTrailer, provider.getControl(PlaybackDomain.Trailer),
                        extras, vodItem, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeTutorialStartCommand(long context, String assetId, Bundle extras) {
        ControlProvider provider = controller.get();
        PlaybackCommand command =
                new OttStartCommand(context, PlaybackType.Tutorial, provider.getControl(PlaybackDomain.Tutorial),
                        extras, assetId, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand makeAppStartCommand(long context, String packageName, Intent intent, Bundle extras) {
        ControlProvider provider = controller.get();
        // Returned directly rather than wrapped in an array, matching the interface.
        return new AppStartCommand(context, PlaybackType.App, provider.getControl(PlaybackDomain.App),
                extras, packageName, intent);
    }

    @Override
    public PlaybackCommand makeStopCommand(long context) {
        // Like the following control commands, this is built from the context alone and carries no
        // PlaybackControl.
        return new StopCommand(context);
    }

    @Override
    public PlaybackCommand makeMuteCommand(long context) {
        return new MuteCommand(context);
    }

    @Override
    public PlaybackCommand makeUnMuteCommand(long context) {
        return new UnMuteCommand(context);
    }

    @Override
    public PlaybackCommand makeForceStopCommand(long context) {
        return new ForceStopCommand(context);
    }

    @Override
    public PlaybackCommand makePauseCommand(long context) {
        return new PauseCommand(context);
    }

    @Override
    public PlaybackCommand makeResumeCommand(long context) {
        return new ResumeCommand(context);
    }

    @Override
    public PlaybackCommand makeJumpCommand(long context, long jump, boolean shouldJumpFromStart) {
        // Both values are passed through unchanged, and any meaning of a negative jump is left to
        // JumpCommand.
        return new JumpCommand(context, jump, shouldJumpFromStart);
    }

    @Override
    public PlaybackCommand makeSelectAudioCommand(long context, String audioTrackId) {
        return new SelectAudioCommand(context, audioTrackId);
    }

    @Override
    public PlaybackCommand makeSelectSubtitleCommand(long context, String subtitleTrackId) {
        // A null track id selects the one-argument constructor instead of passing null on.
        if (subtitleTrackId == null) {
            return new SelectSubtitleCommand(context);
        } else {
            return new SelectSubtitleCommand(context, subtitleTrackId);
        }
    }

    /**
     * Used by both live start and radio start. Three flags are fixed to true and one reflects
     * current internet availability, read at the moment of the query.
     */
    private List<PlaybackOptionType> queryPlaybackOptions(String channelId) {
        return tvCacheProxy.getChannelPlaybackOptions(channelId, true, true, internetChecker.isInternetAvailable(), true);
    }

    @Override
    public PlaybackCommand makeMetadataChangedCommand(long context, Bundle extras) {
        // Carries only the context and extras, with no control lookup.
        return new MetadataChangedCommand(context, extras);
    }
}
