/*
 * Binds menuView of a BaseMenuView to the R.id.menu_item_list view inside the source, failing if
 * that view is missing or not a HorizontalGridView; unbind clears the field again.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class BaseMenuView_ViewBinding implements Unbinder {
    private BaseMenuView target;

    public BaseMenuView_ViewBinding(BaseMenuView target) {
        this(target, target);
    }

    public BaseMenuView_ViewBinding(BaseMenuView target, View source) {
        this.target = target;

        target.menuView = Utils.findRequiredViewAsType(source, R.id.menu_item_list, "field 'menuView'", HorizontalGridView.class);
    }

    @Override
    public void unbind() {
        BaseMenuView target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.menuView = null;
    }
}
