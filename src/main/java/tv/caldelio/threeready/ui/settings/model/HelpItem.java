/*
 * Value object for a settings help entry, with a fixed title and a preference group that can be
 * changed after construction.
 */
package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings help item
 */

public class HelpItem implements ISettingsItem {

    private final String title;
    private String preferenceGroup;

    /**
     * Leaves preferenceGroup null until setPreferenceGroup is called.
     */
    public HelpItem(String title) {
        this.title = title;
    }

    public HelpItem(String title, String prefGroup){
        this.title = title;
        preferenceGroup = prefGroup;
    }
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPreferenceGroup() { return preferenceGroup; }

    public void setPreferenceGroup(String prefGroup) { preferenceGroup = prefGroup;}
}
