/*
 * Adds to the base binding the logo, search, settings and background views of a
 * FlavoredMainMenuView. The super constructor binds menuView first; this class then finds each of
 * its views by id and fails if one is missing or of the wrong type. unbind clears these fields and
 * then calls the base unbind to clear menuView.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredMainMenuView_ViewBinding extends BaseMenuView_ViewBinding {
    private FlavoredMainMenuView target;

    public FlavoredMainMenuView_ViewBinding(FlavoredMainMenuView target) {
        this(target, target);
    }

    public FlavoredMainMenuView_ViewBinding(FlavoredMainMenuView target, View source) {
        super(target, source);

        // Keeps its own typed reference, because the base class's reference is private to that
        // class.
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.menu_logo, "field 'logo'", ImageView.class);
        target.searchIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_search, "field 'searchIconView'", MenuItemImageView.class);
        target.settingsIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_settings, "field 'settingsIconView'", MenuItemImageView.class);
        target.backgroundView = Utils.findRequiredView(source, R.id.background, "field 'backgroundView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        FlavoredMainMenuView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.logo = null;
        target.searchIconView = null;
        target.settingsIconView = null;
        target.backgroundView = null;

        // Runs after this level's fields are cleared, so every level is released in a single
        // unbind call.
        super.unbind();
    }
}
