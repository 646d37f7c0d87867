package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings help item
 */

public class HelpItem implements ISettingsItem {

    /**
     * Title passed in at construction; it cannot be changed afterwards.
     */
    private final String title;
    /**
     * Null unless the two-argument constructor or setPreferenceGroup sets it.
     */
    private String preferenceGroup;

    public HelpItem(String Title) {
        this.title = Title;
    }

    /**
     * Help item whose title is tagged with a preference group.
     */
    public HelpItem(String Title, String prefGroup){
        this.title = Title;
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
