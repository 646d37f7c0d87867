/*
 * Builds the my-list settings dialog with two enabled entries: one opens the my-list info screen,
 * the other opens the clear-my-list confirmation. Back returns to the channel lineup settings
 * screen, passing this screen's title key, and other keys fall through to the base class.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup

import android.os.Bundle
import android.view.KeyEvent
import tv.caldelio.threeready.ui.settings.fragment.BaseSettingsDialogFragment
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem

class MyListSettingsFragment : BaseSettingsDialogFragment() {

    override fun onKeyUp(event: KeyEvent?): Boolean {
        // A null event gives a null key code, which falls to the else branch and the base class.
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                navigator.showChannelLineupSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_MY_LIST"])
                true
            }
            else -> super.onKeyUp(event)
        }
    }

    override fun setTitle() {
        titleView.text = translator["SETTINGS_CHANNEL_LINEUP_MY_LIST"]
    }

    override fun initView() {
        val items: MutableList<SettingsMainItem> = ArrayList()
        items.add(SettingsMainItem.Builder()
                .setTitle(translator["SETTINGS_CHANNEL_LINEUP_CREATE_MY_LIST"])
                .setIsEnabled(true)
                .setOnClickListener {
                    // All dialogs are cleared before the info screen opens, while the clear entry
                    // below navigates without clearing any.
                    navigator.clearAllDialogs()
                    navigator.showMyListInfoScreen(null, false)
                }
                .build())

        items.add(SettingsMainItem.Builder()
                .setTitle(translator["SETTINGS_CHANNEL_LINEUP_CLEAR_MY_LIST"])
                .setIsEnabled(true)
                .setOnClickListener {
                    navigator.showClearMyListSettingsScreen()
                }
                .build())

        this.setItems(items)
    }

    companion object {

        fun newInstance(): MyListSettingsFragment = MyListSettingsFragment()

        /**
         * Stores the title in the arguments under EXTRA_SELECTED_ITEM_TITLE; the no-argument
         * factory above leaves the arguments unset.
         */
        fun newInstance(selectedItemTitle: String): MyListSettingsFragment {
            return MyListSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SELECTED_ITEM_TITLE, selectedItemTitle)
                }
            }
        }
    }
}
