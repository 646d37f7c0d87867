/*
 * Offers a choice between two channel lists during onboarding or from elsewhere in the app. The
 * first button writes the default channel sort order to Settings on the io scheduler. On success
 * it either finishes the step, when isFromFti is set, or opens the channel scan settings and
 * clears the back stack down to HomeFragment. The second button passes the step callback to the
 * navigator's my-list info screen. The single disposable field tracks the pending write and is
 * disposed on stop and before each new write.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.home.fragment.HomeFragment
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues

/**
 * Lets the user choose between the standard channel list and the my list channels.
 */
class ChannelListFragment : BaseFtiFragment() {
    /**
     * Starts empty so disposeSilently can be called before any click has happened.
     */
    private var disposable: Disposable = Disposables.empty()

    override fun onStop() {
        super.onStop()

        // Disposing drops the callbacks of a pending write, so no navigation or onFinished happens
        // after the screen stops.
        RxUtils.disposeSilently(disposable)
    }

    override fun updateLayout() {
        super.updateLayout()

        title.text = translator.get("FTI_CHANNEL_LIST_TITLE")
        val channelListDescription = translator.get("FTI_CHANNEL_LIST_DESCRIPTION")
        // Goes through the HTML helper so markup in the translated text is rendered rather than
        // shown literally.
        setHtmlFormattedDescription(channelListDescription)
        firstButton.text = translator.get("STANDARD_BUTTON") // Standard button
        secondButton.text = translator.get("MY_LIST_BUTTON") // MyList button
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()

        // A second click before the first write completes cancels the first subscription, so only
        // the latest click reaches the callbacks.
        RxUtils.disposeSilently(disposable)
        // The write runs on the io scheduler and the result is observed on the main thread, where
        // navigator calls and stepCallback run. On failure the error is only logged and the user
        // stays on this screen.
        disposable = Completable.fromAction {
            // Store the default channel sort order.
            Settings.channelSortOrder.put(navigator.getActivity(), TvContract.Channel.DEFAULT_SORT_ORDER)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // isFromFti comes from the base class; only this branch reports the step as
                    // finished.
                    if (isFromFti) {
                        stepCallback.onFinished()
                    } else {
                        // Open channel scan screen
                        navigator.openSettings(SettingsMenuValues.CHANNEL_SCAN)
                        navigator.clearBackStackUpToFragment(HomeFragment::class.java)
                    }
                },
                { error: Throwable? ->
                    Log.all(TAG, "Could not update settings.", error, Log.Level.Error)
                }
            )
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()
        // Nothing is written to Settings here; the step callback is handed on to the info screen
        // together with the flag true.
        navigator.showMyListInfoScreen(stepCallback,true)
    }

    companion object {
        /**
         * Creates an instance of ChannelListFragment.
         *
         * @param stepCallback Callback to report FTI events.
         * @return Instance of ChannelListFragment.
         */
        fun newInstance(stepCallback: StepCallback?): ChannelListFragment {
            // The callback is stored in a field on the instance rather than in the arguments
            // bundle.
            val channelListFragment = ChannelListFragment()
            channelListFragment.stepCallback = stepCallback
            return channelListFragment
        }
    }
}
