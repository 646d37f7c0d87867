/*
 * Emits whether one content item is liked, as a stream of Booleans. On subscribe it pushes the
 * current state read from the account proxy, then watches the like content URI and re-reads and
 * emits the state on each change notification. A read that throws is logged and emitted as false
 * rather than passed to the emitter as an error.
 */
package tv.caldelio.threeready.data.account.observable;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.generic.observable.BaseContentObservable;

/**
 * Observable which provides the like state of the contentItem.
 */
public class LikeStateObservable extends BaseContentObservable<Boolean> {

    private static final String TAG = LogTag.makeTag(LikeStateObservable.class);

    private static final String PATH_LIKE = "like";

    public static final Uri URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(TvContract.AUTHORITY)
            .path(PATH_LIKE)
            .build();

    private final ContentItem contentItem;

    private final AccountProxy accountProxy = Components.get(AccountProxy.class);

    /**
     * @param contentItem The contentItem for which we want to show the like state
     */
    public LikeStateObservable(Context context, ContentItem contentItem) {
        super(context);

        this.contentItem = contentItem;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
        super.subscribe(emitter);

        // Emits the current state before registering the observer, so a subscriber gets a value
        // even if no change notification ever arrives.
        emitData();
        registerObserver(URI);
    }

    @Override
    protected void onChange(Uri uri) {
        emitData();
    }

    private void emitData() {
        try {
            boolean isLiked = accountProxy.isContentItemLiked(contentItem);
            // The state is read synchronously on the calling thread, for the initial emission and
            // for every change callback.
            safeNext(isLiked);
        } catch (Exception e) {
            Log.e(TAG, "Failed to emit Like state, falling back to false" , e);
            safeNext(false);
        }
    }
}
