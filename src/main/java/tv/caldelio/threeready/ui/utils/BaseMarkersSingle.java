/*
 * Works out which markers (live, now, upcoming, now playing, free, purchased and others) apply to
 * a content item and emits them as one list when the Single is subscribed. subscribe passes the
 * item to a type switch that picks a rule set for that type. The broadcast rules may look up the
 * channel and the channel's current broadcast. Both come from caches supplied by the creator and
 * are filled from the tv cache proxy on a miss. Subclasses can override showNowPlaying to control
 * the now-playing marker for broadcasts and gallery items.
 */
package tv.caldelio.threeready.ui.utils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.generic.model.GalleryContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.ExpireLruCache;
import tv.caldelio.threeready.data.vod.model.PurchasedVod;
import tv.caldelio.threeready.player.PlaybackDetailsManager;

public abstract class BaseMarkersSingle implements SingleOnSubscribe<List<MarkerType>> {
    static final String TAG = LogTag.makeTag(BaseMarkersSingle.class);

    private static final AtomicLong statisticAvgSum = new AtomicLong();
    private static final AtomicLong statisticAvgCount = new AtomicLong();

    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final AppSettings appSettings = Components.get(AppSettings.class);

    private final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);
    /**
     * Both caches come from the creator and can be shared by many instances, so each fill is
     * synchronized on the cache object.
     */
    private final ExpireLruCache<Broadcast> nowBroadcastsCache;
    private final ExpireLruCache<TvChannel> channelsCache;
    protected final ContentItem contentItem;

    public BaseMarkersSingle(ContentItem contentItem, ExpireLruCache<Broadcast> nowLruCache, ExpireLruCache<TvChannel> channelsLruCache) {
        this.contentItem = contentItem;
        nowBroadcastsCache = nowLruCache;
        channelsCache = channelsLruCache;
    }

    @Override
    public void subscribe(SingleEmitter<List<MarkerType>> emitter) {
        try {
            // Any exception from the marker rules, such as a channel with no now broadcast,
            // becomes onError, so the subscriber gets either the full list or an error.
            emitter.onSuccess(provideContentMarkers(contentItem));
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    private List<MarkerType> provideContentMarkers(ContentItem contentItem) throws Exception {
        // An item of none of the listed types gets this empty immutable list; the checks run in
        // order and the first matching type decides.
        List<MarkerType> markers = Collections.emptyList();
        if (contentItem instanceof Broadcast) {
            markers = provideBroadcastMarkers((Broadcast) contentItem);
        } else if (contentItem instanceof VodItem) {
            markers = provideVodMarkers((VodItem) contentItem);
        } else if (contentItem instanceof PurchasedVod) {
            markers = providePurchasedTitleMarkers((PurchasedVod) contentItem);
        } else if (contentItem instanceof GalleryContentItem) {
            markers = provideGalleryMarkers((GalleryContentItem) contentItem);
        } else if (contentItem instanceof Deeplink) {
            markers = provideDeeplinkMarkers((Deeplink) contentItem);
        }
        return markers;
    }

    private List<MarkerType> provideBroadcastMarkers(Broadcast broadcast) throws Exception {
        List<MarkerType> markers = new ArrayList<>();

        if (!isChannelEntitled(broadcast)) {
            markers.add(MarkerType.NOT_INCLUDED);
        }

        if (broadcast.isLive()) {
            markers.add(MarkerType.LIVE);
        }

        // Subclasses decide whether the now playing marker is shown.
        if (playbackDetailsManager.isContentItemPlaying(broadcast) && showNowPlaying()) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        // A broadcast that is not on now counts as upcoming when it starts at or after the end of
        // the channel's current broadcast. If the current broadcast ends at 1000 and this one
        // starts at 1000, UPCOMING is added; one that started at 400 gets no time marker. A
        // channel with no now broadcast throws, and the Single fails.
        if (broadcast.isNow()) {
            markers.add(MarkerType.NOW);
        } else {
            Broadcast nowBroadcast = getNowBroadcastForChannel(broadcast.getChannelId());
            if (broadcast.getStart() >= nowBroadcast.getEnd()) {
                markers.add(MarkerType.UPCOMING);
            }
        }
        return markers;
    }

    /**
     * Any exception in the channel lookup, including a channel missing from the database, is
     * logged and the channel counts as entitled, so NOT_INCLUDED appears only for a channel that
     * was found and is not entitled.
     */
    private boolean isChannelEntitled(Broadcast broadcast) {
        try {
            TvChannel channel = getChannel(broadcast.getChannelId());
            return channel.isEntitled();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return true;
    }

    private List<MarkerType> provideGalleryMarkers(GalleryContentItem broadcast) throws Exception {
        List<MarkerType> markers = new ArrayList<>();

        // Gallery items use the same gated now-playing check as broadcasts but have no upcoming
        // check.
        if (playbackDetailsManager.isContentItemPlaying(broadcast) && showNowPlaying()) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        if (broadcast.isNow()) {
            markers.add(MarkerType.NOW);
        }
        return markers;
    }

    private List<MarkerType> provideDeeplinkMarkers(Deeplink deeplink) throws Exception {
        List<MarkerType> markers = new ArrayList<>();

        if (deeplink.isNow()) {
            markers.add(MarkerType.NOW);
        } else if (deeplink.isFuture()) {
            markers.add(MarkerType.UPCOMING);
        }

        return markers;
    }

    private List<MarkerType> provideVodMarkers(VodItem vodItem) {
        List<MarkerType> markers = new ArrayList<>();

        // VOD items get NOW_PLAYING whenever they play, without consulting showNowPlaying.
        if (playbackDetailsManager.isContentItemPlaying(vodItem)) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        // NOT_INCLUDED requires no subscription, rental or purchase plus at least one product; the
        // markers are not exclusive, so a free subscribed item gets both FREE and SUBSCRIBED.
        if (!vodItem.isSubscribed() && !vodItem.isRented()
                && !vodItem.isPurchased() && vodItem.hasProducts()) {
            markers.add(MarkerType.NOT_INCLUDED);
        }

        if (vodItem.isFree()) {
            markers.add(MarkerType.FREE);
        }

        if (vodItem.isSubscribed()) {
            markers.add(MarkerType.SUBSCRIBED);
        }

        if (vodItem.isPurchased()) {
            markers.add(MarkerType.PURCHASED);
        }

        if (vodItem.isNewContent()) {
            markers.add(MarkerType.NEW);
        }

        if (vodItem.getRentalRemainingTime() > 0) {
            markers.add(MarkerType.RENTAL_REMAINING_TYPE);
        }

        return markers;
    }

    private List<MarkerType> providePurchasedTitleMarkers(PurchasedVod purchasedTitle) {
        List<MarkerType> markers = new ArrayList<>();

        if (playbackDetailsManager.isContentItemPlaying(purchasedTitle)) {
            markers.add(MarkerType.NOW_PLAYING);
        }

        return markers;
    }

    /**
     * Get the current broadcast for a channel.
     *
     * @param channelId The id of the channel to get the now broadcast for.
     * @return The current broadcast on the channel.
     */
    private Broadcast getNowBroadcastForChannel(String channelId) throws Exception {
        long start = System.nanoTime();

        Broadcast retVal = nowBroadcastsCache.get(channelId);

        // Double-checked locking: the unlocked read serves hits, and the second read under the
        // lock stops two threads from fetching the same channel. Only the first of the proxy's now
        // broadcasts is used, and an empty list throws. The expiry passed to the cache is the time
        // left until that broadcast ends, so a broadcast ending 90000 ms from now is kept for 90
        // s.
        if (retVal == null) {
            synchronized (nowBroadcastsCache) {
                retVal = nowBroadcastsCache.get(channelId);
                if (retVal == null) {
                    List<Broadcast> nowBroadcasts = tvCacheProxy.getNowBroadcasts(channelId);
                    retVal = nowBroadcasts.isEmpty() ? null : nowBroadcasts.get(0);

                    if (retVal == null) {
                        throw new Exception("There is no NOW broadcast in database!");
                    }
                    nowBroadcastsCache.put(channelId, retVal, retVal.getEnd() - System.currentTimeMillis());
                }
            }
        }

        logPerformanceStats(start);
        return retVal;
    }

    /**
     * Get a channel with details.
     *
     * @param channelId The id of the channel to get.
     * @return The channel or exception.
     */
    private TvChannel getChannel(String channelId) throws Exception {
        TvChannel retVal = channelsCache.get(channelId);

        // Uses the same double-checked pattern as the now-broadcast lookup: a null from the proxy
        // becomes an exception, and found channels are cached with a fixed four-hour expiry.
        if (retVal == null) {
            synchronized (channelsCache) {
                retVal = channelsCache.get(channelId);
                if (retVal == null) {
                    retVal = tvCacheProxy.getChannel(channelId);

                    if (retVal == null) {
                        throw new Exception("There is no channel (channelId=" + channelId + ") in database!");
                    }
                    channelsCache.put(channelId, retVal, TimeUnit.HOURS.toMillis(4));
                }
            }
        }
        return retVal;
    }

    private static void logPerformanceStats(long start) {
    }

    /**
     * Indicates whether the now playing marker should be shown or not.
     *
     * @return true if the now playing marker should be shown.
     */
    boolean showNowPlaying() {
        // Package-private, so only classes in this package can override it; this default shows the
        // marker whenever the item is playing.
        return true;
    }
}
