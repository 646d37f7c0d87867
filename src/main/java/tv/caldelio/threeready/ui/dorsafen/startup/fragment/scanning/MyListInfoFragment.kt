/*
 * Shows an explanation of how to sort the channel list, reached after a channel scan or from
 * settings. newInstance stores the step callback and puts the fromScan flag in the arguments
 * bundle, and onCreate reads the flag back from there. The start button opens the reordering
 * screen with that flag. The back button pops this screen, and in one case opens the list settings
 * screen first.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment.scanning

import android.os.Bundle
import tv.caldelio.threeready.api.startup.StepCallback
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment

/**
 * Screen where the user will be redirect from the channel scanning or the settings
 * An explanation will be given on how to sort the channels list
 */

class MyListInfoFragment : BaseFtiFragment() {

    companion object {
        private const val EXTRA_FROM_SCAN = "extra.FROM_SCAN"
        /**
         * Get a new instance of the fragment.
         */
        fun newInstance(stepCallback: StepCallback?, fromScan: Boolean): MyListInfoFragment {
            val fragment = MyListInfoFragment()
            fragment.stepCallback = stepCallback

            val bundle = Bundle()
            bundle.putBoolean(EXTRA_FROM_SCAN, fromScan)
            fragment.arguments = bundle

            return fragment
        }
    }

    private var fromScan: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // If the arguments or the key are missing, fromScan stays true.
            fromScan = it.getBoolean(EXTRA_FROM_SCAN, true)
        }
    }

    override fun updateLayout() {
        super.updateLayout()

        title.text = translator.get("FTI_CHANNELS_MY_LIST_TITLE")
        setHtmlFormattedDescription(translator.get("FTI_CHANNELS_MY_LIST_DESCRIPTION"))

        firstButton.text = translator.get("START_BUTTON")
        secondButton.text = translator.get("BACK_BUTTON")
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        navigator.showMyListReorderingScreen(stepCallback, true, fromScan)
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()

        // The settings screen opens only when isFromSettings is set and the screen was not reached
        // from a scan. The pop below runs in both cases.
        if (isFromSettings && (!fromScan)) {
            navigator.showMyListSettingsScreen(translator.get("SETTINGS_CHANNEL_LINEUP_CREATE_MY_LIST"))
        }
        navigator.popStartFragment()
    }
}
