package tv.caldelio.threeready.data.config.observable;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.threeready.data.config.ConfigService;
import tv.caldelio.threeready.data.generic.observable.ResultServiceSource;

/**
 * Runs the full caching (entitlements, channels, broadcasts) in the config service. Completes
 * when the service reports success, fails with the error the service reports.
 */
public class CachingObservable extends ResultServiceSource implements ObservableOnSubscribe<Void> {

    public CachingObservable(Context context) {
        super(context);
    }

    @Override
    protected Intent buildIntent() {
        return ConfigService.buildPerformCachingIntent(context);
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
        // Wraps the service run as a Completable, so no item is ever emitted. tryOnError drops an
        // error that arrives after disposal, and disposing the emitter stops the service
        // subscription.
        emitter.setDisposable(Completable.create(this)
                .subscribe(emitter::onComplete, emitter::tryOnError));
    }
}
