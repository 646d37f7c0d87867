/*
 * Binds the portrait card holder's views by resource id from an inflated card layout and later
 * clears them. The constructor fills every view field of the holder from the source view, and
 * unbind() nulls those same fields. The two must run in that order, and unbind() may run only
 * once.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class PurchasedVodPortraitCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private PurchasedVodPortraitCardPresenter.ViewHolder target;

  /**
   * Keeps the holder so unbind() can clear it. Each lookup below throws an exception naming the
   * field if the layout lacks that id or the view there has another type.
   */
  public PurchasedVodPortraitCardPresenter$ViewHolder_ViewBinding(
      PurchasedVodPortraitCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkersView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_title, "field 'titleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.portrait_card_description, "field 'descriptionView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail, "field 'detailView'", FontTextView.class);
    target.detailContainerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail_container, "field 'detailContainerView'", ViewGroup.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    // The background is taken as a plain View, so any view type with this id satisfies the
    // binding.
    target.cardBackground = Utils.findRequiredView(source, R.id.portrait_card_background, "field 'cardBackground'");
  }

  @Override
  public void unbind() {
    PurchasedVodPortraitCardPresenter.ViewHolder target = this.target;
    // A second unbind() finds the target already nulled and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.markerView = null;
    target.orderedIconsContainer = null;
    target.titleView = null;
    target.descriptionView = null;
    target.detailView = null;
    target.detailContainerView = null;
    target.progressIndicatorView = null;
    target.cardBackground = null;
  }
}
