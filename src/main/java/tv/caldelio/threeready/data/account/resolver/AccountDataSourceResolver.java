/*
 * Maps a UI module's data source config to a stream from the account handler. It builds a URI from
 * the configured service as authority and the request method as path, then matches it against two
 * registered routes. A combination that matches neither route returns null, so callers must check
 * the result.
 */
package tv.caldelio.threeready.data.account.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.generic.helper.LogTag;

/**
 * A provider which resolves the UI module data source requests.
 */
public class AccountDataSourceResolver implements Component {

    public static final String TAG = LogTag.makeTag(AccountDataSourceResolver.class);

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    public AccountDataSourceResolver() {
        // Both routes use the ACCOUNT service name as authority, so a config naming any other
        // service never matches.
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "bookmark", UriId.BOOKMARKS);
        uriMatcher.addURI(ModuleDataSourceService.ACCOUNT.toString(), "subscription_packages", UriId.SUBSCRIPTION_PACKAGES);
    }

    public Observable resolve(ModuleConfig moduleConfig, int offset, int limit) {
        // No scheme is set because UriMatcher compares only authority and path. Example: service
        // ACCOUNT with method "bookmark" matches BOOKMARKS.
        Uri uri = new Uri.Builder()
                .authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod()).build();

        switch (uriMatcher.match(uri)) {
            case UriId.BOOKMARKS: {
                return accountHandler.getBookmarks(offset, limit);
            }
            case UriId.SUBSCRIPTION_PACKAGES:{
                // Only the bookmark route is paged; offset and limit are ignored for subscription
                // packages.
                return accountHandler.getNotSubscribedPackages();
            }
        }

        // Reached for any unmatched service or method.
        return null;
    }

    interface UriId {
        int BOOKMARKS = 100;
        int SUBSCRIPTION_PACKAGES = 101;
    }
}
