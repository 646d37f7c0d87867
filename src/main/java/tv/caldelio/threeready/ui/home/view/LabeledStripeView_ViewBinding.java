/*
 * Binds LabeledStripeView's gridView field to the HorizontalGridView with id labeled_stripe_grid
 * found under a source view, and sets it back to null on unbind. ButterKnife.bind uses this class
 * to bind LabeledStripeView.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding for {@link LabeledStripeView}.
 */
public class LabeledStripeView_ViewBinding implements Unbinder {
    private LabeledStripeView target;

    public LabeledStripeView_ViewBinding(LabeledStripeView target) {
        // The target acts as its own source, so the grid is looked up among its own children.
        this(target, target);
    }

    public LabeledStripeView_ViewBinding(LabeledStripeView target, View source) {
        this.target = target;

        // Throws if no view with that id exists or if it is not a HorizontalGridView.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.labeled_stripe_grid, "field 'gridView'", HorizontalGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabeledStripeView target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
    }
}
