/*
 * Model for a selectable settings row, holding the title, the settings key the row belongs to, the
 * value it stands for, and a mutable checked flag and preference group.
 */
package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings item which is backed by radio button.
 *
 */
public class RadioButtonItem implements ISettingsItem {

    private final String title;
    private final String value;
    private final String settingsName;
    private String preferenceGroup;
    /**
     * Starts false because no constructor sets it, so callers must call setChecked to show the
     * stored selection.
     */
    private boolean checked;

    /**
     * The parameter order puts settingsName before value, which is the reverse of the field
     * declarations.
     */
    public RadioButtonItem(String title, String settingsName, String value, String preferenceGroup) {
        this.title = title;
        this.settingsName = settingsName;
        this.value = value;
        this.preferenceGroup = preferenceGroup;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSettingsName() {
        return settingsName;
    }

    @Override
    public String getPreferenceGroup() {
        return preferenceGroup;
    }

    public void setPreferenceGroup(String group) {
        preferenceGroup = group;
    }

    public String getValue() {
        return value;
    }
}
