/*
 * Wires the five view fields of the A2 portrait card holder to views in an inflated card layout,
 * and clears them again on unbind. The constructor looks up each view by its layout id on the
 * source view and keeps the holder, so that unbind can later null the same fields. Each binding
 * can be cleared only once.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class ContentItemA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private ContentItemA2PortraitCollectionCardPresenter.ViewHolder target;

  public ContentItemA2PortraitCollectionCardPresenter$ViewHolder_ViewBinding(ContentItemA2PortraitCollectionCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and the quoted field name appears in that error message.
    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.portrait_card_content_marker, "field 'markerView'", ContentMarkersView.class);
    target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.portrait_card_provider_logo, "field 'providerLogoView'", ImageView.class);
    // The play button is looked up as a plain View with no type check, matching the holder field's
    // View type.
    target.playButtonView = Utils.findRequiredView(source, R.id.portrait_card_play_button, "field 'playButtonView'");
    target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.portrait_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
  }

  @Override
  public void unbind() {
    ContentItemA2PortraitCollectionCardPresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so clearing the same binding twice
    // fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.markerView = null;
    target.providerLogoView = null;
    target.playButtonView = null;
    target.progressIndicatorView = null;
  }
}
