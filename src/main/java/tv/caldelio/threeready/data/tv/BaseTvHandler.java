/*
 * Implements the TvHandler contract by wrapping every query in an RxJava source, so no work
 * happens until a subscriber arrives. Most methods hand a dedicated ObservableOnSubscribe object,
 * built with the Application and the call's arguments, to Observable.create. A few call
 * TvCacheProxy or TvProxy directly inside a lambda instead. The two proxies and AppSettings are
 * fetched from the Components registry once in the constructor and shared by all methods. Only
 * some chains move work onto Schedulers.io; the rest run on whatever thread subscribes.
 */
package tv.caldelio.threeready.data.tv;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Deeplink;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.TvProxy;
import tv.caldelio.threeready.api.tv.model.AppChannelInfo;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.tv.model.ZappingInfo;
import tv.caldelio.threeready.data.config.observable.LastPlayedChannelObservable;
import tv.caldelio.threeready.data.config.observable.LastPlayedRadioChannelObservable;
import tv.caldelio.threeready.data.tv.observable.BroadcastBookmarkObservable;
import tv.caldelio.threeready.data.tv.observable.DeeplinkBookmarkObservable;
import tv.caldelio.threeready.data.tv.observable.EpgWithDummyBroadcastsObservable;
import tv.caldelio.threeready.data.tv.observable.FilteredMoviesBetweenObservable;
import tv.caldelio.threeready.data.tv.observable.FilteredSeriesBetweenObservable;
import tv.caldelio.threeready.data.tv.observable.LastPlayedTvEpisodeBookmarkObservable;
import tv.caldelio.threeready.data.tv.observable.LivePlayerDataObservable;
import tv.caldelio.threeready.data.tv.observable.NextChannelObservable;
import tv.caldelio.threeready.data.tv.observable.TvChannelIdObservable;
import tv.caldelio.threeready.data.tv.observable.TvChannelsMapObservable;
import tv.caldelio.threeready.data.tv.observable.TvEpgChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.TvEpgCurrentLineupChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.TvGuideChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.UpdateChannelsObservable;
import tv.caldelio.threeready.data.tv.observable.WaitForEpgSyncObservable;
import tv.caldelio.threeready.data.tv.observable.ZappingInfoObservable;

/**
 * Declared abstract, so only subclasses are created; getNextReplayEvent here returns null and can
 * be overridden, which also changes getNextReplayBroadcast because that method calls through it.
 */
public abstract class BaseTvHandler implements TvHandler {

    /**
     * Fetched in the constructor and protected so subclasses reuse the same instances rather than
     * looking them up again.
     */
    protected final TvCacheProxy tvCacheProxy;
    protected final TvProxy tvProxy;

    protected final Application app;
    /**
     * Supplies the channel count for position lookups and the timeout, in seconds, for the
     * last-played queries.
     */
    private final AppSettings mAppSettings;


    /**
     * All three lookups happen here, once per handler, so later calls keep using the instances
     * registered at construction time.
     */
    public BaseTvHandler(Application app) {
        this.app = app;
        this.tvCacheProxy = Components.get(TvCacheProxy.class);
        this.tvProxy = Components.get(TvProxy.class);
        this.mAppSettings = Components.get(AppSettings.class);
    }

    @Override
    public Application getApp() {
        return app;
    }

    @Override
    public Observable<List<TvChannel>> getChannels() {
        return Observable.create(new TvEpgChannelsObservable(app));
    }

    @Override
    public Observable<List<TvChannel>> getTvGuideChannels() {
        return Observable.create(new TvGuideChannelsObservable(app));
    }

    @Override
    public Observable<List<TvChannel>> getEntitledChannels() {
        // The cache is read synchronously on the subscribing thread and that one list is emitted;
        // this lambda sends no onComplete.
        return Observable.create(emitter -> emitter.onNext(tvCacheProxy.getEntitledChannels()));
    }

    @Override
    public Observable<Map<String, TvChannel>> getChannelsMap() {
        return Observable.create(new TvChannelsMapObservable(app));
    }

    @Override
    public Single<TvChannel> getChannelByPosition(int channelPosition) {
        // The channel count is read from AppSettings on each subscription, not at construction, so
        // a changed setting applies to the next lookup.
        return Single.create(emitter -> {
            int numberOfChannels = mAppSettings.getMaxNumberOfChannels();
            emitter.onSuccess(tvCacheProxy.getChannelByPosition(channelPosition, numberOfChannels));
        });
    }

    @Override
    public Observable<TvChannel> getChannelById(String channelId) {
        return Observable.create(new TvChannelIdObservable(app, channelId));
    }

    @Override
    public Observable<AppChannelInfo> getAppChannelInfo(TvChannel channel) {
        // zip pairs the first item of each of the three sources; getAppChannelPackageId completes
        // after its single item, so at most one AppChannelInfo is built. It combines the package
        // id with the numbers of this channel and its two neighbours.
        return Observable.zip(getAppChannelPackageId(channel.getId()),
                getNextChannel(channel.getId()),
                getPreviousChannel(channel.getId()),
                (packageId, nextChannel, divaPreviousChannel) -> new AppChannelInfo(packageId, channel.getNumber(),
                        nextChannel.getNumber(), divaPreviousChannel.getNumber()));
    }

    @Override
    public Observable<String> getAppChannelPackageId(String channelId) {
        return Observable.create(emitter -> {
            emitter.onNext(tvCacheProxy.getAppChannelPackageId(channelId));
            emitter.onComplete();
        });
    }

    /**
     * An offset of 1 asks NextChannelObservable for the following channel.
     */
    private Observable<TvChannel> getNextChannel(String channelId) {
        return getNextChannel(channelId, 1);
    }

    /**
     * The same lookup with offset -1 yields the preceding channel.
     */
    private Observable<TvChannel> getPreviousChannel(String channelId) {
        return getNextChannel(channelId, -1);
    }

    /**
     * index is a signed step from channelId, as the two private wrappers above show with 1 and -1.
     */
    public Observable<TvChannel> getNextChannel(String channelId, int index) {
        return Observable.create(new NextChannelObservable(channelId, index));
    }

    @Override
    public Observable<TvChannel> getLastPlayedChannel() {
        // RxJava's timeout errors with TimeoutException if the first item, or any later gap
        // between items, exceeds the configured number of seconds.
        return Observable.create(new LastPlayedChannelObservable(app))
                .timeout(mAppSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Observable<TvChannel> getLastPlayedRadioChannel() {
        return Observable.create(new LastPlayedRadioChannelObservable(app))
                .timeout(mAppSettings.getQueryTimeout(), TimeUnit.SECONDS);
    }

    @Override
    public Observable<Broadcast> getLivePlayerData(String channelId, String noInfoTitle) {
        // Each emitted broadcast is decorated with its channel through TvProxy; subscribeOn(io)
        // moves both the source and the mapping off the caller's thread.
        return Observable.create(new LivePlayerDataObservable(app, channelId, noInfoTitle))
                         .map(tvProxy::decorateBroadcastWithChannel)
                         .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable updateChannels() {
        return Completable.create(new UpdateChannelsObservable(app));
    }

    @Override
    public Completable waitForEpgSync() {
        // fromObservable ignores the emitted items and completes when the source completes,
        // passing on any error.
        return Completable.fromObservable(Observable.create(new WaitForEpgSyncObservable(app)))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<TvChannel>> getCurrentLineupChannels() {
        return Observable.create(new TvEpgCurrentLineupChannelsObservable(app));
    }

    @Override
    public Observable<List<ZappingInfo>> getZappingInfoList() {
        return Observable.create(new ZappingInfoObservable(app));
    }

    @Override
    public Observable<List<Broadcast>> getBroadcastsForChannelIntervalWithDummyData(long from, long to, long earliestLimit,
                                                                                    long latestLimit, String channelId) {
        // Each list goes through two steps in order: every broadcast is decorated with its
        // channel, then the whole list is handed to TvCacheProxy to add links. Both steps run on
        // the io scheduler together with the source.
        return Observable.create(new EpgWithDummyBroadcastsObservable(app, from, to, earliestLimit, latestLimit, channelId))
                .map(broadcasts ->
                        broadcasts.stream().map(tvProxy::decorateBroadcastWithChannel).collect(Collectors.toList())
                )
                .map(tvCacheProxy::decorateBroadcastsWithLinks)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Bookmark<Broadcast>> getLastPlayedEpisodeBookmark(Series<Broadcast> series) {
        return Observable.create(new LastPlayedTvEpisodeBookmarkObservable(app, series));
    }

    @Override
    public Single<Broadcast> getNextReplayBroadcast(String channelId) {
        // An IOException from getNextReplayEvent becomes onError. If the method returns null, as
        // the base version does, RxJava's emitter turns onSuccess(null) into a
        // NullPointerException error.
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(getNextReplayEvent(channelId));
            } catch (IOException e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Observable<CompleteSeries> getTvSeriesDetails(String seriesId, Broadcast broadcast) {
        return Observable.create(emitter -> {
            // Any exception thrown by tvProxy here is routed to onError by Observable.create;
            // otherwise exactly one item is emitted, followed by completion.
            emitter.onNext(tvProxy.getTvSeriesDetails(seriesId, broadcast));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<CompleteSeries> getTvSeriesDetails(String seriesId, String broadcastId,
                                                         String channelId, long startTime) {
        return Observable.create(emitter -> {
            // Same single-item pattern as the overload above, but the broadcast is identified by
            // id, channel and start time instead of an object.
            emitter.onNext(tvProxy.getTvSeriesDetails(seriesId, broadcastId, channelId, startTime));
            emitter.onComplete();
        });

    }

    /**
     * No lookup at this level; the null result reaches subscribers of getNextReplayBroadcast
     * unless a subclass overrides this.
     */
    @Override
    public Broadcast getNextReplayEvent(String channelId) throws IOException {
        return null;
    }

    @Override
    public Observable<Bookmark<Broadcast>> getBookmarkForBroadcast(Broadcast broadcast, boolean allowLiveBookmarkResult) {
        // allowLiveBookmarkResult is forwarded unchanged; its effect lives in
        // BroadcastBookmarkObservable.
        return Observable.create(new BroadcastBookmarkObservable(app, broadcast, allowLiveBookmarkResult));
    }

    @Override
    public Observable<Bookmark<Deeplink>> getBookmarkForDeeplink(Deeplink deepLink) {
        return Observable.create(new DeeplinkBookmarkObservable(app, deepLink));
    }

    @Override
    public Observable<DataSource<Broadcast>> getFilteredMoviesBetween(String filter, String excludeTitleId, int batchSize) {
        // filter, excluded title id and batch size are all passed straight to the observable,
        // which builds the DataSource.
        return Observable.create(new FilteredMoviesBetweenObservable(app, filter, excludeTitleId, batchSize));
    }

    @Override
    public Observable<DataSource<Broadcast>> getFilteredSeriesBetween(String filter, String excludeTitleId, int batchSize) {
        // Mirrors getFilteredMoviesBetween with the series-specific observable.
        return Observable.create(new FilteredSeriesBetweenObservable(app, filter, excludeTitleId, batchSize));
    }
}
