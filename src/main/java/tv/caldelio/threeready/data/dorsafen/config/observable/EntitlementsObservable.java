/*
 * Emits the entitlement map from the config cache proxy to each subscriber. It emits once right at
 * subscription, then again each time content at the entitlement content URI changes. Every
 * emission is a fresh read of the whole map from the cache.
 */
package tv.caldelio.threeready.data.dorsafen.config.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Entitlement;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Observable which tracks the entitlements.
 */
public class EntitlementsObservable extends BaseContentObservable<Map<String, Entitlement>> {

    private final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);

    public EntitlementsObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, Entitlement>> emitter) throws Exception {
        super.subscribe(emitter);

        // Emitting before registering the observer gives the subscriber a current value at once,
        // rather than only after the first change.
        emitMap();
        registerObserver(ConfigContract.Entitlement.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri uri) {
        // The whole map is re-read on every change notification, whichever URI reported the
        // change.
        emitMap();
    }

    private void emitMap() {
        safeNext(configCacheProxy.getEntitlements());
    }
}
