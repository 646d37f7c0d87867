/*
 * Shows a settings dialog for the channel lineup with three translated entries, each of which
 * opens a different screen through the navigator. The overrides supply the dialog's title and item
 * list, and the back key returns to the channel lineup entry of the settings menu. newInstance
 * passes the selected item title through the arguments.
 */
package tv.caldelio.threeready.ui.dorsafen.settings.channel_lineup;

import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.settings.fragment.BaseSettingsDialogFragment;
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem;

public class ChannelLineupSettingsFragment extends BaseSettingsDialogFragment {

    public static ChannelLineupSettingsFragment newInstance(String selectedItemTitle) {
        ChannelLineupSettingsFragment fragment = new ChannelLineupSettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SELECTED_ITEM_TITLE, selectedItemTitle);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and goes to the settings menu at the channel lineup entry, so
            // the base handler never sees it; every other key goes to super.
            navigator.openSettings(SettingsMenuValues.CHANNEL_LINEUP);
            return true;
        }
        return super.onKeyUp(event);
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_CHANNEL_LINEUP"));
    }

    @Override
    protected void initView() {
        List<SettingsMainItem> items = new ArrayList<>();

        items.add(new SettingsMainItem.Builder()
                .setTitle(translator.get("SETTINGS_CHANNEL_LINEUP_STANDARD_LIST"))
                .setIsEnabled(true)
                .setOnClickListener(v -> {
                    // Only this entry clears all dialogs before it opens its screen; the other two
                    // open their screens without closing any dialog.
                    navigator.clearAllDialogs();
                    navigator.showMyListReorderingScreen(null, false, false);
                })
                .build()
        );

        items.add(new SettingsMainItem.Builder()
                .setTitle(translator.get("SETTINGS_CHANNEL_LINEUP_MY_LIST"))
                .setIsEnabled(true)
                .setOnClickListener(v -> {
                    navigator.showMyListSettingsScreen();
                })
                .build()
        );

        items.add(new SettingsMainItem.Builder()
                .setTitle(translator.get("SETTINGS_CHANNEL_LINEUP_SWITCH_CHANNEL_LIST"))
                .setIsEnabled(true)
                .setOnClickListener(v -> {
                    navigator.showSwitchChannelListScreen();
                })
                .build()
        );

        // Items appear in the order added: standard list, my list, switch channel list.
        setItems(items);
    }
}
