/*
 * Holds the data for one row on the main settings page. The fields have no setters of their own
 * and are filled through the nested Builder. The Builder writes straight into one SettingsMainItem
 * instance, and build returns that same instance, so setter calls made on the Builder after build
 * still change the item already handed out. A presenter reads the row's enabled state, icon, and
 * either a target dialog fragment or a click listener to decide what a click does.
 */
package tv.caldelio.threeready.ui.settings.model;

import android.view.View;

import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;

/**
 * Setting main page list item.
 *
 */
public class SettingsMainItem implements ISettingsItem{

    private String id;
    private String title;
    private String subtitle;
    private boolean enabled;
    private Class<? extends BaseDialogFragment> targetFragment;
    private View.OnClickListener onClickListener;
    /**
     * Drawable resource id, where 0 means no icon and the presenter then hides the image view.
     */
    private int iconDrawable;
    private String preferenceGroup;

    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPreferenceGroup() {
        return preferenceGroup;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Class<? extends BaseDialogFragment> getTargetFragment() {
        return targetFragment;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public int getIconDrawable() {
        return iconDrawable;
    }

    public static class Builder{
        SettingsMainItem settingsObject;

        /**
         * Creates the single instance that every setter writes into.
         */
        public Builder(){
            settingsObject = new SettingsMainItem();
        }

        public Builder setId(String id){
            settingsObject.id = id;
            return this;
        }
        public Builder setTitle(String title){
            settingsObject.title = title;
            return this;
        }
        public Builder setSubtitle(String subtitle){
            settingsObject.subtitle = subtitle;
            return this;
        }
        public Builder setIsEnabled(boolean enabled){
            settingsObject.enabled = enabled;
            return this;
        }

        public Builder setTargetFragment(Class targetFragment){
            settingsObject.targetFragment = targetFragment;
            return this;
        }
        public Builder setOnClickListener(View.OnClickListener listener){
            settingsObject.onClickListener = listener;
            return this;
        }

        public Builder setIconDrawable(int iconDrawable){
            settingsObject.iconDrawable = iconDrawable;
            return this;
        }

        public Builder setPreferenceGroup(String group){
            settingsObject.preferenceGroup = group;
            return this;
        }

        /**
         * Returns the same object on every call, so one Builder yields one shared item rather than
         * fresh copies.
         */
        public SettingsMainItem build(){
            return settingsObject;
        }
    }
}
