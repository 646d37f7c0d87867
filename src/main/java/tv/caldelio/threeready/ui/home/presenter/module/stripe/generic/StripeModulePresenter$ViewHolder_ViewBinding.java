/*
 * ButterKnife binding for StripeModulePresenter.ViewHolder that fills stripeView with the
 * StripeModuleView found by id, throwing during construction if no view of that type exists.
 * unbind nulls both target and field, so a repeated call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public class StripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private StripeModulePresenter.ViewHolder target;

  public StripeModulePresenter$ViewHolder_ViewBinding(StripeModulePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.stripeView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'stripeView'", StripeModuleView.class);
  }

  @Override
  public void unbind() {
    StripeModulePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
