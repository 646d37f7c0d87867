/*
 * Connects the switch row's title and subtitle TextViews to the view holder by resource id, and
 * clears both on unbind. If either id is absent, ButterKnife's required lookup fails.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the 'switch button' items.
 *
 */

public class SwitchButtonPresenter$ViewHolder_ViewBinding implements Unbinder {
    private SwitchButtonPresenter.ViewHolder target;

    public SwitchButtonPresenter$ViewHolder_ViewBinding(SwitchButtonPresenter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.switch_button_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.switch_subtitle_text, "field 'subtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        SwitchButtonPresenter.ViewHolder target = this.target;
        // The null check turns a second unbind into an IllegalStateException instead of a silent
        // no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subtitle = null;
    }
}
