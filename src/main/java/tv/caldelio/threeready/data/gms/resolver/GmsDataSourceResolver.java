/*
 * Routes a module's data-source config to the matching GmsHandler query. It turns the config's
 * service and request method into a URI and looks that URI up in a UriMatcher built in the
 * constructor. Any combination the matcher does not know produces no Observable.
 */
package tv.caldelio.threeready.data.gms.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.gms.GmsHandler;

public class GmsDataSourceResolver implements Component {

    private final GmsHandler gmsHandler = Components.get(GmsHandler.class);
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Each route registers the GMS service name as its authority, so a config naming any other
     * service never matches.
     */
    public GmsDataSourceResolver() {
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_apps", UriId.ANDROID_TV_APPS);
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_notifications", UriId.ANDROID_TV_NOTIFICATIONS);
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_channels", UriId.ANDROID_TV_CHANNELS);
    }

    public Observable resolve(ModuleConfig config) {
        ModuleDataSourceParams params = config.getDataSource().getParams();
        // The URI carries only an authority and a path, which is all UriMatcher compares. For
        // example, the GMS service with method android_tv_apps resolves to getInstalledApps.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case UriId.ANDROID_TV_APPS:
                return gmsHandler.getInstalledApps(params);

            case UriId.ANDROID_TV_NOTIFICATIONS:
                return gmsHandler.getSystemNotifications(params);

            case UriId.ANDROID_TV_CHANNELS:
                return gmsHandler.getPrograms(params);

            // Callers receive null, not an empty Observable, for unmatched routes.
            default:
                return null;
        }
    }

    /**
     * Match codes only need to differ from each other and from NO_MATCH.
     */
    public interface UriId {
        int ANDROID_TV_APPS = 100;
        int ANDROID_TV_NOTIFICATIONS = 102;
        int ANDROID_TV_CHANNELS = 103;
    }
}
