package tv.caldelio.threeready.data.config.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;
import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.home.HomeHandler;

/**
 * Maps a module's editorial data source request method to the matching handler call: the series
 * of an editorial category ("category_tv_series", filter "categoryId") and the recommendations for
 * a series ("tv_series_recommendations", filter "seriesId").
 */
public class EditorialDataSourceResolver implements Component {

    interface UriId {
        /**
         * The codes only need to differ from each other and from UriMatcher.NO_MATCH.
         */
        int CATEGORY_TV_SERIES = 100;
        int TV_SERIES_RECOMMENDATIONS = 200;
    }

    private static final String FILTER_CATEGORY_ID = "categoryId";
    private static final String FILTER_SERIES_ID = "seriesId";

    private final HomeHandler homeHandler = Components.get(HomeHandler.class);

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public EditorialDataSourceResolver() {
        // The service name is the authority, so a method of any other service never matches and
        // resolve returns null.
        String service = ModuleDataSourceService.EDITORIAL.toString();
        uriMatcher.addURI(service, "category_tv_series", UriId.CATEGORY_TV_SERIES);
        uriMatcher.addURI(service, "tv_series_recommendations", UriId.TV_SERIES_RECOMMENDATIONS);
    }

    /**
     * @return The data of the module, or null for a method that is not an editorial method.
     */
    public Observable resolve(ModuleConfig config, int offset, int limit) {
        // The method becomes the path. For example, the EDITORIAL authority with path
        // "category_tv_series" matches CATEGORY_TV_SERIES.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        ModuleDataSourceParams params = config.getDataSource().getParams();
        switch (uriMatcher.match(uri)) {
            case UriId.CATEGORY_TV_SERIES:
                // Without params, the handler gets a null category id; the same holds for the
                // series id below.
                return homeHandler.getCategoryTvSeries(params != null ? params.getFilter(FILTER_CATEGORY_ID) : null);
            case UriId.TV_SERIES_RECOMMENDATIONS:
                return homeHandler.getTvSeriesRecommendations(params != null ? params.getFilter(FILTER_SERIES_ID) : null);
            default:
                return null;
        }
    }
}
