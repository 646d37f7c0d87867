/*
 * Assigns the eight view fields of the metadata holder from an inflated layout and releases them.
 * The constructor resolves each id with a typed required lookup, so a missing id or a view of
 * another class fails at bind time instead of causing a later null access. Unbind nulls every
 * field and the target, and a second unbind throws.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class BroadcastPlayOptionsMetadataPresenter$ViewHolder_ViewBinding implements Unbinder {
  private BroadcastPlayOptionsMetadataPresenter.ViewHolder target;

  public BroadcastPlayOptionsMetadataPresenter$ViewHolder_ViewBinding(
      BroadcastPlayOptionsMetadataPresenter.ViewHolder target, View source) {
    this.target = target;

    // The two covers are told apart only by id: options_image_cover_big fills bigCoverImage and
    // options_image_cover fills smallCoverImage, so swapping the ids swaps the images.
    target.bigCoverImage = Utils.findRequiredViewAsType(source, R.id.options_image_cover_big, "field 'bigCoverImage'", ImageView.class);
    target.smallCoverImage = Utils.findRequiredViewAsType(source, R.id.options_image_cover, "field 'smallCoverImage'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.options_title, "field 'titleView'", FontTextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.options_subtitle, "field 'subtitleView'", FontTextView.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.options_content_marker, "field 'contentMarker'", ContentMarkersView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.options_info_row, "field 'infoRow'", FontTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.options_progress_bar, "field 'progressBar'", ProgressIndicatorView.class);
    // The icons container is found by an id without the options_ prefix, so the layout must keep
    // that exact id.
    target.broadcastOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'broadcastOrderedIconsContainer'", BroadcastOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    BroadcastPlayOptionsMetadataPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.bigCoverImage = null;
    target.smallCoverImage = null;
    target.titleView = null;
    target.subtitleView = null;
    target.contentMarker = null;
    target.infoRow = null;
    target.progressBar = null;
    target.broadcastOrderedIconsContainer = null;
  }
}
