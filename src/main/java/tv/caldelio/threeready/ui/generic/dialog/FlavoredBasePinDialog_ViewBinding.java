/*
 * Binds the pin dialog's five view fields to the views with matching ids inside a given root view,
 * and clears them again on unbind. The constructor looks up each id and casts the result to the
 * field's type. unbind drops its own target reference before nulling the fields, so a second call
 * throws instead of running twice.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class FlavoredBasePinDialog_ViewBinding implements Unbinder {
  private FlavoredBasePinDialog target;

  public FlavoredBasePinDialog_ViewBinding(FlavoredBasePinDialog target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout that lacks one of these ids fails at bind time
    // rather than leaving the field null.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.pin_title, "field 'titleView'", FontTextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.pin_body, "field 'bodyView'", FontTextView.class);
    target.digitsContainer = Utils.findRequiredViewAsType(source, R.id.pin_digits_container, "field 'digitsContainer'", PinDigitLayout.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.pin_countdown, "field 'countdownView'", CountdownView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.dialog_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FlavoredBasePinDialog target = this.target;
    // A cleared target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.bodyView = null;
    target.digitsContainer = null;
    target.countdownView = null;
    target.loadingSpinner = null;
  }
}
