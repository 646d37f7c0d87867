/*
 * Exposes blocking MwProxy calls as lazy RxJava Singles and Completables: nothing reaches the
 * middleware until subscription, and each call runs on the thread that subscribes. Exceptions
 * thrown by MwProxy arrive as onError instead of propagating. waitTimeSet is the one method not
 * backed by a single proxy call; it wraps WaitTimeSetObservable in a timeout taken from the local
 * app settings.
 */
package tv.caldelio.threeready.data.mw;

import android.app.Application;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.middleware.MwHandler;
import tv.caldelio.threeready.api.middleware.MwProxy;
import tv.caldelio.threeready.data.mw.observable.WaitTimeSetObservable;

/**
 * Base implementation of the {@link MwHandler} interface,
 * which handles the common middleware calls.
 */
public abstract class BaseMwHandler implements MwHandler {

    protected final Application app;

    /**
     * Both dependencies are resolved from Components when the handler is constructed.
     */
    protected final LocalConfig localConfig = Components.get(LocalConfig.class);
    protected final MwProxy mwProxy = Components.get(MwProxy.class);

    public BaseMwHandler(Application app) {
        this.app = app;
    }

    @Override
    public Single<Boolean> isTimeSet() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.isTimeSet());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable waitTimeSet() {
        // The timeout is read on each waitTimeSet call, in seconds; when it elapses the subscriber
        // gets a TimeoutException and the upstream is disposed, which runs the observable's
        // cancellable and unregisters its listeners.
        return Completable.create(new WaitTimeSetObservable(app))
                .timeout(localConfig.getAppSettings().getTimeSetTimeout(TimeUnit.SECONDS), TimeUnit.SECONDS);
    }

    @Override
    public Single<String> getMiddlewareVersion() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.getMiddlewareVersion());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Single<String> getAndroidSerialNumber() {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(mwProxy.getAndroidSerialNumber());
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override
    public Completable applySystemUpdate() {
        return Completable.fromAction(mwProxy::applySystemUpdate);
    }

    @Override
    public Completable checkSystemUpdates(boolean notify, boolean abortIfUpdateIsRunning, boolean hasWifiConnection) {
        return Completable.fromAction(() -> mwProxy.checkSystemUpdates(notify, abortIfUpdateIsRunning, hasWifiConnection));
    }

    @Override
    public Single<Map<String, String>> getCasInformation() {
        // fromCallable reports a thrown exception as onError, the same way the explicit try/catch
        // blocks above do.
        return Single.fromCallable(mwProxy::getCasInformation);
    }
}
