/*
 * Emits the bookmark of one content item, then re-emits it whenever a bookmark-changed broadcast
 * names that item. Subscribing stores the emitter through the parent, registers the receiver and
 * emits the current value at once. Subclasses supply the bookmark, item and id; content-URI
 * changes are ignored.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;

public abstract class BaseBookmarkObservable<T extends Bookmark> extends BaseContentBroadcastObservableOnSubscribe<T> {

    private static final String TAG = LogTag.makeTag(BaseBookmarkObservable.class);

    /**
     * Sent whenever getBookmark returns null; lastBookmark is not updated, so repeated nulls each
     * emit it again.
     */
    private final T emptyBookmark = (T) new Bookmark();

    /**
     * True only when the last bookmark-changed broadcast named this item; one naming another item
     * or carrying a blank id clears it.
     */
    protected boolean savedBookmark;

    private final HomeProxy homeProxy= Components.get(HomeProxy.class);
    private T lastBookmark;

    public BaseBookmarkObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        super.subscribe(emitter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Bookmark.INTENT_ACTION_BOOKMARK_CHANGED);

        registerReceiver(intentFilter);
        emitData();
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if (Bookmark.INTENT_ACTION_BOOKMARK_CHANGED.equals(intent.getAction())) {
            String itemId = intent.getStringExtra(Bookmark.INTENT_EXTRA_BOOKMARK_ITEM_ID);
            if (!StringUtils.isBlank(itemId) && itemId.equals(getItemId())) {
                savedBookmark = true;
                // Runs off the receiver thread on the io scheduler; the lock on emitData
                // serialises it with other emissions.
                Schedulers.io().scheduleDirect(this::emitData);
            } else {
                savedBookmark = false;
            }
        }
    }

    protected long getBookmarkPosition() throws IOException {
        // After a broadcast for this item only the saved bookmark is read; otherwise the
        // memory-or-saved lookup is used.
        return savedBookmark ? homeProxy.getSavedBookmark(getItem()) : homeProxy.getMemoryOrSavedBookmark(getItem());
    }

    private synchronized void emitData() {
        if (emitter == null) {
            return;
        }

        try {
            T newBookmark = getBookmark();
            if (newBookmark == null) {
                emitter.onNext(emptyBookmark);
            } else if (!newBookmark.equals(lastBookmark)) {
                lastBookmark = newBookmark;
                emitter.onNext(newBookmark);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get bookmark", e);
            emitter.onError(e);
        }
    }

    protected abstract T getBookmark() throws IOException;

    protected abstract ContentItem getItem();

    protected abstract String getItemId();

    @Override
    protected void onChange(Uri uri, ObservableEmitter<T> emitter) {}
}
