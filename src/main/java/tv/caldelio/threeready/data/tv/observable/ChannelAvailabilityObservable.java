/*
 * Decides once whether a channel can be played with the current connectivity and emits a single
 * state before completing. It checks internet availability, passes that flag into the cached
 * playback options query, and scans the returned option types. INTERNET_NOT_AVAILABLE is emitted
 * only when the channel has an Ott or Iptv option, no DvbC option, and internet is down. Every
 * other combination, including a channel with no options, yields AVAILABLE.
 */
package tv.caldelio.threeready.data.tv.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.DvbCableConnectivityChecker;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.ChannelAvailabilityState;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;

public class ChannelAvailabilityObservable implements ObservableOnSubscribe<ChannelAvailabilityState> {

    private final InternetChecker internetChecker = Components.get(InternetChecker.class);
    private final DvbCableConnectivityChecker cableConnectivityChecker = Components.get(DvbCableConnectivityChecker.class);
    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    private final String channelId;

    public ChannelAvailabilityObservable(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void subscribe(ObservableEmitter<ChannelAvailabilityState> emitter) throws Exception {
        boolean hasIptvLink = false;
        boolean hasDvbLink = false;

        boolean isInternetAvailable = internetChecker.isInternetAvailable();
        // Ott and Iptv both count as network links; any other option type leaves both flags
        // unchanged.
        for (PlaybackOptionType playbackOptionType : tvCacheProxy.getChannelPlaybackOptions(channelId, false, false, isInternetAvailable, true)) {
            switch (playbackOptionType) {
                case Ott:
                case Iptv:
                    hasIptvLink = true;
                    break;
                case DvbC:
                    hasDvbLink = true;
                    break;
            }
        }

        boolean isChannelAvailable = true;
        // For example, a channel offering only Iptv while offline is unavailable, but the same
        // channel with an added DvbC option stays available.
        if (hasIptvLink && !hasDvbLink && !isInternetAvailable) {
            isChannelAvailable = false;
        }

        emitter.onNext(isChannelAvailable ? ChannelAvailabilityState.AVAILABLE : ChannelAvailabilityState.INTERNET_NOT_AVAILABLE);
        emitter.onComplete();
    }
}
