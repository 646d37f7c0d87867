/*
 * Fills LabelHolder's title field from the menu_title view of a row layout and nulls it again on
 * unbind; calling unbind twice throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.menu.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * Menu item view binding implementation.
 */
public class LabelAdapter$LabelHolder_ViewBinding implements Unbinder {
    private LabelAdapter.LabelHolder target;

    @UiThread
    public LabelAdapter$LabelHolder_ViewBinding(LabelAdapter.LabelHolder target, View source) {
        this.target = target;

        // Throws if the row layout has no menu_title view of type TextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'mTitleView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LabelAdapter.LabelHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once the target is cleared, any further unbind fails at the null check above.
        this.target = null;

        target.mTitleView = null;
    }
}
