/*
 * Binds HomeFragment's main menu after the base class bindings; findRequiredViewAsType throws if
 * the view is missing or of another type. unbind clears the field before the base bindings, and a
 * second unbind throws IllegalStateException because the target has already been nulled.
 */
package tv.caldelio.threeready.ui.home.fragment;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.fragment.BaseModularPageMenuFragment_ViewBinding;
import tv.caldelio.threeready.ui.menu.view.MainMenuView;

public class HomeFragment_ViewBinding extends BaseModularPageMenuFragment_ViewBinding {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mainMenuView = Utils.findRequiredViewAsType(source, R.id.home_main_menu, "field 'mainMenuView'", MainMenuView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainMenuView = null;

        super.unbind();
    }
}
