/*
 * Continue-watching variant of category content that also watches bookmarks and recordings. It
 * reloads the whole list on any observed change, since a change in progress or recordings can
 * alter which items belong in it.
 */
package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.threeready.api.config.ConfigContract;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;

public class ContinueWatchingCategoryContentObserver extends CategoryContentObservable {

    public ContinueWatchingCategoryContentObserver(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        // Runs the initial load first, so the extra observers are added only after the first
        // emission.
        super.subscribe(emitter);

        // Registered observer on the player bookmark provider.
        registerObserver(context, ConfigContract.Bookmarks.CONTENT_URI);

        // Register observer on the recording database
        registerObserver(context, PvrContract.Recording.CONTENT_URI);
    }

    @Override
    protected void onChange(Uri changedUri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        // The parent handles refreshes of single VOD items; the full reload follows no matter
        // which URI changed.
        super.onChange(changedUri, emitter);

        // On any observed change the items must be reloaded.
        loadItemList(emitter);
    }
}
