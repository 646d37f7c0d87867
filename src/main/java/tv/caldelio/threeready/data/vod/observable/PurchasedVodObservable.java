/*
 * Emits pages of purchased VOD items from the local cache: one page right on subscription, then a
 * fresh page each time the purchased-VOD content URI reports a change. The start and count given
 * to the constructor fix the page for the observable's whole life.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodCacheProxy;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable to query purchased Vod items.
 */

public class PurchasedVodObservable extends BaseContentObservableOnSubscribe<DataSource<? extends ContentItem>> {
    private final VodCacheProxy vodCacheProxy = Components.get(VodCacheProxy.class);

    private final int start;
    private final int count;

    public PurchasedVodObservable(Context context, int start, int count) {
        super(context);

        this.start = start;
        this.count = count;
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<? extends ContentItem>> emitter) {
        // Uri.equals compares the whole URI string, so a notification for a URI with an extra path
        // segment does not trigger a re-query.
        if (uri.equals(VodContract.PurchasedVod.CONTENT_URI)) {
            emitData(emitter);
        }
    }

    private void emitData(ObservableEmitter<DataSource<? extends ContentItem>> emitter) {
        emitter.onNext(new DataSource<>(vodCacheProxy.queryPurchasedVods(start, count)));
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<? extends ContentItem>> emitter) throws Exception {
        super.subscribe(emitter);

        emitter.onNext(new DataSource<>(vodCacheProxy.queryPurchasedVods(start, count)));
        // Registering after the first emit means the subscriber gets the current page first. Later
        // pages arrive only through onChange.
        registerObserver(context, VodContract.PurchasedVod.CONTENT_URI);
    }
}
