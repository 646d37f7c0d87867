/*
 * Binds the notification view of a MainMenuView on top of the inherited bindings and requires
 * R.id.main_menu_notification to be a NotificationView. unbind clears that field, then hands off
 * to the parent unbind, which clears the rest.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class MainMenuView_ViewBinding extends FlavoredMainMenuView_ViewBinding {
    private MainMenuView target;

    public MainMenuView_ViewBinding(MainMenuView target) {
        this(target, target);
    }

    public MainMenuView_ViewBinding(MainMenuView target, View source) {
        super(target, source);

        // Stored separately so unbind can reach the notification field through its own type.
        this.target = target;

        target.notificationIconView = Utils.findRequiredViewAsType(source, R.id.main_menu_notification, "field 'notificationIconView'", NotificationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainMenuView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.notificationIconView = null;

        super.unbind();
    }
}
