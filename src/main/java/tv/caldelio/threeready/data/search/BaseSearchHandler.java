/*
 * Answers search requests by wrapping blocking proxy calls in RxJava sources. Suggestions and
 * content results come from the search proxy, and channel results come from the cache proxy. Each
 * proxy call runs only when the returned Single or Observable is subscribed, on the subscribing
 * thread.
 */
package tv.caldelio.threeready.data.search;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.search.SearchCacheProxy;
import tv.caldelio.threeready.api.search.SearchHandler;
import tv.caldelio.threeready.api.search.SearchProxy;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.tv.model.TvChannel;

public class BaseSearchHandler implements SearchHandler {

    protected final SearchProxy searchProxy = Components.get(SearchProxy.class);
    protected final SearchCacheProxy searchCacheProxy = Components.get(SearchCacheProxy.class);

    @Override
    public Single<List<SearchSuggestion>> searchSuggestions(final String word) {
        // If the proxy throws, Single.create catches it and delivers it as onError.
        return Single.create(emitter -> emitter.onSuccess(searchProxy.searchSuggestions(word)));
    }

    @Override
    public Observable<DataSource<TvChannel>> getChannelSearchResults(ModuleConfig module, int offset, int limit) {
        return Observable.create(emitter -> {
            List<TvChannel> channels = searchCacheProxy.searchTvChannels(module.getDataSource(), offset, limit);
            // The channel list is wrapped in a DataSource so both result streams emit the same
            // container type. Each subscription emits one item, then completes.
            emitter.onNext(new DataSource<>(channels));
            emitter.onComplete();
        });
    }

    @Override
    public Observable<DataSource<BaseContentItem>> getContentSearchResults(ModuleConfig module, int offset, int limit) {
        return Observable.create(emitter -> {

            // The raw DataSource from the proxy is emitted unchecked as
            // DataSource<BaseContentItem>.
            DataSource dataSource = searchProxy.searchContent(module.getDataSource(), offset, limit);
            emitter.onNext(dataSource);
            emitter.onComplete();
        });
    }
}
