package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings item to hold simple text information. The list item will be non-focusable when the given
 * text item is an information only. By selection a dialog with information text can be shown.
 *
 */
public class SettingsInfoItem implements ISettingsItem {

    protected String title;
    private String preferenceGroup;
    protected String subtitle;
    private boolean enabled;

    /**
     * Creates an enabled item with no subtitle.
     */
    public SettingsInfoItem(String title) {
        this(title, null);
    }

    /**
     * Creates an enabled item with the given subtitle, which may be null.
     */
    public SettingsInfoItem(String title, String subtitle){
        this(title, subtitle, true);
    }
    
    /**
     * Creates an item with no subtitle and the given enabled state.
     */
    public SettingsInfoItem(String title, boolean enabled){
        this(title, null, enabled);
    }


    /**
     * All other constructors call this one.
     */
    public SettingsInfoItem(String title, String subtitle, boolean enabled) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
    }

    public String getTitle() {
        return title;
    }

    public void setPreferenceGroup(String group) {
        preferenceGroup = group;
    }

    @Override
    public String getPreferenceGroup() {
        return preferenceGroup;
    }

    public String getSubtitle() { return subtitle; }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
