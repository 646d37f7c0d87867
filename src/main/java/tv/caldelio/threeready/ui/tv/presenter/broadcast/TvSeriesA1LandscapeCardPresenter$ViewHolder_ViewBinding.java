/*
 * Extends the series card binding with the landscape card's provider logo and logo gradient. The
 * super constructor binds the base fields first, then this one adds its two. unbind clears its own
 * fields before delegating upward, and a second call throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;

public class TvSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {
  /**
   * This is kept apart from the parent binding's own target so each level can check whether it is
   * already cleared.
   */
  private TvSeriesA1LandscapeCardPresenter.ViewHolder target;

  public TvSeriesA1LandscapeCardPresenter$ViewHolder_ViewBinding(
      TvSeriesA1LandscapeCardPresenter.ViewHolder target, View source) {
    // The base fields are bound before this level's own lookups.
    super(target, source);

    this.target = target;

    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvSeriesA1LandscapeCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogoView = null;
    target.logoGradient = null;

    // The parent binding is cleared last, after this level's fields are nulled.
    super.unbind();
  }
}
