package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the SubscribeConfirmationDialog class that contains a VerticalGridView.
 */
public class SubscribeConfirmationDialog_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; a second unbind is rejected.
     */
    private SubscribeConfirmationDialog target;

    /**
     * Constructor for the SubscribeConfirmationDialog_ViewBinding class.
     *
     * @param target  The SubscribeConfirmationDialog to bind the view to.
     * @param source  The root view containing the VerticalGridView.
     */
    public SubscribeConfirmationDialog_ViewBinding(SubscribeConfirmationDialog target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a VerticalGridView.
        target.verticalGridView = Utils.findRequiredViewAsType(source, R.id.vertical_grid_view, "field 'verticalGridView'", VerticalGridView.class);
    }

    /**
     * Release the references to the views when the binding is cleared.
     */
    @Override
    public void unbind() {
        SubscribeConfirmationDialog target = this.target;
        // Unbinding twice is treated as an error rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the view field so the dialog no longer holds the view hierarchy.
        target.verticalGridView = null;
    }
}
