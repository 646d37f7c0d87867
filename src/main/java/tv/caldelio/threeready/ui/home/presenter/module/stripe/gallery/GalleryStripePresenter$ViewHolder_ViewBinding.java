/*
 * ButterKnife binding for GalleryStripePresenter.ViewHolder. It finds the gallery view by id in
 * the holder's root and assigns it to mGalleryStripeView, and it throws during construction if
 * that view is missing or has the wrong type.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.home.view.GalleryModuleView;

public class GalleryStripePresenter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryStripePresenter.ViewHolder target;

  public GalleryStripePresenter$ViewHolder_ViewBinding(GalleryStripePresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGalleryStripeView = Utils.findRequiredViewAsType(source, R.id.gallery_stripe_presenter_view, "field 'mGalleryStripeView'", GalleryModuleView.class);
  }

  @Override
  public void unbind() {
    GalleryStripePresenter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the field
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGalleryStripeView = null;
  }
}
