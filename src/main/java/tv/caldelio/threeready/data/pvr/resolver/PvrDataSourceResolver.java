/*
 * Turns a module config into a PVR content stream. The data source's service name becomes the URI
 * authority and its request method becomes the path, and that URI is matched against the route
 * registered in the constructor. Only a recording index request reaches the PVR handler; any other
 * service and method pair yields null.
 */
package tv.caldelio.threeready.data.pvr.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.pvr.PvrHandler;

/**
 * This class resolves the data sources to the correct content for pvr category.
 *
 */
public class PvrDataSourceResolver implements Component {

    private static final String TAG = "tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver";

    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    interface UriId {
        int RECORDING_INDEX = 100;
    }

    public PvrDataSourceResolver() {
        // A match needs the request method to equal recording_index exactly, under the PVR
        // service's string form as authority.
        mUriMatcher.addURI(ModuleDataSourceService.PVR.toString(), "recording_index", UriId.RECORDING_INDEX);
    }

    public Observable resolve(ModuleConfig config, int offset, int limit) {
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        switch (mUriMatcher.match(uri)) {
            case UriId.RECORDING_INDEX:
                return pvrHandler.getCategoryContent(config, offset, limit);
        }

        return null;
    }
}
