/*
 * Butter Knife binding for InternetNotificationDialog. The constructor runs the parent AlertDialog
 * binding first, then looks up the required alert_progress_bar view and stores it in
 * progressBarView. unbind clears that field before calling the parent's unbind, and a second call
 * throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.notification;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog_ViewBinding;

public class InternetNotificationDialog_ViewBinding extends AlertDialog_ViewBinding {

    private InternetNotificationDialog target;

    public InternetNotificationDialog_ViewBinding(InternetNotificationDialog target, View source) {
        super(target, source);
        this.target = target;

        target.progressBarView = Utils.findRequiredViewAsType(source, R.id.alert_progress_bar, "field 'progressBarView'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        InternetNotificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBarView = null;

        super.unbind();
    }
}
