/*
 * Reuses the radio button model, including its checked flag and settings key, and adds a fixed
 * subtitle for switch-style rows.
 */
package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings item which is backed by switch button.
 *
 */
public class SwitchButtonItem extends RadioButtonItem {
    private final String subtitle;

    public SwitchButtonItem(String title, String subtitle, String settingsName, String value, String preferenceGroup) {
        super(title, settingsName, value, preferenceGroup);
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
