/*
 * Maps a module's data-source configuration to the Netflix recommendations stream. The service
 * name and request method form a URI that is matched against the supported identifiers. A match
 * returns the handler's observable, limited to its first item within one second. Any other
 * identifier yields null.
 */
package tv.caldelio.threeready.data.netflix.resolver;

import android.net.Uri;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.generic.helper.UriMatcher;
import tv.caldelio.threeready.data.netflix.NetflixHandler;

public class NetflixDataSourceResolver implements Component {
    private static final String TAG = "tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver";

    /**
     * Supported Netflix content uri identifiers.
     */
    enum UriId {
        /**
         * The string is the URI path that selects this identifier under the Netflix authority.
         */
        NETFLIX_RECOMMENDATIONS("netflix_recommendations");

        private final String mContentUri;

        UriId(String contentUri) {
            mContentUri = contentUri;
        }

        String getContentUri() {
            return mContentUri;
        }
    }

    /**
     * URI matcher for all the supported Netflix URI.
     */
    private static final UriMatcher<UriId> sUriMatcher = new UriMatcher<UriId>(ModuleDataSourceService.NETFLIX.toString(), UriId.class)
            .add(UriId.NETFLIX_RECOMMENDATIONS, UriId.NETFLIX_RECOMMENDATIONS.getContentUri());

    NetflixHandler mNetflixHandler;

    public NetflixDataSourceResolver() {
        // The handler is fetched once from the component registry when the resolver is built.
        mNetflixHandler = Components.get(NetflixHandler.class);
    }

    /**
     * Builds authority = service name and path = request method, so both must be set in
     * moduleConfig.
     */
    public Observable resolve(ModuleConfig moduleConfig) {
        Uri fullUri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        UriId id = sUriMatcher.matchEnum(fullUri);
        switch (id) {
            case NETFLIX_RECOMMENDATIONS:
                // timeout errors with a TimeoutException if nothing arrives within one second, and
                // take(1) completes after the first item, so callers get one list or an error.
                return mNetflixHandler.getRecommendations(moduleConfig.getDataSource().getParams())
                        .timeout(1, TimeUnit.SECONDS)
                        .take(1);
            default:
                // Callers must handle null for any unmatched identifier.
                return null;
        }
    }

}
