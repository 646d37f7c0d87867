/*
 * Hands out lazy Singles that compute content markers, either for a content item or for a play
 * option's item with play-option-aware now-playing rules. Nothing is computed until a Single is
 * subscribed.
 */
package tv.caldelio.threeready.ui.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.config.model.module.MarkerType;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.ExpireLruCache;

/**
 * Utility class to provide content markers based on the content type.
 */
public class ContentMarkerProvider implements Component {

    private static final int lruCacheSize = 300;
    /**
     * These caches are static, so every provider instance and every Single it creates shares them;
     * each is built with a main-looper Handler and lruCacheSize as its size.
     */
    private static final ExpireLruCache<Broadcast> lruCache = new ExpireLruCache<>(new Handler(Looper.getMainLooper()), lruCacheSize);
    private static final ExpireLruCache<TvChannel> lruChannelCache = new ExpireLruCache<>(new Handler(Looper.getMainLooper()), lruCacheSize);

    public Single<List<MarkerType>> provideContentMarkers(ContentItem contentItem) {
        return Single.create(new ContentMarkersSingle(contentItem, lruCache, lruChannelCache));
    }

    public Single<List<MarkerType>> provideContentMarkers(PlayOption playOption) {
        return Single.create(new PlayOptionMarkersSingle(playOption, lruCache, lruChannelCache));
    }
}
