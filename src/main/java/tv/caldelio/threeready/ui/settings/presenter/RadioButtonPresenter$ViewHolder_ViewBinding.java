/*
 * Finds the radio button row's text view in the inflated layout and stores it in the view holder,
 * then nulls it on unbind so the holder no longer references the view.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the 'radio button' items.
 */

public class RadioButtonPresenter$ViewHolder_ViewBinding implements Unbinder {
    private RadioButtonPresenter.ViewHolder target;

    public RadioButtonPresenter$ViewHolder_ViewBinding(RadioButtonPresenter.ViewHolder target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        RadioButtonPresenter.ViewHolder target = this.target;
        // Unbinding twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
