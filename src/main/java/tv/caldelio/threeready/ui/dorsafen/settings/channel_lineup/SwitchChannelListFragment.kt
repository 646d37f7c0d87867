/*
 * Shows two radio buttons, one for the standard channel order and one for the my-list order. Both
 * are tied to the channelSortOrder setting name, and the button matching the stored value is
 * checked. Back returns to the channel lineup settings screen.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup

import android.view.KeyEvent
import tv.caldelio.threeready.api.tv.TvContract
import tv.caldelio.threeready.data.config.Settings
import tv.caldelio.threeready.ui.settings.fragment.BaseSettingsDialogFragment
import tv.caldelio.threeready.ui.settings.model.RadioButtonItem

class SwitchChannelListFragment : BaseSettingsDialogFragment() {
    override fun onKeyUp(event: KeyEvent?): Boolean {
        return when (event?.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                navigator.showChannelLineupSettingsScreen(translator["SETTINGS_CHANNEL_LINEUP_SWITCH_CHANNEL_LIST"])
                true
            }
            else -> super.onKeyUp(event)
        }
    }

    override fun setTitle() {
        titleView.text = translator["SETTINGS_CHANNEL_LINEUP_SWITCH_CHANNEL_LIST"]
    }

    override fun initView() {
        // Falls back to DEFAULT_SORT_ORDER when nothing is stored, so with no saved value the
        // standard option is checked.
        val channelListOrder = Settings.channelSortOrder.get(context, TvContract.Channel.DEFAULT_SORT_ORDER)
        // Any stored value other than the default counts as my-list mode, not only
        // MY_LIST_SORT_ORDER, so exactly one of the two buttons is always checked.
        val isStandardMode = channelListOrder == TvContract.Channel.DEFAULT_SORT_ORDER

        val items: MutableList<RadioButtonItem> = ArrayList()
        // Both items carry the same setting name and title key and differ only in label and value,
        // with DEFAULT_SORT_ORDER here and MY_LIST_SORT_ORDER below.
        items.add(RadioButtonItem(
                translator["SETTINGS_CHANNEL_LINEUP_SWITCH_STANDARD"],
                Settings.channelSortOrder.name,
                TvContract.Channel.DEFAULT_SORT_ORDER, "SETTINGS_CHANNEL_LINEUP_SWITCH_CHANNEL_LIST")
                .apply { setChecked(isStandardMode) })

        items.add(RadioButtonItem(
                translator["SETTINGS_CHANNEL_LINEUP_SWITCH_MY_LIST"],
                Settings.channelSortOrder.name,
                TvContract.Channel.MY_LIST_SORT_ORDER, "SETTINGS_CHANNEL_LINEUP_SWITCH_CHANNEL_LIST")
                .apply { setChecked(!isStandardMode) })

        this.setItems(items)
    }

    companion object {

        fun newInstance(): SwitchChannelListFragment = SwitchChannelListFragment()
    }
}
