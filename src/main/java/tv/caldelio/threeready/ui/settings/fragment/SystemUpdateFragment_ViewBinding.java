/*
 * Connects SystemUpdateFragment's four view fields to the views in its layout. The constructor
 * looks each view up by id, requiring it to exist with the stated type, and unbind sets the fields
 * back to null. A target may be unbound only once.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class SystemUpdateFragment_ViewBinding implements Unbinder {
  private SystemUpdateFragment target;

  public SystemUpdateFragment_ViewBinding(SystemUpdateFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.system_update_title, "field 'titleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.system_update_description, "field 'descriptionView'", FontTextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.system_update_ok, "field 'okButton'", Button.class);
    target.checkProgressBar = Utils.findRequiredViewAsType(source, R.id.system_update_progress_bar, "field 'checkProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SystemUpdateFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.okButton = null;
    target.checkProgressBar = null;
  }
}
