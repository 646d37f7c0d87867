/*
 * Fills three view fields of a PlayOptionsDialog from a source view hierarchy and clears them
 * again. The constructor looks each view up by id and casts it to the field's type, using the
 * quoted field name in the error if a view is absent. unbind nulls those fields and drops the
 * stored target.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class PlayOptionsDialog_ViewBinding implements Unbinder {
    private PlayOptionsDialog target;

    public PlayOptionsDialog_ViewBinding(PlayOptionsDialog target, View source) {
        this.target = target;

        target.headerTitleView = Utils.findRequiredViewAsType(source, R.id.options_header_title, "field 'headerTitleView'", FontTextView.class);
        target.stripeView = Utils.findRequiredViewAsType(source, R.id.options_action_grid, "field 'stripeView'", LabeledStripeView.class);
        target.metaDataGridView = Utils.findRequiredViewAsType(source, R.id.options_metadata_grid_view, "field 'metaDataGridView'", HorizontalGridView.class);
    }

    @Override
    public void unbind() {
        PlayOptionsDialog target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTitleView = null;
        target.stripeView = null;
        target.metaDataGridView = null;
    }
}
