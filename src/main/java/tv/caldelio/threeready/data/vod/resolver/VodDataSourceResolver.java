/*
 * Maps a module configuration to the Rx stream that loads its VOD data. The data source service
 * becomes the URI authority and its request method becomes the path. A UriMatcher filled in the
 * constructor turns that pair into a UriId code. resolve then switches on the code to pick a
 * VodHandler call or, for cast lists, data already held in the config.
 */
package tv.caldelio.threeready.data.vod.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.config.model.module.datasource.CastModuleDataSource;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.vod.VodHandler;

public class VodDataSourceResolver implements Component {
    private static final String TAG = LogTag.makeTag(VodDataSourceResolver.class);

    /**
     * Match codes returned by the UriMatcher; each route needs a distinct value so the switch in
     * resolve can tell them apart.
     */
    interface UriId {
        int CONTENT_BY_CATEGORY = 100;
        int CATEGORY_INDEX = 200;
        int PURCHASED_VODS = 300;
        int PERSONS_BY_ID = 400;
        int CONTENT_BY_IDS = 500;
    }

    private final VodHandler vodHandler = Components.get(VodHandler.class);

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Registers each request method under the VOD service authority. "content_by_category" and
     * "vod_asset_index" share one code, so both load through getVodItems. A method under any other
     * service authority gets NO_MATCH.
     */
    public VodDataSourceResolver() {
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "content_by_category", UriId.CONTENT_BY_CATEGORY);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_index", UriId.CONTENT_BY_CATEGORY);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "vod_asset_persons", UriId.PERSONS_BY_ID);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "mixed_content", UriId.CONTENT_BY_IDS);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "category_index", UriId.CATEGORY_INDEX);
        uriMatcher.addURI(ModuleDataSourceService.VOD.toString(), "purchased_titles", UriId.PURCHASED_VODS);
    }

    public Observable resolve(ModuleConfig config, int offset, int limit) {
        // Build the URI from the data source service and request method.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        // CATEGORY_INDEX is registered but has no case, so it reaches default just like NO_MATCH
        // and the caller receives null.
        switch (uriMatcher.match(uri)) {
            case UriId.CONTENT_BY_CATEGORY:
                return vodHandler.getVodItems(config, offset, limit);
            case UriId.CONTENT_BY_IDS:
                return vodHandler.getContentByIds(config, offset, limit);
            case UriId.PURCHASED_VODS:
                return vodHandler.getPurchasedVodItems(offset, limit);
            case UriId.PERSONS_BY_ID:
                // Cast lists travel inside the config itself, so no handler call is made. The cast
                // throws ClassCastException if a persons request carries another DataSource type,
                // and the Observable emits one DataSource wrapping the list.
                List cast = ((CastModuleDataSource) config.getDataSource()).getCastList();
                return Observable.create(emitter -> emitter.onNext(new DataSource<>(cast)));
            default:
                return null;
        }
    }

}
