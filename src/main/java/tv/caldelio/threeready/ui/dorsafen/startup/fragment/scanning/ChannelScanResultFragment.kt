/*
 * Shows the outcome of a channel scan that is passed in as a parcelable ScanEvent argument.
 * onCreate copies the status and the TV and radio counts out of the arguments. A scan counts as
 * successful only when its status is Completed and the total count is above zero. On success
 * updateLayout shows the counts with a single Done button; otherwise it shows a no-channels
 * message with Try again and Skip. Button clicks either finish the FTI step through the callback,
 * reset the channel sort order on an IO thread and then open the channel loading screen, open the
 * channel list, or pop the start fragment.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.api.tv.model.ScanEvent
import tv.caldelio.threeready.api.tv.model.ScanStatus
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.generic.exception.ScanningFailedException
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

/**
 * Fragment shown after FTI channel scan procedure.
 */
public class ChannelScanResultFragment : BaseFtiFragment() {
    private lateinit var tvChannelsText: TextView
    private lateinit var tvChannelsCount: TextView
    private lateinit var radioChannelsText: TextView
    private lateinit var radioChannelsCount: TextView

    /**
     * Null when the arguments hold no event; the fields below then fall back to Undefined and zero
     * counts, which renders as a failed scan.
     */
    private var scanEvent: ScanEvent? = null
    private var scanStatus: ScanStatus = ScanStatus.Undefined

    private var tvChannelCount: Int = 0
    private var radioChannelCount: Int = 0
    /**
     * Recomputed on each read; for example, 12 TV plus 3 radio channels gives 15.
     */
    private val totalCount get() = tvChannelCount + radioChannelCount

    /**
     * Starts as an empty disposable so onStop can dispose it even if no settings update was ever
     * started.
     */
    private var disposable: Disposable = Disposables.empty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        scanEvent = arguments?.getParcelable(EXTRA_SCAN_EVENT)
        scanStatus = scanEvent?.status ?: ScanStatus.Undefined
        tvChannelCount = scanEvent?.tvChannelCount ?: 0
        radioChannelCount = scanEvent?.radioChannelCount ?: 0

        // Runs from onCreate, so the report is sent each time the fragment is created from its
        // arguments.
        logScanningFailed()
    }

    override fun getLayoutId(): Int = R.layout.fragment_channel_scan_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tvChannelsText = view.findViewById(R.id.channel_list_fragment_tv_channels_text)
        tvChannelsCount = view.findViewById(R.id.channel_list_fragment_tv_channels_count)
        radioChannelsText = view.findViewById(R.id.channel_list_fragment_radio_channels_text)
        radioChannelsCount = view.findViewById(R.id.channel_list_fragment_radio_channels_count)

        // The count views are bound before the base call, so they are initialized before any
        // layout pass the base class may trigger.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        RxUtils.disposeSilently(disposable)
    }

    override fun updateLayout() {
        super.updateLayout()

        // Completed with 0 TV and 0 radio channels fails this check and falls into the no-channels
        // branch, as does any Aborted or Undefined status.
        if (isScanSuccessful()) {
            title.text = translator.get("FTI_CHANNEL_FOUND_TITLE")
            setHtmlFormattedDescription("$totalCount ${translator.get("FTI_CHANNEL_FOUND_DESCRIPTION")}")
            firstButton.text = translator.get("SCREEN_EPG_DONE")
            secondButton.visibility = View.GONE

            // The success text is one line with the total count; the failure message gets up to
            // six lines below.
            description.maxLines = 1
            tvChannelsText.setTextColor(layoutConfig.fontColor)
            tvChannelsCount.setTextColor(layoutConfig.fontColor)
            radioChannelsText.setTextColor(layoutConfig.fontColor)
            radioChannelsCount.setTextColor(layoutConfig.fontColor)

            tvChannelsText.text = translator.get("FTI_CHANNEL_FOUND_TV_CHANNELS")
            radioChannelsText.text = translator.get("FTI_CHANNEL_FOUND_RADIO_CHANNELS")
            tvChannelsCount.text = tvChannelCount.toString()
            radioChannelsCount.text = radioChannelCount.toString()
        } else {
            title.text = translator.get("FTI_NO_CHANNEL_FOUND_TITLE")
            setHtmlFormattedDescription(translator.get("FTI_NO_CHANNEL_FOUND_DESCRIPTION"))

            // show try again and skip button
            firstButton.text = translator.get("TRY_AGAIN_BUTTON")
            secondButton.text = translator.get("SKIP_BUTTON")
            secondButton.visibility = View.VISIBLE

            description.maxLines = 6
            tvChannelsText.visibility = View.GONE
            tvChannelsCount.visibility = View.GONE
            radioChannelsText.visibility = View.GONE
            radioChannelsCount.visibility = View.GONE
        }
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        // On success the first button is Done and passes startReload true; Skip in
        // onSecondButtonClicked passes false.
        if (isScanSuccessful()) {
            showLoadingScreen(true)
        } else {
            // On failure the first button reads Try again and pops the current start fragment.
            navigator.popStartFragment()
        }
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()
        showLoadingScreen(false)
    }

    /**
     * True if the scan result was successful
     */
    private fun isScanSuccessful() = scanStatus == ScanStatus.Completed && totalCount > 0

    /**
     * Show loading screen or go to channel list depending on FTI flow.
     *
     * @param startReload True if the channel lineup must be reloaded.
     */
    private fun showLoadingScreen(startReload: Boolean) =
        if (isFromFti) {
            // In the FTI flow the startReload flag is ignored and the step simply ends through the
            // callback.
            stepCallback.onFinished()
        } else if (startReload) {
            showLoadChannelsScreen()
        } else {
            navigator.showChannelListScreen(null)
        }

    /**
     * Continue channel scan by showing the channel loading screen.
     * Resets the channel sort order to the default one.
     */
    private fun showLoadChannelsScreen() {
        // Any earlier pending update is disposed first, so repeated clicks keep at most one
        // subscription.
        RxUtils.disposeSilently(disposable)
        // The settings write runs on an IO thread, and navigation happens on the main thread only
        // after it succeeds; on error the user stays on this screen.
        disposable = Completable.fromAction {
            // Update the saved channel sort order after re scan.
            Settings.channelSortOrder.put(context, TvContract.Channel.DEFAULT_SORT_ORDER)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Navigate to load channels screen.
                navigator.showLoadChannelsScreen()
            }, { e ->
                Log.all(TAG, "Could not update settings.", e, Log.Level.Error)
            })
    }

    private fun logScanningFailed() {
        if (scanStatus == ScanStatus.Aborted) {
            // This records a non-fatal exception; the status name in its message is always Aborted
            // here.
            FirebaseCrashlytics.getInstance().recordException(ScanningFailedException("Channel scan failed: ${scanStatus.name}"))
        }
    }

    companion object {
        private const val EXTRA_SCAN_EVENT = "extra.SCAN_EVENT"

        /**
         * The event goes into the arguments bundle and is read back in onCreate, while
         * stepCallback is a plain property set directly on the new instance.
         */
        fun newInstance(scanEvent: ScanEvent, stepCallback: StepCallback): ChannelScanResultFragment =
            ChannelScanResultFragment().apply {
                this.stepCallback = stepCallback
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_SCAN_EVENT, scanEvent)
                arguments = bundle
            }
    }
}
