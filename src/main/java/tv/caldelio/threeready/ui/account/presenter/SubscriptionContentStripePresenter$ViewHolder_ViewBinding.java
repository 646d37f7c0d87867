/*
 * Connects the stripe holder's stripeView field to the StripeModuleView with the stripe id in the
 * inflated layout, and fails at construction if that view is missing or has another type. unbind
 * clears the field and the stored holder, and a second call throws because the target is already
 * null.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

public class SubscriptionContentStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionContentStripePresenter.ViewHolder target;

  public SubscriptionContentStripePresenter$ViewHolder_ViewBinding(
      SubscriptionContentStripePresenter.ViewHolder target, View source) {
    this.target = target;

    target.stripeView = Utils.findRequiredViewAsType(source, R.id.stripe_presenter_view, "field 'stripeView'", StripeModuleView.class);
  }

  @Override
  public void unbind() {
    SubscriptionContentStripePresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stripeView = null;
  }
}
