/*
 * Confirmation screen shown before a channel scan. Continue opens the channel scanning screen.
 * Cancel and back both open settings at the channel scan entry and then pop the start fragment.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.scan

import android.view.KeyEvent
import tv.caldelio.threeready.ui.dorsafen.startup.fragment.BaseFtiFragment
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues

class ChannelScanSettingsFragment : BaseFtiFragment() {

    override fun updateLayout() {
        super.updateLayout()
        title.text = translator["SETTINGS_CHANNEL_SCAN_RESET_MY_LIST_TITLE"]
        setHtmlFormattedDescription(translator["SETTINGS_CHANNEL_SCAN_RESET_MY_LIST_DESCRIPTION"])
        firstButton.text = translator["CONTINUE_BUTTON"]
        secondButton.text = translator["CANCEL_BUTTON"]
    }

    override fun onKeyUp(event: KeyEvent?): Boolean {
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                openSettings()
                true
            }
            else -> super.onKeyUp(event)
        }
    }

    override fun onFirstButtonClicked() {
        super.onFirstButtonClicked()
        // Unlike openSettings, this path does not pop the start fragment.
        navigator.showChannelScanningScreen(null)
    }

    override fun onSecondButtonClicked() {
        super.onSecondButtonClicked()
        openSettings()
    }

    /**
     * Shared by the back key and the cancel button, so both leave the screen the same way.
     */
    private fun openSettings() {
        navigator.openSettings(SettingsMenuValues.CHANNEL_SCAN)
        navigator.popStartFragment()
    }

    /**
     * Returns false, so this screen does not report its back button as blocked.
     */
    override fun isBackButtonBlocked(): Boolean = false

    companion object {
        fun newInstance(): ChannelScanSettingsFragment {
            return ChannelScanSettingsFragment()
        }
    }

}
