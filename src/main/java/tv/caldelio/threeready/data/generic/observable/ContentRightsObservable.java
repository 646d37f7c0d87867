/*
 * Emits the content rights list for one VOD id from the VOD proxy, once at subscription and again
 * whenever that VOD's URI or its series URI changes. A failed lookup is handed to the emitter as
 * an error rather than thrown to the caller.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodVariant;

/**
 * Observer which fetches the rights of the content for different variants (Movie vs Season vs Episode...)
*/

public class ContentRightsObservable extends BaseContentObservableOnSubscribe<List<? extends VodVariant>> {

    private final VodProxy vodProxy = Components.get(VodProxy.class);

    private final String vodId;

    public ContentRightsObservable(Context context, String vodId) {
        super(context);
        this.vodId = vodId;
    }

    @Override
    public void subscribe(ObservableEmitter<List<? extends VodVariant>> emitter) throws Exception {
        super.subscribe(emitter);

        // The current rights are published before the observers are registered, so the subscriber
        // gets a first value without waiting for a change.
        publishVod(this.emitter);

        registerObserver(context, VodContract.buildUriForVod(vodId));
        registerObserver(context, VodContract.buildUriForVodSeries(vodId));
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<List<? extends VodVariant>> emitter) {
        // Uses the stored emitter field, not the parameter, matching the call made in subscribe.
        publishVod(this.emitter);
    }

    private void publishVod(ObservableEmitter<List<? extends VodVariant>> emitter){
        if (emitter == null) {
            return;
        }

        try {
            List<? extends VodVariant> rights = vodProxy.getContentRights(vodId);
            Log.d(TAG, "Publishing content rights : " + vodId);
            emitter.onNext(rights);
        } catch (Exception ex) {
            // An RxJava error ends the stream, so later content changes produce no more emissions
            // for this subscriber.
            emitter.onError(ex);
        }
    }
}
