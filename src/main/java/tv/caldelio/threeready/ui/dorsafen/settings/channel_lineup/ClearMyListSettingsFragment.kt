/*
 * Shows a two-button confirmation screen for clearing the my list. The cancel button returns to
 * the my-list settings screen. The reset button asks TvHandler to reset the channel order on the
 * io scheduler and returns to that same screen once the reset completes. The single disposable
 * field holds the running reset, so a repeated tap or stopping the fragment disposes it first.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.tv.TvHandler
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

/**
 * Confirmation dialog to reset the order of the user's my list.
 */
class ClearMyListSettingsFragment : BaseFtiFragment() {
    private val tvHandler = Components.get(TvHandler::class.java)
    /**
     * Starts as an empty disposable so that onStop and resetMyListOrder can dispose it before any
     * reset has been subscribed.
     */
    private var disposable: Disposable = Disposables.empty()

    public override fun updateLayout() {
        super.updateLayout()
        title.text = translator["SETTINGS_CHANNEL_LINEUP_CLEAR_MY_LIST_TITLE"]
        setHtmlFormattedDescription(translator["SETTINGS_CHANNEL_LINEUP_CLEAR_MY_LIST_DESCRIPTION"])
        firstButton.text = translator["CANCEL_BUTTON"]
        secondButton.text = translator["RESET_BUTTON"]
    }

    override fun onStop() {
        // Disposing in onStop drops a reset that is still pending, so leaving the screen mid-reset
        // means the success navigation never runs.
        RxUtils.disposeSilently(disposable)
        super.onStop()
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        showMyListSettingsScreen()
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()
        resetMyListOrder()
    }

    private fun showMyListSettingsScreen() {
        // Passes the clear-my-list title, the same translation key used for the clear entry in
        // MyListSettingsFragment.
        navigator.showMyListSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_CLEAR_MY_LIST"])
        navigator.popStartFragment()
    }

    private fun resetMyListOrder() {
        // Disposes any earlier reset first, so a second press of the reset button replaces the
        // subscription rather than adding another.
        RxUtils.disposeSilently(disposable)
        // The result is observed on the main thread because the success handler navigates; on
        // error it only logs, and the confirmation screen stays open.
        disposable = tvHandler.resetChannelOrder()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { showMyListSettingsScreen() },
                { e -> Log.e(TAG, "Could not reset the my list order for channels.", e) }
            )
    }

    companion object {
        fun newInstance(): ClearMyListSettingsFragment = ClearMyListSettingsFragment()
    }
}
