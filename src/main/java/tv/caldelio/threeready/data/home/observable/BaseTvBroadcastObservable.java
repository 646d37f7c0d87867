/*
 * Base for publishers of live broadcast data. Subscribing registers a content observer on the
 * broadcast table and publishes at once, and every observed change republishes through the
 * subclass's publishBroadcasts. Subclasses may register further URIs after calling
 * super.subscribe.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservableOnSubscribe;

public abstract class BaseTvBroadcastObservable<T> extends BaseContentObservableOnSubscribe<T> {
    /**
     * Named after the runtime subclass, so log lines show which publisher wrote them.
     */
    public final String TAG = getClass().getCanonicalName();

    protected final TvCacheProxy tvCacheProxy = Components.get(TvCacheProxy.class);

    protected ModuleConfig mModuleConfig;
    protected int mCount;

    public BaseTvBroadcastObservable(Context context, ModuleConfig moduleConfig, int count) {
        super(context);
        mModuleConfig = moduleConfig;
        mCount = count;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        super.subscribe(emitter);

        registerObserver(context, TvContract.Broadcast.CONTENT_URI);

        publishBroadcasts(emitter);
    }

    @Override
    protected void onChange(Uri changedUri, ObservableEmitter<T> emitter) {
        publishBroadcasts(emitter);
    }

    /**
     * Called both on subscribe and from content-change callbacks, so it must build and emit a
     * complete result each time.
     */
    protected abstract void publishBroadcasts(ObservableEmitter<T> emitter);
}
