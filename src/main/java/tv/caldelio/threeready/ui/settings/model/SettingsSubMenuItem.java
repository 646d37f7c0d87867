/*
 * Settings submenu row with a title and a preference group that are both fixed at construction.
 */
package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings sub menu item.
 */
public class SettingsSubMenuItem implements ISettingsItem {

    private String title;
    private String preferenceGroup;

    public SettingsSubMenuItem(String title) {this(title, null);}

    /**
     * Package-private, so only code in this package can set a group, while the public constructor
     * passes null.
     */
    SettingsSubMenuItem(String title, String group){
        this.title = title;
        preferenceGroup = group;
    }

    public String getTitle(){
        return title;
    }

    @Override
    public String getPreferenceGroup() { return preferenceGroup; }
}
