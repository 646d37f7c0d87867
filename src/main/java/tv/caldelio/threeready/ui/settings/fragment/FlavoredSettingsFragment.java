/*
 * Extends the settings panel so that a menu entry passed in the ITEM_TYPE argument is preselected
 * once the rows are set, and gives the panel the section title. The entry is matched against
 * SettingsMainItem rows by id.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.os.Bundle;

import java.util.Collection;
import java.util.Objects;

import tv.caldelio.threeready.ui.settings.contract.SettingsMenuValues;
import tv.caldelio.threeready.ui.settings.model.SettingsMainItem;

/**
 * Flavored settings fragment.
 * Selects the menu item of the requested type when the items are set.
 */
public abstract class FlavoredSettingsFragment extends BaseSettingsDialogFragment {
    protected static final String ITEM_TYPE = "ITEM_TYPE";

    private SettingsMenuValues itemType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(ITEM_TYPE)) {
            // The argument must hold a SettingsMenuValues; any other Serializable value fails this
            // cast with a ClassCastException.
            itemType = (SettingsMenuValues) bundle.getSerializable(ITEM_TYPE);
        }
    }

    @Override
    protected void setItems(Collection objects) {
        super.setItems(objects);

        if (itemType == null) {
            return;
        }

        // i counts positions in iteration order. This matches the adapter because the base class
        // copies the collection in that same order. If no id matches, the selection is left
        // unchanged.
        int i = 0;
        for (Object object : objects) {
            if (object instanceof SettingsMainItem
                    && Objects.equals(((SettingsMainItem) object).getId(), itemType.getId())) {
                verticalGridView.setSelectedPosition(i);
                break;
            }
            i++;
        }
    }

    @Override
    protected void setTitle() {
        titleView.setText(translator.get("SETTINGS_SECTION_TITLE"));
    }
}
