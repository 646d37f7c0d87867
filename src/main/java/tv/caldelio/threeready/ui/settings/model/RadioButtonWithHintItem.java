/*
 * Extends the radio button row with a hint string and an enabled flag, and both can be changed
 * after construction.
 */
package tv.caldelio.threeready.ui.settings.model;

/**
 * Settings item which is backed by radio button and have hint.
 */
public class RadioButtonWithHintItem  extends RadioButtonItem {
    private boolean enabled = true;
    private String hint;

    /**
     * Passes the first four arguments unchanged to RadioButtonItem, so checked starts false, and
     * the enabled argument always replaces the field's initial true.
     */
    public RadioButtonWithHintItem(String title, String settingsName, String value, String preferenceGroup, String hint, boolean enabled){
        super(title, settingsName, value, preferenceGroup);
        this.enabled = enabled;
        this.hint = hint;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public String getHintText(){
        return hint;
    }

    public void setHintText(String hintText){
        hint = hintText;
    }
}
