/*
 * Fills GalleryModuleView's two grid fields with views looked up by id under a source view, and
 * unbind later nulls them; each instance can be unbound only once.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class GalleryModuleView_ViewBinding implements Unbinder {
    private GalleryModuleView target;

    public GalleryModuleView_ViewBinding(GalleryModuleView target) {
        // Uses the target view itself as the root for the id lookups.
        this(target, target);
    }

    public GalleryModuleView_ViewBinding(GalleryModuleView target, View source) {
        this.target = target;

        target.mOverviewGrid = Utils.findRequiredViewAsType(source, R.id.overview_grid_view, "field 'mOverviewGrid'", HorizontalGridView.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.stripe_module_grid_view, "field 'mGridView'", StripeView.class);
    }

    @Override
    public void unbind() {
        GalleryModuleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of repeating.
        this.target = null;

        target.mOverviewGrid = null;
        target.mGridView = null;
    }
}
