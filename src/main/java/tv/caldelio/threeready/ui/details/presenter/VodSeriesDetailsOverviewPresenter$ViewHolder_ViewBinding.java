/*
 * Extends the series overview binding with two extra views, the provider logo and the icon
 * container. It binds the parent's fields first through `super`, then its own. On unbind it clears
 * its own fields before delegating to the parent's `unbind`.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class VodSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding extends FlavoredSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding {
  private VodSeriesDetailsOverviewPresenter.ViewHolder target;

  public VodSeriesDetailsOverviewPresenter$ViewHolder_ViewBinding(
      VodSeriesDetailsOverviewPresenter.ViewHolder target, View source) {
    // The parent binding must run first so the inherited holder fields exist before this class
    // adds its own.
    super(target, source);

    this.target = target;

    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.details_provider_logo, "field 'providerLogo'", ImageView.class);
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.details_icon_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    VodSeriesDetailsOverviewPresenter.ViewHolder target = this.target;
    // A repeated unbind throws here before `super.unbind` is reached, so the parent is never
    // cleared twice through this path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.providerLogo = null;
    target.vodOrderedIconsContainer = null;

    // Called last so the parent clears the inherited fields after this class's own.
    super.unbind();
  }
}
