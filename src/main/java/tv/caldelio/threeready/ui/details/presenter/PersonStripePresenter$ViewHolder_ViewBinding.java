/*
 * Looks up the cast stripe view in the inflated row by id and stores it in the holder's field.
 * Unbinding clears that field again, so the holder no longer keeps a reference to the view.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

public class PersonStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private PersonStripePresenter.ViewHolder target;

  public PersonStripePresenter$ViewHolder_ViewBinding(PersonStripePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.labeledStripeView = Utils.findRequiredViewAsType(source, R.id.cast_labeled_stripe_view, "field 'labeledStripeView'", LabeledStripeView.class);
  }

  @Override
  public void unbind() {
    PersonStripePresenter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labeledStripeView = null;
  }
}
