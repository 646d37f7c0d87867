/*
 * Picks the call that loads a module's TV items from its data source. The constructor registers
 * each TV method as a path under the TV service authority. resolve builds a uri from the data
 * source's service and request method and switches on the matched code. Channel, now and continue
 * watching lists come from the home handler, filtered movies and series from the TV handler, and
 * the cast list straight from the data source.
 */
package tv.caldelio.threeready.data.tv.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.Collections;

import io.reactivex.Observable;
import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.GenreFilterDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.config.model.module.datasource.SeriesFilterDataSource;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.api.tv.TvHandler;

/**
 * Maps a module's TV data source request method to the matching handler call, keyed by a URI
 * built from the service and the method.
 */
public class TvDataSourceResolver implements Component {

    /**
     * Match codes for uriMatcher; they only need to be distinct from each other and from
     * UriMatcher.NO_MATCH.
     */
    interface UriId {
        int CHANNELS = 100;
        int NOW_ON_TV = 200;
        int NOW_NEXT = 300;
        int CONTINUE_WATCHING = 400;
        int MOVIES_BETWEEN = 500;
        int SERIES_BETWEEN = 600;
        int CAST_CREW = 700;
    }

    /**
     * Fetched from the component registry when the resolver is constructed, so both handlers must
     * be registered by then.
     */
    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final HomeHandler homeHandler = Components.get(HomeHandler.class);

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public TvDataSourceResolver() {
        String service = ModuleDataSourceService.TV.toString();
        // Another service or an unregistered method gives NO_MATCH, so resolve falls to its
        // default case.
        uriMatcher.addURI(service, "channels", UriId.CHANNELS);
        uriMatcher.addURI(service, "now_on_tv", UriId.NOW_ON_TV);
        uriMatcher.addURI(service, "now_next", UriId.NOW_NEXT);
        uriMatcher.addURI(service, "continue_watching", UriId.CONTINUE_WATCHING);
        uriMatcher.addURI(service, "movies_between", UriId.MOVIES_BETWEEN);
        uriMatcher.addURI(service, "series_between", UriId.SERIES_BETWEEN);
        uriMatcher.addURI(service, "cast_crew", UriId.CAST_CREW);
    }

    /**
     * @return The data of the module, or null for a method that is not a TV method.
     */
    public Observable resolve(ModuleConfig config, int offset, int limit) {
        ModuleDataSource dataSource = config.getDataSource();
        // For example, service TV with method "now_on_tv" gives authority TV.toString() and path
        // now_on_tv, which matches NOW_ON_TV. The matcher looks only at authority and path, so no
        // scheme is needed.
        Uri uri = new Uri.Builder()
                .authority(dataSource.getService().toString())
                .path(dataSource.getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case UriId.CHANNELS:
                return homeHandler.getChannels(config, limit);
            case UriId.NOW_ON_TV:
                return homeHandler.getNowOnTV(config, limit);
            case UriId.NOW_NEXT:
                return homeHandler.getNowNext(config, limit);
            case UriId.CONTINUE_WATCHING:
                // Only continue watching is paged by offset; the other home lists take just the
                // limit.
                return homeHandler.getContinueWatching(config, offset, limit);
            case UriId.MOVIES_BETWEEN:
                // Until the details page sets the genre of the shown broadcast, there is nothing
                // to filter by.
                if (!(dataSource instanceof GenreFilterDataSource)) {
                    return Observable.just(new DataSource<>(Collections.emptyList()));
                }
                GenreFilterDataSource genreFilter = (GenreFilterDataSource) dataSource;
                return tvHandler.getFilteredMoviesBetween(genreFilter.getFilter(), genreFilter.getExcludeTitleId(), limit);
            case UriId.SERIES_BETWEEN:
                // As for movies, a data source without the matching filter type gives one empty
                // DataSource instead of an error.
                if (!(dataSource instanceof SeriesFilterDataSource)) {
                    return Observable.just(new DataSource<>(Collections.emptyList()));
                }
                SeriesFilterDataSource seriesFilter = (SeriesFilterDataSource) dataSource;
                return tvHandler.getFilteredSeriesBetween(seriesFilter.getFilter(), seriesFilter.getExcludeProgramId(), limit);
            case UriId.CAST_CREW:
                if (!(dataSource instanceof CastModuleDataSource)) {
                    return Observable.just(new DataSource<>(Collections.emptyList()));
                }
                // The cast is already held by the data source, so it is wrapped as it is, ignoring
                // offset and limit.
                return Observable.just(new DataSource<>(((CastModuleDataSource) dataSource).getCastList()));
            default:
                return null;
        }
    }
}
