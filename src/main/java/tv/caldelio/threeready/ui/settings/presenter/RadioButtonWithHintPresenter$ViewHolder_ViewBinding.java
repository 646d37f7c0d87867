/*
 * Looks up the row container, the title TextView and the hint TextView of a radio-button-with-hint
 * item and assigns them to the view holder. unbind nulls all three so the holder stops referencing
 * the view.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the 'radio button with hint' items.
 *
 */

public class RadioButtonWithHintPresenter$ViewHolder_ViewBinding implements Unbinder {
    private RadioButtonWithHintPresenter.ViewHolder target;

    public RadioButtonWithHintPresenter$ViewHolder_ViewBinding(RadioButtonWithHintPresenter.ViewHolder target, View source) {
        this.target = target;

        // The container is fetched as a plain View with no cast, so no type check applies to it.
        target.mItem = Utils.findRequiredView(source, R.id.settings_radio_button_with_hint_item, "field 'mItem'");
        target.mText = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_with_hint_text, "field 'mText'", TextView.class);
        target.mHintText = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_hint, "field 'mHintText'", TextView.class);
    }

    @Override
    public void unbind() {
        RadioButtonWithHintPresenter.ViewHolder target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItem = null;
        target.mText = null;
        target.mHintText = null;
    }
}
