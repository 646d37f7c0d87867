/*
 * Attaches each view field of the portrait card ViewHolder to the child view with the matching id
 * inside the card's root view, and detaches them again in unbind. Twelve lookups are required and
 * fail if their view is missing. The title gradient lookup is optional and may leave its field
 * null. unbind clears every holder field and its own holder reference, so a second call throws.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ContentA1PortraitCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ContentA1PortraitCardPresenter.ViewHolder target;

  @UiThread
  public ContentA1PortraitCardPresenter$ViewHolder_ViewBinding(ContentA1PortraitCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing from the layout or the view has another class.
    // The quoted name only labels that failure.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    // Unlike the landscape binding, the play button is checked as an ImageView here, matching the
    // holder field type.
    target.playButtonView = Utils.findRequiredViewAsType(source, R.id.portrait_card_play_button, "field 'playButtonView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkersView.class);
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.portrait_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.portrait_card_title, "field 'titleView'", FontTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.portrait_card_description, "field 'descriptionView'", FontTextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.portrait_card_price, "field 'priceView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail, "field 'detailView'", FontTextView.class);
    // Checked as a ViewGroup, so the detail container must be a layout rather than a single view.
    target.detailContainerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_detail_container, "field 'detailContainerView'", ViewGroup.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
    // Presence-only lookup, because the field is a plain View.
    target.cardBackground = Utils.findRequiredView(source, R.id.portrait_card_background, "field 'cardBackground'");
    // The only optional lookup: if the layout has no title_gradient view, the field stays null
    // instead of failing. This matches the Nullable mark on the holder field.
    target.titleGradientView = Utils.findOptionalViewAsType(source, R.id.title_gradient, "field 'titleGradientView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentA1PortraitCardPresenter.ViewHolder target = this.target;
    // A repeated call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.playButtonView = null;
    target.markerView = null;
    target.orderedIconsContainer = null;
    target.titleView = null;
    target.descriptionView = null;
    target.priceView = null;
    target.detailView = null;
    target.detailContainerView = null;
    target.providerLogoView = null;
    target.progressIndicatorView = null;
    target.cardBackground = null;
    // Cleared like the others even when the optional lookup already left it null.
    target.titleGradientView = null;
  }
}
