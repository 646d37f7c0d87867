/*
 * Connects the five AlertDialog view fields to views in the inflated layout, and unbind sets them
 * back to null so the dialog no longer references those views.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AlertDialog_ViewBinding implements Unbinder {
  private AlertDialog target;

  public AlertDialog_ViewBinding(AlertDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so any layout
    // returned by getLayoutId must contain all five ids.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.dialog_desc, "field 'descriptionView'", TextView.class);
    target.secondaryDescView = Utils.findRequiredViewAsType(source, R.id.dialog_secondary_desc, "field 'secondaryDescView'", TextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.btns_layout, "field 'buttonsLayout'", LinearLayout.class);
    target.errorCodeView = Utils.findRequiredViewAsType(source, R.id.dialog_error_code, "field 'errorCodeView'", TextView.class);
  }

  @Override
  public void unbind() {
    AlertDialog target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.secondaryDescView = null;
    target.buttonsLayout = null;
    target.errorCodeView = null;
  }
}
