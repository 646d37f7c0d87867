/*
 * Connects a BaseEpisodeCardPresenter.ViewHolder to its layout. The constructor looks up each
 * child view by id in the source view and stores it in the matching holder field, and unbind
 * clears those fields again. If a required view is missing or has the wrong type, the lookup
 * throws with the field named in the message.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BaseEpisodeCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BaseEpisodeCardPresenter.ViewHolder target;

  public BaseEpisodeCardPresenter$ViewHolder_ViewBinding(BaseEpisodeCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.episode_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'orderedIconsContainer'", BaseOrderedIconsContainer.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.episode_card_cover, "field 'coverView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.episode_card_title, "field 'titleView'", FontTextView.class);
    // playIcon is kept as a plain View, so no type check is made.
    target.playIcon = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.markersView = Utils.findRequiredViewAsType(source, R.id.episode_card_marker, "field 'markersView'", ContentMarkersView.class);
  }

  @Override
  public void unbind() {
    BaseEpisodeCardPresenter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the bound views.
    target.progressIndicatorView = null;
    target.orderedIconsContainer = null;
    target.coverView = null;
    target.titleView = null;
    target.playIcon = null;
    target.markersView = null;
  }
}
