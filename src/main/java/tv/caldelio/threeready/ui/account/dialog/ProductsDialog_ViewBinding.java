/*
 * ButterKnife binding for ProductsDialog. The constructor finds the title, subtitle and product
 * grid by id in the inflated root and assigns them to the dialog's fields, and unbind clears them.
 * findRequiredViewAsType fails when a view is missing or has another type.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ProductsDialog_ViewBinding implements Unbinder {
  private ProductsDialog target;

  public ProductsDialog_ViewBinding(ProductsDialog target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTextView'", FontTextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'subtitleTextView'", FontTextView.class);
    target.productServicesStripeView = Utils.findRequiredViewAsType(source, R.id.products_stripe_view, "field 'productServicesStripeView'", HorizontalGridView.class);
  }

  @Override
  public void unbind() {
    ProductsDialog target = this.target;
    // unbind works only once, because target is cleared below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding on to its views after unbinding.
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.productServicesStripeView = null;
  }
}
