/*
 * Fetches one VOD item by id through VodProxy and emits it when subscribed. It then fetches and
 * emits the item again on each change reported for the purchased-VOD content URI, so the
 * subscriber receives fresh data after purchases change.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable for single vod item.
 *
 */
public class VodObservable extends BaseContentObservableOnSubscribe<VodItem> {
    static final String TAG = LogTag.makeTag(VodObservable.class);
    private final VodProxy vodProxy = Components.get(VodProxy.class);

    private final String vodId;

    public VodObservable(Context context, String vodId) {
        super(context);

        this.vodId = vodId;
    }

    @Override
    public void subscribe(ObservableEmitter<VodItem> emitter) throws Exception {
        super.subscribe(emitter);
        publishVod(emitter);
        registerObserver(context, VodContract.PurchasedVod.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<VodItem> subscriber) {
        // Ignores which URI fired, so every notification on the registered URI triggers a full
        // refetch of the item.
        publishVod(subscriber);
    }

    private void publishVod(ObservableEmitter<VodItem> subscriber) {
        if (subscriber == null) {
            return;
        }

        try {
            VodItem vodItem = vodProxy.getVodItem(vodId);
            Log.d(TAG, "Publishing VodItem : " + vodId);

            subscriber.onNext(vodItem);
        } catch (Exception e) {
            // Any exception from the fetch is forwarded as onError, which under RxJava ends the
            // stream, so later changes emit nothing to this subscriber.
            subscriber.onError(e);
        }
    }
}
