package tv.caldelio.threeready.api.tv;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.tv.model.BroadcastTechnical;
import tv.caldelio.threeready.api.tv.model.DemoPlayOption;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Lists the ways a broadcast can be played on its channel.
 */
public class BroadcastPlayOptionFactory implements Component {

    /**
     * Device type a technical must list for its stream to play on this device.
     */
    private static final String DEVICE_TYPE_ANDROID = "Android";

    /**
     * A broadcast airing now plays live, and from its start as well when both the broadcast and
     * the channel allow start-over. A past broadcast plays as replay when both allow replay. A
     * future broadcast, or one whose channel is not known yet, has no options.
     *
     * @return The options, in the order they are offered.
     */
    @SuppressWarnings("unchecked")
    public <TOption extends PlayOption> List<TOption> generatePlayOptions(Broadcast broadcast, TvChannel channel) {
        // Two at most: live plus start-over for a broadcast airing now, or a single replay.
        List<PlayOption> playOptions = new ArrayList<>(2);
        if (broadcast == null || channel == null) {
            // The cast is unchecked; it holds for any TOption that BroadcastPlayOption is an
            // instance of, and an empty list holds for any TOption.
            return (List<TOption>) playOptions;
        }

        // Airing now is checked first, so a broadcast airing now never gets a replay option, even
        // when both allow replay.
        if (broadcast.isNow()) {
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.LIVE, broadcast, channel));

            // Start-over needs both flags; a channel without it hides start-over for all of its
            // broadcasts.
            if (broadcast.canStartOver() && channel.canStartOver()) {
                playOptions.add(new BroadcastPlayOption(PlayOption.Type.LIVE_REPLAY, broadcast, channel));
            }
        } else if (broadcast.isPast() && broadcast.canReplay() && channel.canReplay()) {
            playOptions.add(new BroadcastPlayOption(PlayOption.Type.REPLAY, broadcast, channel));
        }

        return (List<TOption>) playOptions;
    }

    /**
     * A broadcast has a demo option when one of its technicals carries a stream for this device,
     * the stream the demo session plays.
     *
     * @return One demo option, or none.
     */
    @SuppressWarnings("unchecked")
    public <TOption extends PlayOption> List<TOption> generatePlayOptionsForDemo(Broadcast broadcast) {
        List<PlayOption> playOptions = new ArrayList<>(1);
        // Without technicals there is no stream, so no demo option.
        if (broadcast == null || broadcast.getTechnicals() == null) {
            return (List<TOption>) playOptions;
        }

        for (BroadcastTechnical technical : broadcast.getTechnicals()) {
            // Device types are compared with equals, so "android" does not match "Android"; a
            // blank playback url does not count.
            if (technical.getDeviceTypes() != null
                    && technical.getDeviceTypes().contains(DEVICE_TYPE_ANDROID)
                    && !StringUtils.isBlank(technical.getPlaybackUrl())) {
                playOptions.add(new DemoPlayOption(broadcast));
                // One demo option is enough, so the first matching technical ends the loop.
                break;
            }
        }

        return (List<TOption>) playOptions;
    }
}
