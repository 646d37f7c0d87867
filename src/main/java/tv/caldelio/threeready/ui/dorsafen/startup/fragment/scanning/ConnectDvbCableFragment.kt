/*
 * Shows a start-up step that asks the user to connect the cable. The start button opens the
 * channel scanning screen, and the skip button ends the step. updateLayout sets all texts from
 * translator keys, and the step callback set by newInstance is either passed on to scanning or
 * finished here.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.R
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

/**
 * Screen asking the user to connect the cable before the channels are scanned.
 */

class ConnectDvbCableFragment : BaseFtiFragment() {

    companion object {
        /**
         * Get a new instance of the fragment.
         */
        fun newInstance(stepCallback: StepCallback): ConnectDvbCableFragment {
            val fragment = ConnectDvbCableFragment()
            fragment.stepCallback = stepCallback
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_connect_cable

    override fun updateLayout() {
        super.updateLayout()

        title.text = translator.get("FTI_CABLE_CONNECTION_TITLE")
        setHtmlFormattedDescription(translator.get("FTI_CABLE_CONNECTION_DESCRIPTION"))

        firstButton.text = translator.get("START_BUTTON")
        secondButton.text = translator.get("SKIP_BUTTON")
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        navigator.showChannelScanningScreen(stepCallback)
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()
        // Skipping reports the step as finished right away, with no scan.
        stepCallback.onFinished()
    }
}
