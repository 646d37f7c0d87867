/*
 * Declares the reactive VOD operations. Lookups of entitlements, movies, series, bookmarks and
 * cast, and the paged category, id-based and purchased listings, are all delivered as RxJava
 * Observables. A purchase is a Completable that ends when the purchase finishes.
 */
package tv.caldelio.threeready.api.vod;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;

public interface VodHandler extends Component {

    Observable<List<? extends VodVariant>> getEntitlement(String vodId);

    Observable<VodItem> getVodMovie(String vodId);

    Observable<CompleteSeries> getVodSeries(String seriesId);

    /**
     * Paging arguments come as limit then offset, the reverse of VodCacheProxy.queryPurchasedVods,
     * which takes offset first.
     */
    Observable<DataSource<BaseContentItem>> getVodItems(ModuleConfig config, int limit, int offset);

    Observable<Bookmark<ContentItem>> getBookmarkForVod(ContentItem item);

    Observable<DataSource<? extends ContentItem>> getPurchasedVodItems(int limit, int offset);

    Observable<DataSource<BaseContentItem>> getContentByIds(ModuleConfig config, int limit, int offset);

    /**
     * Declares BackendException as a checked exception besides returning a Completable, so callers
     * must handle a failure thrown at call time as well as one signalled through the stream.
     */
    Completable purchaseVod(VodItem contentItem, String productId) throws BackendException;

    Observable<Bookmark<VodItem>> getLastPlayedVodEpisodeBookmark(Series<VodItem> series);

    Observable<List<Cast>> getVodPersonsById(String gracenoteId);
}
