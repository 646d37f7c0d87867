/*
 * Builds the main settings menu in two sections: TV settings taken from the child templates of the
 * template named Settings, then a fixed Device settings entry that opens the Android system
 * settings. Each child template becomes a SettingsMainItem. Its title and enabled flag come from
 * the template, and its id, target fragment, icon and click action come from the matching
 * SettingsMenuValues entry.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.settings.model.ISettingsItem;
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem;
import tv.caldelio.threeready.ui.settings.model.SettingsSubMenuItem;

/**
 * Settings fragment for the main settings menu.
 */
public class SettingsFragment extends FlavoredSettingsFragment {

    public static SettingsFragment newInstance() {return new SettingsFragment(); }

    public static SettingsFragment newInstance(SettingsMenuValues itemType) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // Stored under ITEM_TYPE, which this class does not read back.
        args.putSerializable(ITEM_TYPE, itemType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        setItems(buildMainSettingsItems());
    }

    /***
     * Builds a list of SettingsMainItem for the main settings menu.
     */
    private List<ISettingsItem> buildMainSettingsItems() {
        List<ISettingsItem> mainSettingsItemList = new ArrayList<>();

        // TV settings part.
        mainSettingsItemList.add(new SettingsSubMenuItem(translator
                .get("SETTINGS_MAIN_ITEM_TV_SETTINGS")));
        Template tvMenuTemplate = Components.get(TemplateHierarchy.class).getTemplateByName("Settings");
        // If there is no such template, or it has no children, the TV section is just its header.
        if (tvMenuTemplate != null && tvMenuTemplate.getChildTemplates().size() > 0) {
            for (Template itemTemplate : tvMenuTemplate.getChildTemplates()) {
                // The template name is looked up as a menu value id. An unknown name leaves item
                // null, and the row is then still added with only its title and enabled flag.
                SettingsMenuValues item = SettingsMenuValues.findById(itemTemplate.getName());
                Map<String, String> itemProperties = itemTemplate.getProperties();

                SettingsMainItem.Builder builder = new SettingsMainItem.Builder()
                        .setTitle(translator.get(itemTemplate.getTitle()))
                        .setIsEnabled(itemProperties == null || Boolean.parseBoolean(itemProperties.get("enabled")));

                if (item != null) {
                    builder.setId(item.getId())
                            .setTargetFragment(item.getTargetFragment())
                            .setIconDrawable(item.getIconDrawable())
                            .setOnClickListener(item.getOnClickListener());
                }

                // Channel scan and hints are not shown in this menu.
                if (SettingsMenuValues.CHANNEL_SCAN == item
                        || SettingsMenuValues.HINTS == item) {
                    continue;
                }

                mainSettingsItemList.add(builder.build());
            }
        }

        // Device settings part.
        mainSettingsItemList.add(new SettingsSubMenuItem(translator
                .get("SETTINGS_MAIN_ITEM_DEVICE_SETTINGS")));
        mainSettingsItemList.add(buildDeviceSettingsItem());
        return mainSettingsItemList;
    }

    /**
     * This row has the same translated title as the section header above it. Instead of opening a
     * settings fragment, it calls openAndroidSettings with true.
     */
    private SettingsMainItem buildDeviceSettingsItem(){
        return new SettingsMainItem.Builder()
                .setTitle(translator.get("SETTINGS_MAIN_ITEM_DEVICE_SETTINGS"))
                .setIsEnabled(true)
                .setTargetFragment(null)
                .setOnClickListener(o -> navigator.openAndroidSettings(true))
                .setIconDrawable(R.drawable.ic_device_settings)
                .build();
    }
}
