/*
 * Wires the five image and indicator fields of the collection portrait card's holder to views in
 * its layout, and clears them on unbind. The constructor looks up views by id under the source
 * view. unbind nulls the same fields and throws if called a second time.
 */
package tv.caldelio.threeready.ui.tv.presenter.broadcast;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPortraitCollectionCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * A null value here after unbind marks the bindings as cleared.
   */
  private BroadcastPortraitCollectionCardPresenter.ViewHolder target;

  public BroadcastPortraitCollectionCardPresenter$ViewHolder_ViewBinding(
      BroadcastPortraitCollectionCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the collection
    // layout must carry all five ids.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.logoGradient = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo_gradient, "field 'logoGradient'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'channelLogoView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkersView.class);
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
  }

  @Override
  public void unbind() {
    BroadcastPortraitCollectionCardPresenter.ViewHolder target = this.target;
    // The holder is taken into a local first so the fields can be cleared while a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.logoGradient = null;
    target.channelLogoView = null;
    target.markerView = null;
    target.progressIndicatorView = null;
  }
}
