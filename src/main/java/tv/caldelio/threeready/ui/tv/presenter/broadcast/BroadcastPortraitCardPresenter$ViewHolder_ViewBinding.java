/*
 * Wires the broadcast portrait card's view holder fields to views in its inflated layout, and
 * clears them again on unbind. The constructor looks up each view by id under the source view and
 * stores it on the holder. unbind nulls the same eleven fields and drops the holder reference.
 * Each binding can be cleared only once, because a second unbind call throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPortraitCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; once it is null, the bindings count as cleared.
   */
  private BroadcastPortraitCardPresenter.ViewHolder target;

  public BroadcastPortraitCardPresenter$ViewHolder_ViewBinding(
      BroadcastPortraitCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type. The quoted field name only feeds that error message, so the layout must contain every
    // id below.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail, "field 'detailView'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkersView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_icon_container, "field 'orderedIconsContainer'", BroadcastOrderedIconsContainer.class);
    target.detailContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail_container, "field 'detailContainer'", ViewGroup.class);
    target.cardDescription = Utils.findRequiredViewAsType(source, R.id.portrait_card_description, "field 'cardDescription'", FontTextView.class);
    // This uses the untyped lookup because the field is a plain View, so only the presence of the
    // view is checked.
    target.cardBackground = Utils.findRequiredView(source, R.id.portrait_card_background, "field 'cardBackground'");
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the reference is nulled, so the fields can still be
    // cleared while a repeat call sees null and throws.
    BroadcastPortraitCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailView = null;
    target.coverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.markerView = null;
    target.progressIndicatorView = null;
    target.orderedIconsContainer = null;
    target.detailContainer = null;
    target.cardDescription = null;
    target.cardBackground = null;
  }
}
