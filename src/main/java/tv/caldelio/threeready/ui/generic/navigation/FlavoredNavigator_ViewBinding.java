/*
 * Binds the fragment_overlay view group of a source view into FlavoredNavigator's fragmentOverlay
 * field on construction. Unbind clears that field and the stored target, which makes the target a
 * one-shot flag, so a second unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.navigation;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredNavigator_ViewBinding implements Unbinder {
    private FlavoredNavigator target;

    public FlavoredNavigator_ViewBinding(FlavoredNavigator target, View source) {
        this.target = target;

        target.fragmentOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_overlay, "field 'fragmentOverlay'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        FlavoredNavigator target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fragmentOverlay = null;
    }
}
