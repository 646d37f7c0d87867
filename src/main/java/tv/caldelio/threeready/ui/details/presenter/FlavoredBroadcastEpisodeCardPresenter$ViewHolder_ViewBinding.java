/*
 * Fills the broadcast episode card holder's highlight layout, icon container and info row from the
 * card view after the superclass binding has filled its own fields. On unbind it nulls those three
 * fields before handing over to the superclass.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;

public class FlavoredBroadcastEpisodeCardPresenter$ViewHolder_ViewBinding extends BaseEpisodeCardPresenter$ViewHolder_ViewBinding {
  private FlavoredBroadcastEpisodeCardPresenter.ViewHolder target;

  public FlavoredBroadcastEpisodeCardPresenter$ViewHolder_ViewBinding(
      FlavoredBroadcastEpisodeCardPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the view tree or the view found is not of the
    // requested class, so a layout without these ids fails as soon as the holder is created.
    target.highlightLayout = Utils.findRequiredViewAsType(source, R.id.episode_highlight_layout, "field 'highlightLayout'", HighlightLayout.class);
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.episode_card_info_row, "field 'infoRow'", FontTextView.class);
  }

  @Override
  public void unbind() {
    FlavoredBroadcastEpisodeCardPresenter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind fail here, before any field or the superclass
    // binding is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.highlightLayout = null;
    target.broadcastOrderedIconsContainer = null;
    target.infoRow = null;

    super.unbind();
  }
}
