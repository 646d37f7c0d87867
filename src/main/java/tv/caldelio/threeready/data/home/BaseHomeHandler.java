/*
 * Answers home-screen queries by wrapping a dedicated publisher object in Observable.create for
 * each call. The publishers load from the content proxies, emit a DataSource, and keep re-emitting
 * as observed content or broadcast times change. The handler holds only the Context, which each
 * publisher uses to register content observers.
 */
package tv.caldelio.threeready.data.home;

import android.content.Context;
import android.util.Pair;

import io.reactivex.Observable;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.home.observable.CategoryContentObservable;
import tv.caldelio.threeready.data.home.observable.ContinueWatchingCategoryContentObserver;
import tv.caldelio.threeready.data.home.observable.NowNextObservable;
import tv.caldelio.threeready.data.home.observable.NowOnTvObservable;
import tv.caldelio.threeready.data.home.observable.TvChannelObservable;
import tv.caldelio.threeready.data.home.observable.TvSeriesObservable;
import tv.caldelio.threeready.data.home.observable.TvSeriesRecommendationsObservable;

public class BaseHomeHandler implements HomeHandler {

    /**
     * Passed unchanged to every publisher; it is protected, so subclasses can use it as well.
     */
    protected final Context context;

    public BaseHomeHandler(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new publisher, so the paging arguments and the loaded state belong to
     * the returned Observable. Subscribing to that Observable more than once reuses the same
     * publisher object.
     */
    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int listStartIndex, int numberOfItems) {
        return Observable.create(new CategoryContentObservable(context, moduleConfig, listStartIndex, numberOfItems));
    }

    @Override
    public Observable<DataSource<TvChannel>> getChannels(ModuleConfig moduleConfig, int maxCount) {
        return Observable.create(new TvChannelObservable(context, moduleConfig, maxCount));
    }

    /**
     * Same paging contract as category content, but the publisher also reloads when bookmarks or
     * recordings change.
     */
    @Override
    public Observable<DataSource<BaseContentItem>> getContinueWatching(ModuleConfig moduleConfig, int listStartIndex, int numberOfItems) {
        return Observable.create(new ContinueWatchingCategoryContentObserver(context, moduleConfig, listStartIndex, numberOfItems));
    }

    @Override
    public Observable<DataSource<Broadcast>> getNowOnTV(ModuleConfig moduleConfig, int maxCount) {
        return Observable.create(new NowOnTvObservable(context, moduleConfig, maxCount));
    }

    /**
     * Each pair holds a channel's current broadcast and its next one, with null as the second
     * element when no next broadcast is found.
     */
    @Override
    public Observable<DataSource<Pair<Broadcast, Broadcast>>> getNowNext(ModuleConfig moduleConfig, int maxCount) {
        return Observable.create(new NowNextObservable(context, moduleConfig, maxCount));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getTvSeriesRecommendations(String seriesId) {
        return Observable.create(new TvSeriesRecommendationsObservable(context, seriesId));
    }


    @Override
    public Observable<DataSource<BaseContentItem>> getCategoryTvSeries(String categoryId) {
        return Observable.create(new TvSeriesObservable(context, categoryId));
    }


}
