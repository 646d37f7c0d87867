package tv.caldelio.threeready.data.config.observable;

import android.content.Context;

import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigCacheProxy;
import tv.caldelio.threeready.api.generic.helper.LocaleUtils;

/**
 * Emits the translations of the local files and the database cache for the application language,
 * keyed by language, and completes.
 */
public class LoadCachedTranslationsObservable implements ObservableOnSubscribe<Map<String, Map<String, String>>> {

    private final ConfigCacheProxy configCacheProxy = Components.get(ConfigCacheProxy.class);

    public LoadCachedTranslationsObservable(Context context) {
    }

    @Override
    public void subscribe(ObservableEmitter<Map<String, Map<String, String>>> emitter) throws Exception {
        // The language is read at subscribe time, so each subscription uses the current
        // application language. One map is emitted, then completion; a throwing lookup reaches the
        // subscriber as an error.
        emitter.onNext(configCacheProxy.getCachedTranslations(LocaleUtils.getApplicationLanguage()));
        emitter.onComplete();
    }
}
