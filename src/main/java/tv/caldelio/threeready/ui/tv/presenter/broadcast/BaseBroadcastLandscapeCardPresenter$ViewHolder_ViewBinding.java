/*
 * Connects a landscape card holder to its views and releases them again. The constructor looks up
 * eleven views by resource id under the given root and assigns each one straight into the holder's
 * package-visible fields, so it must run before any holder getter is used. unbind reverses this by
 * clearing every one of those fields. Each lookup is required, so a layout that lacks one of these
 * ids, or holds a view of the wrong class there, fails at construction with a message naming the
 * field.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.HighlightLayout;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BaseBroadcastLandscapeCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private BaseBroadcastLandscapeCardPresenter.ViewHolder target;

  public BaseBroadcastLandscapeCardPresenter$ViewHolder_ViewBinding(BaseBroadcastLandscapeCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    target.highlightLayout = Utils.findRequiredViewAsType(source, R.id.broadcast_highlight_layout, "field 'highlightLayout'", HighlightLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.landscape_card_details, "field 'detailView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    // A plain lookup with no type check, because the holder declares this field as View; labelView
    // below is handled the same way.
    target.playButtonView = Utils.findRequiredView(source, R.id.landscape_card_play_button_view, "field 'playButtonView'");
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_card_marker, "field 'markerView'", ContentMarkersView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.labelView = Utils.findRequiredView(source, R.id.landscape_card_label, "field 'labelView'");
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_icon_container, "field 'orderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    BaseBroadcastLandscapeCardPresenter.ViewHolder target = this.target;
    // The fields can be cleared only once: a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected even if the holder object itself
    // outlives its layout.
    target.highlightLayout = null;
    target.titleView = null;
    target.detailView = null;
    target.coverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.playButtonView = null;
    target.markerView = null;
    target.progressIndicatorView = null;
    target.labelView = null;
    target.orderedIconsContainer = null;
  }
}
