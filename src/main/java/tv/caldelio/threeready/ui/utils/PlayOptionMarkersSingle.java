/*
 * Marker Single for the content behind a play option. On broadcasts and gallery items it shows the
 * now-playing marker only when the option's type matches the current playback type.
 */
package tv.caldelio.threeready.ui.utils;

import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

public class PlayOptionMarkersSingle extends BaseMarkersSingle {
    private final PlayOption.Type playOptionType;

    public PlayOptionMarkersSingle(PlayOption playOption, ExpireLruCache<Broadcast> nowLruCache, ExpireLruCache<TvChannel> channelsLruCache){
        super(playOption.getContentItem(), nowLruCache, channelsLruCache);
        this.playOptionType = playOption.getType();
    }

    @Override
    boolean showNowPlaying() {
        // During live playback a LIVE option gets the marker but a REPLAY option does not; any
        // other option type never gets it.
        return (PlayOption.Type.REPLAY == playOptionType && playbackDetailsManager.isReplayPlaybackType())
                || (PlayOption.Type.LIVE == playOptionType && playbackDetailsManager.isLivePlaybackType());
    }
}
