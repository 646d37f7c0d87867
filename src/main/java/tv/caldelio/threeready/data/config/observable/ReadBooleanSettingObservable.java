package tv.caldelio.threeready.data.config.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import tv.caldelio.threeready.api.config.model.CacheMethods;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Emits the boolean value of a setting on subscribe and again whenever the setting is written.
 */
public class ReadBooleanSettingObservable extends BaseContentObservable<Boolean> {

    private final CacheMethods cacheMethod;
    private final boolean defaultValue;

    /**
     * @param cacheMethod  The setting to read.
     * @param defaultValue The value emitted while the setting is not stored.
     */
    public ReadBooleanSettingObservable(Context context, CacheMethods cacheMethod, boolean defaultValue) {
        super(context);
        this.cacheMethod = cacheMethod;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        super.subscribe(emitter);

        // Registered before the first read, so a write during the read is not missed.
        registerObserver(cacheMethod.getContentUri());
        emitValue();
    }

    @Override
    protected void onChange(Uri uri) {
        emitValue();
    }

    private void emitValue() {
        try {
            // Every change notification emits again, even when the value is unchanged; the default
            // stands in while nothing is stored.
            safeNext(cacheMethod.get(context, defaultValue));
        } catch (Exception e) {
            // A failing read is passed on as the stream's error rather than thrown into the
            // observer callback.
            safeError(e);
        }
    }
}
