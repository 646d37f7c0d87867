/*
 * Runs an automated channel scan while the screen is visible. onStart subscribes to the middleware
 * scan stream, and its events are handled on the main thread. Progress events update the bar and
 * the percentage text, and a Completed or Aborted event hands off to the result screen along with
 * the step callback. onStop disposes the subscription and asks the middleware to cancel the scan.
 * When opened from settings, the screen is kept on and TIF content observers are switched off
 * until onDestroyView restores both. Back and key events stay blocked throughout.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.ContentLoadingProgressBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import tv.caldelio.lib.di.Components
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig
import tv.caldelio.threeready.api.log.Log
import tv.caldelio.threeready.api.middleware.MwHandler
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.api.tv.TvServiceHandler
import tv.caldelio.threeready.api.tv.model.ScanEvent
import tv.caldelio.threeready.api.tv.model.ScanStatus
import tv.caldelio.threeready.data.generic.helper.RxUtils
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.generic.navigator.ProjectNavigator
import tv.caldelio.threeready.ui.startup.fragment.StartFragment

/**
 * Fragment shown during the channel scan procedure.
 */
public class ChannelScanFragment : StartFragment() {
    /**
     * These are resolved from the component registry when the fragment is constructed, before any
     * lifecycle callback runs.
     */
    private val mwHandler: MwHandler = Components.get(MwHandler::class.java)
    private val tvServiceHandler: TvServiceHandler = Components.get(TvServiceHandler::class.java)
    private val layoutConfig: LayoutConfig = Components.get(LayoutConfig::class.java)
    private val navigator: ProjectNavigator = Components.get(ProjectNavigator::class.java)

    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var progressText: TextView
    private lateinit var title: TextView
    private lateinit var description: TextView

    /**
     * Assigned in startScanning from onStart; onStop disposes it, so it relies on onStart having
     * run first.
     */
    private lateinit var disposable: Disposable

    public override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_channel_scan, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must stay paired with the same check in onDestroyView, which turns the observers
        // back on and clears keepScreenOn.
        if (isFromSettings) {
            view.keepScreenOn = true

            tvServiceHandler.deactivateTifContentObservers()
        }

        title = view.findViewById(R.id.channel_scan_title)
        progressBar = view.findViewById(R.id.channel_scan_progress_bar)
        progressText = view.findViewById(R.id.channel_scan_progress_text)
        description = view.findViewById(R.id.channel_scan_description)

        // updateLayout reads the four views bound above, so the lookups must come before this
        // call.
        updateLayout()
    }

    public override fun onDestroyView() {
        super.onDestroyView()

        if (isFromSettings) {
            view?.keepScreenOn = false

            tvServiceHandler.activateTifContentObservers()
        }
    }

    override fun onStart() {
        super.onStart()
        startScanning()
    }

    override fun onStop() {
        super.onStop()
        // Disposing before cancelScan stops further events, so a late Completed or Aborted event
        // no longer navigates after the fragment has stopped.
        RxUtils.disposeSilently(disposable)
        stopScanning()
    }

    override fun updateLayout() {
        title.setTextColor(layoutConfig.fontColor)
        description.setTextColor(layoutConfig.fontColor)

        title.text = translator.get("FTI_SCANNING_CHANNELS_TITLE")
        description.text = translator.get("FTI_SCANNING_CHANNELS_DESCRIPTION")

        // The 0 to 100 range matches the percent values of Progress events; for example, progress
        // 42 fills the bar to 42 and shows "42%".
        progressBar.min = 0
        progressBar.max = 100
        progressBar.progress = 0
        progressText.text = ZERO_PERCENT
    }

    override fun isBackButtonBlocked(): Boolean {
        return true
    }

    override fun shouldBlockKeyEvents(): Boolean {
        return true
    }

    private fun startScanning() {
        // Resets the bar without animation every time onStart runs, because each start subscribes
        // to a new scan.
        progressBar.setProgress(0, false)
        progressText.text = ZERO_PERCENT

        disposable = mwHandler.performAutomatedScan()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                handleScanEvent(event)
            }, { e ->
                Log.all(TAG, "Scanning failed", e, Log.Level.Error)
                // A stream error becomes an Aborted event with zero counts, so the user still
                // reaches the result screen, which then shows its no-channels state.
                handleScanEvent(ScanEvent(ScanStatus.Aborted, 0, 0, 0))
            }, {
                // Completed
                Log.all(TAG, "Scanning finished.")
            })
    }

    private fun stopScanning() {
        // The cancel subscription is not stored; it runs independently of the fragment's
        // disposable.
        mwHandler.cancelScan()
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe ({
                     Log.all(TAG, "Scanning stopped.")
                 } , { e ->
                     Log.all(TAG, "Could not stop scanning.", e, Log.Level.Error)
                 })
    }

    private fun handleScanEvent(scanEvent: ScanEvent) {
        when (scanEvent.status) {
            // A Progress event whose progress is null changes nothing.
            ScanStatus.Progress -> scanEvent.progress?.let {
                progressBar.setProgress(it, true)
                progressText.text = "$it%"
            }
            // Both terminal states go to the result screen with the whole event; that screen
            // decides success from the status and the counts.
            ScanStatus.Aborted,
            ScanStatus.Completed -> navigator.showChannelScanResultScreen(scanEvent, stepCallback)
            else -> Log.all(TAG, "Undefined scan event.")
        }
    }

    companion object {
        private const val ZERO_PERCENT = "0%"

        /**
         * stepCallback is set before the fragment is attached, so handleScanEvent can forward it
         * to the result screen.
         */
        fun newInstance(stepCallback: StepCallback): ChannelScanFragment =
            ChannelScanFragment().apply {
                this.stepCallback = stepCallback
            }
    }
}
