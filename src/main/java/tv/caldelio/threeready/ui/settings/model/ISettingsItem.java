/*
 * Common contract that lets every settings row expose its display title and preference group.
 */
package tv.caldelio.threeready.ui.settings.model;

public interface ISettingsItem {

    String getTitle();

    String getPreferenceGroup();

}
