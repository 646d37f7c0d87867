/*
 * Attaches each view field of the landscape card ViewHolder to the child view with the matching id
 * inside the card's root view, and later detaches them again. The constructor looks up every view
 * once from the given root and stores it straight into the holder. unbind clears those holder
 * fields and drops its own reference to the holder, so it can succeed only once per binding.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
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

public class ContentA1LandscapeCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, and that is how a second unbind call is detected.
   */
  private ContentA1LandscapeCardPresenter.ViewHolder target;

  @UiThread
  public ContentA1LandscapeCardPresenter$ViewHolder_ViewBinding(ContentA1LandscapeCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup fails at once if the id is absent from the layout or the view is not of
    // the given class. The quoted field name only serves to label that failure.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.landscape_card_cover, "field 'coverView'", ImageView.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.landscape_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    // Plain required lookup: only the view's presence is checked, because the holder field is
    // typed as View.
    target.logoGradient = Utils.findRequiredView(source, R.id.landscape_card_logo_gradient, "field 'logoGradient'");
    target.playButtonView = Utils.findRequiredView(source, R.id.landscape_card_play_button_view, "field 'playButtonView'");
    target.markerView = Utils.findRequiredViewAsType(source, R.id.landscape_card_marker, "field 'markerView'", ContentMarkersView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.landscape_card_title, "field 'titleView'", FontTextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.landscape_card_details, "field 'detailView'", FontTextView.class);
    target.labelView = Utils.findRequiredView(source, R.id.landscape_card_label, "field 'labelView'");
    target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.landscape_card_icon_container, "field 'orderedIconsContainer'", VodOrderedIconsContainer.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.landscape_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentA1LandscapeCardPresenter.ViewHolder target = this.target;
    // A repeated call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer points at the card's views, so it cannot reach them past
    // this binding's lifetime.
    target.coverView = null;
    target.providerLogoView = null;
    target.logoGradient = null;
    target.playButtonView = null;
    target.markerView = null;
    target.titleView = null;
    target.detailView = null;
    target.labelView = null;
    target.orderedIconsContainer = null;
    target.progressIndicatorView = null;
  }
}
