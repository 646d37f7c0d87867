/*
 * Turns VOD requests into RxJava streams: each method wraps a proxy call or an
 * ObservableOnSubscribe helper in an Observable or Completable, so no work happens until someone
 * subscribes. Only getVodMovie and getVodSeries move their work onto the io scheduler; the rest
 * run on the subscribing thread. purchaseVod runs the purchase through VodProxy, then starts
 * VodService to update purchases, notifies content observers of the changed item and broadcasts a
 * subscription change.
 */
package tv.caldelio.threeready.data.dorsafen.vod;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.Cast;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.observable.ContentRightsObservable;
import tv.caldelio.threeready.data.vod.VodService;
import tv.caldelio.threeready.data.vod.observable.LastPlayedVodEpisodeBookmarkObservable;
import tv.caldelio.threeready.data.vod.observable.PurchasedVodObservable;
import tv.caldelio.threeready.data.vod.observable.VodBookmarkObservable;
import tv.caldelio.threeready.data.vod.observable.VodObservable;
import tv.caldelio.threeready.data.vod.observable.VodSeriesObservable;

/**
 * Handle VOD related request like buying or playing VOD assets.
 */
public class ProjectVodHandler implements VodHandler, Component {
    static final String TAG = LogTag.makeTag(ProjectVodHandler.class);

    private final Application app;
    /**
     * Looked up from Components once, at construction, and reused for every call.
     */
    private final VodProxy vodProxy = Components.get(VodProxy.class);

    public ProjectVodHandler(Application app) {
        this.app = app;
    }

    @Override
    public Observable<VodItem> getVodMovie(String vodId) {
        return Observable.create(new VodObservable(app, vodId))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<List<Cast>> getVodPersonsById(String vodId) {
        // A checked exception thrown by the proxy inside this lambda reaches subscribers as
        // onError, since RxJava routes it there.
        return Observable.create(emitter ->
                emitter.onNext(vodProxy.getVodPersonsById(vodId)));
    }

    @Override
    public Observable<CompleteSeries> getVodSeries(String seriesId) {
        return Observable.create(new VodSeriesObservable(app, seriesId))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable purchaseVod(VodItem vod, String productId) {
        // fromAction holds all of this back until subscription. If purchaseVod throws, the
        // Completable errors and none of the later steps run, so a failed purchase triggers no
        // update and no notifications.
        return Completable.fromAction(() -> {
            vodProxy.purchaseVod(productId);

            Application context = app;
            // The intent built by VodService asks that service to refresh purchase data.
            context.startService(VodService.buildUpdatePurchaseIntent(context));

            // Content observers are told first, and then the subscription-change broadcast goes
            // out.
            notifyVodProductPurchase(vod);
            notifySubscriptionPurchase();
        });
    }

    /**
     * Notify the content provider that the Product has changed.
     */
    private void notifyVodProductPurchase(VodItem vod) {
        // A null vod skips only the content notification; purchaseVod still sends the broadcast.
        if (vod != null) {
            Uri uri;
            // An episode is reported on its series URI, so screens observing the series refresh;
            // any other item uses its own VOD URI.
            if (vod.isEpisode()) {
                uri = VodContract.buildUriForVodSeries(vod.getSeriesId());
            } else {
                uri = VodContract.buildUriForVod(vod.getId());
            }
            Log.v(TAG, "Notify change on " + uri);
            // A null observer argument means every observer registered for the URI is notified.
            app.getContentResolver().notifyChange(uri, null);
        }
    }

    private void notifySubscriptionPurchase() {
        // An implicit broadcast carrying only an action string; receivers registered for that
        // action pick it up.
        Intent intent = new Intent("intent.action.INTENT_SUBSCRIPTION_CHANGE");
        app.sendBroadcast(intent);
    }

    @Override
    public Observable<List<? extends VodVariant>> getEntitlement(String productId) {
        return Observable.create(new ContentRightsObservable(app, productId));
    }

    @Override
    public Observable<Bookmark<ContentItem>> getBookmarkForVod(ContentItem vod) {
        return Observable.create(new VodBookmarkObservable(app, vod));
    }

    @Override
    public Observable<Bookmark<VodItem>> getLastPlayedVodEpisodeBookmark(Series<VodItem> series) {
        return Observable.create(new LastPlayedVodEpisodeBookmarkObservable(app, series));
    }

    @Override
    public Observable<DataSource<? extends ContentItem>> getPurchasedVodItems(int offset, int limit) {
        return Observable.create(new PurchasedVodObservable(app, offset, limit));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getVodItems(ModuleConfig moduleConfig, int offset, int limit) {
        // VodItemsObservable calls VodProxy.categoryContent, which in ProjectVodProxy executes a
        // network request synchronously; no scheduler is applied here, so it runs on the
        // subscribing thread.
        return Observable.create(new VodItemsObservable(moduleConfig, offset, limit));
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getContentByIds(ModuleConfig moduleConfig, int offset, int limit){
        // Emits one DataSource built from the proxy's list and then completes.
        return Observable.create(emitter -> {
            List<BaseContentItem> list = vodProxy.contentByIds(moduleConfig.getDataSource(), offset, limit);
            emitter.onNext(new DataSource<>(list));
            emitter.onComplete();
        });
    }
}
