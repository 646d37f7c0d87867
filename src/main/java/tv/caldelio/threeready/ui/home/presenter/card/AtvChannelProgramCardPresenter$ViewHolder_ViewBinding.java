/*
 * Fills each view field of an AtvChannelProgramCardPresenter.ViewHolder by looking up its id in
 * the given root view, and clears those fields again in unbind. The constructor stores the holder
 * as target; unbind works once and then drops the target so a second call fails.
 */
package tv.caldelio.threeready.ui.home.presenter.card;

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

public class AtvChannelProgramCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that the bindings
   * were already cleared.
   */
  private AtvChannelProgramCardPresenter.ViewHolder target;

  public AtvChannelProgramCardPresenter$ViewHolder_ViewBinding(
      AtvChannelProgramCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted field description is used in that error message.
    target.highlightLayout = Utils.findRequiredViewAsType(source, R.id.channels_highlight_layout, "field 'highlightLayout'", HighlightLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.landscape_card_details, "field 'detailView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    // The play button and the label are plain View fields, so they are looked up without a type
    // cast.
    target.playButtonView = Utils.findRequiredView(source, R.id.landscape_card_play_button_view, "field 'playButtonView'");
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_card_marker, "field 'markerView'", ContentMarkersView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.labelView = Utils.findRequiredView(source, R.id.landscape_card_label, "field 'labelView'");
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_icon_container, "field 'orderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    AtvChannelProgramCardPresenter.ViewHolder target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the inflated views.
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
