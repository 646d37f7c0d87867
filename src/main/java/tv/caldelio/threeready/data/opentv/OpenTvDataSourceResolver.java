/*
 * Resolves OpenTV module data sources to paged category content. The constructor registers two
 * request methods under the OpenTV authority. resolve builds a URI from the service name and
 * request method and matches it. Both methods are served by the same home handler call; anything
 * else yields null.
 */
package tv.caldelio.threeready.data.opentv;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.home.HomeHandler;

public class OpenTvDataSourceResolver implements Component {

    private final HomeHandler homeHandler = Components.get(HomeHandler.class);

    /**
     * NO_MATCH is the code for the root node, so unknown URIs return it and fall to the default
     * branch.
     */
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public OpenTvDataSourceResolver() {
        uriMatcher.addURI(ModuleDataSourceService.OPEN_TV.toString(),
                "otv_stcu", UriId.OTV_STCU);
        uriMatcher.addURI(ModuleDataSourceService.OPEN_TV.toString(),
                "otv_ltcu", UriId.OTV_LTCU);
    }

    /**
     * start and limit are passed unchanged to the handler for paging.
     */
    public Observable resolve(ModuleConfig moduleConfig, int start, int limit) {
        Uri fullUri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod())
                .build();

        int match = uriMatcher.match(fullUri);

        switch (match) {
            // Both identifiers share one handler call; the code only tells them apart in the
            // matcher.
            case UriId.OTV_LTCU:
            case UriId.OTV_STCU:
                return homeHandler.getCategoryContent(moduleConfig, start, limit);
            default: return null;
        }
    }

    /**
     * Distinct match codes returned by the matcher; their values matter only in being distinct
     * from each other and from NO_MATCH.
     */
    public interface UriId {
        int OTV_STCU = 100;
        int OTV_LTCU = 101;
    }
}
