/*
 * Binds the sub menu header's title TextView from the inflated view into the holder, and nulls it
 * on unbind so the holder stops referencing a released view.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the 'simple sub menu' item.
 */

public class SettingsSubMenuPresenter$ViewHolder_ViewBinding implements Unbinder {
    private SettingsSubMenuPresenter.ViewHolder target;

    public SettingsSubMenuPresenter$ViewHolder_ViewBinding(SettingsSubMenuPresenter.ViewHolder target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.settings_title_text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsSubMenuPresenter.ViewHolder target = this.target;
        // Throws on a second unbind, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
