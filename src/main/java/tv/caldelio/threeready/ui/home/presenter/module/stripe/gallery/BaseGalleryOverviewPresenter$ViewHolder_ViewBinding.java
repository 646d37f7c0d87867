/*
 * Binds the view references of BaseGalleryOverviewPresenter.ViewHolder, and later clears them. The
 * constructor looks up each of the nine views by id inside source and assigns it, with its type,
 * to the matching holder field through ButterKnife's Utils.findRequiredViewAsType. unbind nulls
 * those fields and the stored target, so each binding can be cleared only once.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

public class BaseGalleryOverviewPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Afterwards, null marks the binding as already
   * cleared.
   */
  private BaseGalleryOverviewPresenter.ViewHolder target;

  public BaseGalleryOverviewPresenter$ViewHolder_ViewBinding(
      BaseGalleryOverviewPresenter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required. An id that is absent from source, or a view of an unexpected
    // class, makes ButterKnife throw here, and the quoted field name appears in its message.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.gallery_image_cover, "field 'coverImage'", ImageView.class);
    target.providerLogo = Utils.findRequiredViewAsType(source, R.id.gallery_provider_logo, "field 'providerLogo'", ImageView.class);
    target.providerName = Utils.findRequiredViewAsType(source, R.id.gallery_provider_name, "field 'providerName'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'titleView'", FontTextView.class);
    target.galleryInfoHolder = Utils.findRequiredViewAsType(source, R.id.gallery_info_holder, "field 'galleryInfoHolder'", ConstraintLayout.class);
    target.contentMarker = Utils.findRequiredViewAsType(source, R.id.gallery_content_marker, "field 'contentMarker'", ContentMarkersView.class);
    target.infoRow = Utils.findRequiredViewAsType(source, R.id.gallery_info_row, "field 'infoRow'", FontTextView.class);
    target.actionsGridView = Utils.findRequiredViewAsType(source, R.id.gallery_action_grid, "field 'actionsGridView'", HorizontalGridView.class);
    target.galleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_container, "field 'galleryContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    BaseGalleryOverviewPresenter.ViewHolder target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referencing the holder.
    this.target = null;

    target.coverImage = null;
    target.providerLogo = null;
    target.providerName = null;
    target.titleView = null;
    target.galleryInfoHolder = null;
    target.contentMarker = null;
    target.infoRow = null;
    target.actionsGridView = null;
    target.galleryContainer = null;
  }
}
