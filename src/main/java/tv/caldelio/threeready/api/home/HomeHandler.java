/*
 * Declares the reactive queries for home rail content: each returns an Observable of a DataSource,
 * selected by a ModuleConfig or by a series or category id, and the ModuleConfig variants bound
 * their size by paging or by a maximum count.
 */
package tv.caldelio.threeready.api.home;

import android.util.Pair;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;

/**
 * Reactive access to the content of the home rails.
 */
public interface HomeHandler extends Component {

    /**
     * Paged: listStartIndex is the first item to fetch and numberOfItems is how many, so a second
     * page of ten starts at index 10.
     */
    Observable<DataSource<BaseContentItem>> getCategoryContent(ModuleConfig moduleConfig, int listStartIndex, int numberOfItems);

    Observable<DataSource<TvChannel>> getChannels(ModuleConfig moduleConfig, int maxCount);

    Observable<DataSource<BaseContentItem>> getContinueWatching(ModuleConfig moduleConfig, int listStartIndex, int numberOfItems);

    Observable<DataSource<Broadcast>> getNowOnTV(ModuleConfig moduleConfig, int maxCount);

    Observable<DataSource<Pair<Broadcast, Broadcast>>> getNowNext(ModuleConfig moduleConfig, int maxCount);

    Observable<DataSource<BaseContentItem>> getTvSeriesRecommendations(String seriesId);

    Observable<DataSource<BaseContentItem>> getCategoryTvSeries(String categoryId);
}
