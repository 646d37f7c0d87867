/*
 * Binds the episode card holder's ordered icons container after the base binding has filled the
 * inherited views, and clears it again on unbind before the base fields are cleared.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;

public class FlavoredVodEpisodeCardPresenter$ViewHolder_ViewBinding extends BaseEpisodeCardPresenter$ViewHolder_ViewBinding {
  private FlavoredVodEpisodeCardPresenter.ViewHolder target;

  public FlavoredVodEpisodeCardPresenter$ViewHolder_ViewBinding(
      FlavoredVodEpisodeCardPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is required, so a layout without card_icons_container fails here at bind time
    // rather than at first use.
    target.vodOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'vodOrderedIconsContainer'", VodOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    FlavoredVodEpisodeCardPresenter.ViewHolder target = this.target;
    // A second unbind throws because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vodOrderedIconsContainer = null;

    super.unbind();
  }
}
