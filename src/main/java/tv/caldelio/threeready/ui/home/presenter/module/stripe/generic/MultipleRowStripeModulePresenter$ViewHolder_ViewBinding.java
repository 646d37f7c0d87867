/*
 * ButterKnife binding for MultipleRowStripeModulePresenter.ViewHolder. It finds the multiple-row
 * stripe view by id in the holder's root and stores it in stripeView, throwing during construction
 * if the view is absent or is not a MultipleRowStripeView; unbind clears the field and throws if
 * called twice.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.MultipleRowStripeView;

public class MultipleRowStripeModulePresenter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleRowStripeModulePresenter.ViewHolder target;

  public MultipleRowStripeModulePresenter$ViewHolder_ViewBinding(
      MultipleRowStripeModulePresenter.ViewHolder target, View source) {
    this.target = target;

    target.stripeView = Utils.findRequiredViewAsType(source, R.id.multiple_row_stripe, "field 'stripeView'", MultipleRowStripeView.class);
  }

  @Override
  public void unbind() {
    MultipleRowStripeModulePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
