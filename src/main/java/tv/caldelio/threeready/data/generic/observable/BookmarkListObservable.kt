package tv.caldelio.threeready.data.generic.observable

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.account.AccountProxy
import tv.caldelio.threeready.api.generic.model.Bookmark
import tv.caldelio.threeready.api.generic.model.DataSource
import tv.caldelio.threeready.api.vod.model.VodItem
import tv.caldelio.threeready.data.config.Settings

/**
 * On subscribe emits a {@link DataSource <VodItem> } from the <code>start</code> element counting on <code>count</code> elements.
 * This class is reacting to bookmark db changes, by receiving broadcast updates and sql content observers on the same time.
 *
 */
class BookmarkListObservable
/**
 * Constructor.
 *
 * @param start Start index.
 * @param count Count elements.
 */
    (
    context: Context,
    private val start: Int,
    private val count: Int
) : BaseContentBroadcastObservableOnSubscribe<DataSource<VodItem>>(context) {

    private val accountProxy = Components.get(AccountProxy::class.java)

    @Throws(Exception::class)
    override fun subscribe(e: ObservableEmitter<DataSource<VodItem>>) {
        super.subscribe(e)
        // The receiver goes up before the first load so a bookmark change broadcast during that
        // load still triggers a re-emit.
        registerReceiver(IntentFilter(Bookmark.INTENT_ACTION_BOOKMARK_CHANGED))
        emitData()
    }

    override fun onBroadcastReceived(intent: Intent) {
        if (Bookmark.INTENT_ACTION_BOOKMARK_CHANGED == intent.action) {
            // Broadcasts arrive on the main thread, so the bookmark query is moved to the io
            // scheduler.
            Schedulers.io().scheduleDirect { emitData() }
        }
    }

    override fun onChange(uri: Uri?, observableEmitter: ObservableEmitter<DataSource<VodItem>>) {
        // Content observer callbacks reload the same page on the io scheduler, so both change
        // paths emit identical data.
        Schedulers.io().scheduleDirect { emitData() }
    }

    private fun emitData() {
        emitter?.let {
            // Bookmarks are read for the user stored in settings at each reload, so a user switch
            // is picked up on the next change.
            val userId = Settings.userId.get(context, null)
            try {
                it.onNext(accountProxy.getBookmarks(userId, start, count))
            } catch (e: Exception) {
                // A failed load ends the stream; later changes emit nothing more to this
                // subscriber.
                it.onError(e)
            }
        }
    }
}
