/*
 * Binds the app stripe holder's stripeView field to its layout view and clears it on unbind.
 * Unbind works once: a second call throws because the target has already been set to null.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class AppStripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private AppStripeModulePresenter.ViewHolder target;

  public AppStripeModulePresenter$ViewHolder_ViewBinding(AppStripeModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view with this id is missing or has another type, naming the field in the
    // message.
    target.stripeView = Utils.findRequiredViewAsType(source, R.id.app_stripe_module_grid, "field 'stripeView'", LabeledStripeView.class);
  }

  @Override
  public void unbind() {
    AppStripeModulePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
