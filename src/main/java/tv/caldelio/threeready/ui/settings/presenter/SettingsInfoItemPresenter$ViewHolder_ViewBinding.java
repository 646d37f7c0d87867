/*
 * Assigns the title TextView, the row container and the subtitle TextView of a settings info row
 * to the view holder by resource id, and releases all three on unbind. Each lookup is required, so
 * a layout lacking any of these ids fails when the binding is built.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the 'SettingsInfoItemPresenter$ViewHolder' items.
 */

public class SettingsInfoItemPresenter$ViewHolder_ViewBinding implements Unbinder {
    private SettingsInfoItemPresenter.ViewHolder target;

    public SettingsInfoItemPresenter$ViewHolder_ViewBinding(SettingsInfoItemPresenter.ViewHolder target, View source) {
        this.target = target;

        target.settingsTitle = Utils.findRequiredViewAsType(source, R.id.settings_simple_item_title, "field 'settingsTitle'", TextView.class);
        target.settingsItem = Utils.findRequiredView(source, R.id.settings_item, "field 'settingsItem'");
        target.settingsSubtitle = Utils.findRequiredViewAsType(source, R.id.settings_simple_item_subtitle, "field 'settingsSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsInfoItemPresenter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of running again.
        this.target = null;

        target.settingsTitle = null;
        target.settingsItem = null;
        target.settingsSubtitle = null;
    }
}
