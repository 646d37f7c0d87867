/*
 * Exposes TV operations as RxJava types by delegating to the tvCacheProxy and tvProxy inherited
 * from BaseTvHandler. Memory-cache reads are passed straight through and return synchronously. DB
 * writes are wrapped in Completables, and broadcast fetches in Observables that run on the IO
 * scheduler and attach channel data before emitting. The Single, Completable and Observable
 * methods do their work only when subscribed.
 */
package tv.caldelio.threeready.data.dorsafen.tv;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.ChannelAvailabilityState;
import tv.caldelio.threeready.api.tv.model.PlaybackOptionType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.dorsafen.epg.observable.EpgBroadcastObservable;
import tv.caldelio.threeready.data.tv.BaseTvHandler;
import tv.caldelio.threeready.data.tv.observable.ChannelAvailabilityObservable;

/**
 * Dorsafen handler for all request related to any TV functionality.
 *
 */
public class ProjectTvHandler extends BaseTvHandler implements Component {
    private final InternetChecker internetChecker = Components.get(InternetChecker.class);

    public ProjectTvHandler(Application app) {
        super(app);
    }

    /**
     * Get the available playback options of a channel.
     *
     * @param channelId     The id of the channel.
     * @param onlyAvailable True to query only the currently available playback options.
     *                      False to get all of them.
     * @return The playback option types of the channel.
     */
    @Override
    public Single<List<PlaybackOptionType>> getPlaybackOptions(String channelId, boolean onlyAvailable) {
        // There is no subscribeOn, so the DB query runs on the subscribing thread, and internet
        // availability is read at that moment. Cable is always passed as disconnected, so with
        // onlyAvailable both DvbC and DvbT are excluded; App options are kept because onlyChannels
        // is false.
        return Single.create((emitter) ->
                emitter.onSuccess(tvCacheProxy.getChannelPlaybackOptions(channelId, false, onlyAvailable, internetChecker.isInternetAvailable(), false)));
    }

    @Override
    public TvChannel getChannelFromMemoryCache(String channelId) {
        return tvCacheProxy.getChannelFromMemoryCache(channelId);
    }

    @Override
    public Broadcast getNowBroadcastFromMemoryCache(String channelId) {
        return tvCacheProxy.getNowBroadcastFromMemoryCache(channelId);
    }

    @Override
    public boolean isNowBroadcastMapEmpty() {
        return tvCacheProxy.isNowBroadcastMapEmpty();
    }

    @Override
    public void reInitNowBroadcastCache() {
        tvCacheProxy.reInitNowBroadcastCache();
    }

    @Override
    public Observable<ChannelAvailabilityState> isChannelAvailable(String channelId) {
        // Each call creates a fresh source for the channel; no scheduler is set here.
        return Observable.create(new ChannelAvailabilityObservable(channelId));
    }

    @Override
    public Completable saveChannelOrder(Map<String, Integer> newOrder) {
        // The sort order setting switches to My List only after the save returns without throwing.
        return Completable.fromAction(() -> {
            tvCacheProxy.saveChannelOrder(newOrder);
            Settings.channelSortOrder.put(app, TvContract.Channel.MY_LIST_SORT_ORDER);
        });
    }

    @Override
    public Completable resetChannelOrder() {
        // Resetting leaves the channel sort order setting untouched.
        return Completable.fromAction(tvCacheProxy::resetChannelOrder);
    }

    @Override
    public Observable<Broadcast> getBroadcastDetailsById(String id) {
        // If the proxy returns null, fromCallable emits a NullPointerException error instead of a
        // value.
        return Observable.fromCallable(() -> tvProxy.getBroadcastDetailsById(id))
                .map(tvProxy::decorateBroadcastWithChannel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Broadcast> getBroadcastDetailsByContentId(String contentId, long timeStamp) {
        // Same pipeline as the lookup by id, but the broadcast is found by content id at the given
        // timestamp.
        return Observable.fromCallable(() -> tvProxy.getBroadcastDetailsByContentId(contentId, timeStamp))
                .map(tvProxy::decorateBroadcastWithChannel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Broadcast> getBroadcastEditorial(String id, String station) {
        return Observable.fromCallable(() -> tvProxy.getBroadcastEditorial(id, station))
                .map(tvProxy::decorateBroadcastWithChannel)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Cast>> getBroadcastPersonsById(String id) {
        // Emits one value and completes; the fetch runs on the IO scheduler.
        return Observable.fromCallable(() -> tvProxy.getBroadcastPersonsById(id))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public ObservableOnSubscribe<List<Broadcast>> getEpgGridBroadcasts(TvChannel channel, List<Broadcast> tvBroadcasts, long start, long end) {
        // Returns the subscribe logic itself; the caller must wrap it, for example with
        // Observable.create, for it to run.
        return new EpgBroadcastObservable(app, channel, tvBroadcasts, start, end);
    }
}
