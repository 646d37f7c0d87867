/*
 * Finds the title text view and the StripeView in the source view and stores them on the module's
 * fields. unbind clears both fields and the stored target, and throws on a second call.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class StripeModuleView_ViewBinding implements Unbinder {
  private StripeModuleView target;

  @UiThread
  public StripeModuleView_ViewBinding(StripeModuleView target) {
    this(target, target);
  }

  @UiThread
  public StripeModuleView_ViewBinding(StripeModuleView target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.stripe_module_title, "field 'title'", FontTextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.stripe_module_grid_view, "field 'gridView'", StripeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StripeModuleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;
  }
}
