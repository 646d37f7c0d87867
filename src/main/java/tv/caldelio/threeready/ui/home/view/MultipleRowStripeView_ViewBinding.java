/*
 * Fills the title and the two row fields of MultipleRowStripeView by resource id under a root
 * view, each through Utils.findRequiredViewAsType, and unbind sets them back to null.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class MultipleRowStripeView_ViewBinding implements Unbinder {
    private MultipleRowStripeView target;

    public MultipleRowStripeView_ViewBinding(MultipleRowStripeView target) {
        // Uses the target view itself as the root to search.
        this(target, target);
    }

    public MultipleRowStripeView_ViewBinding(MultipleRowStripeView target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.stripe_module_title, "field 'titleView'", FontTextView.class);
        target.firstRowView = Utils.findRequiredViewAsType(source, R.id.stripe_module_first_row, "field 'firstRowView'", HorizontalGridView.class);
        target.secondRowView = Utils.findRequiredViewAsType(source, R.id.stripe_module_second_row, "field 'secondRowView'", HorizontalGridView.class);
    }

    @Override
    public void unbind() {
        MultipleRowStripeView target = this.target;
        // Unbinding twice throws, since the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.firstRowView = null;
        target.secondRowView = null;
    }
}
