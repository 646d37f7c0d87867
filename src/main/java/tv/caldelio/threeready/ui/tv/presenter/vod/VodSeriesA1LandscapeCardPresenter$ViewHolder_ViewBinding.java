/*
 * Connects a landscape series card's view holder to its layout, adding two logo image views on top
 * of the base series card bindings and clearing them again on unbind.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;

public class VodSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {
  private VodSeriesA1LandscapeCardPresenter.ViewHolder target;

  public VodSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding(
      VodSeriesA1LandscapeCardPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not an
    // ImageView, so the layout must contain both views.
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'", ImageView.class);
  }

  @Override
  public void unbind() {
    VodSeriesA1LandscapeCardPresenter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogoView = null;
    target.logoGradient = null;

    super.unbind();
  }
}
