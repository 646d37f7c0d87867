/*
 * Loads a complete VOD series by id through VodProxy and emits it on subscription, then reloads it
 * whenever the base class reports a content change. It sends to the emitter field rather than to
 * the emitter argument. publishVodSeries returns without emitting while that field is null, and
 * super.subscribe runs before the first publish.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.CompleteSeries;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

/**
 * Observable for complete vod series.
 *
 */
public class VodSeriesObservable extends BaseContentObservableOnSubscribe<CompleteSeries> {
    static final String TAG = LogTag.makeTag(VodSeriesObservable.class);
    private final VodProxy vodProxy = Components.get(VodProxy.class);

    private final String vodSeriesId;

    public VodSeriesObservable(Context context, String vodSeriesId) {
        super(context);

        this.vodSeriesId = vodSeriesId;
    }

    @Override
    public void subscribe(ObservableEmitter<CompleteSeries> emitter) throws Exception {
        super.subscribe(emitter);
        publishVodSeries();
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<CompleteSeries> subscriber) {
        // Ignores both the URI and the subscriber argument and always reloads the same series id.
        publishVodSeries();
    }

    // Publishes to the emitter stored by the base observable.
    private void publishVodSeries() {
        if (emitter == null) {
            return;
        }
        try {
            emitter.onNext(vodProxy.getVodSeries(vodSeriesId));
        } catch (Exception e) {
            // Logs the failure and then forwards it. Under RxJava, onError terminates the stream,
            // so no later change reaches this subscriber.
            Log.e(TAG, "Failed to get VodSeries", e);
            emitter.onError(e);
        }
    }
}
