/*
 * Binds the subtitle view and the ordered-icons container of a
 * GalleryContentItemPresenter.ViewHolder to views in the source layout, after the superclass
 * binding has filled the base holder fields. unbind clears both fields and then delegates to the
 * superclass.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.GalleryOrderedIconsContainer;

public class GalleryContentItemPresenter$ViewHolder_ViewBinding extends BaseGalleryOverviewPresenter$ViewHolder_ViewBinding {
  private GalleryContentItemPresenter.ViewHolder target;

  public GalleryContentItemPresenter$ViewHolder_ViewBinding(GalleryContentItemPresenter.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.gallery_subtitle, "field 'subtitleView'", FontTextView.class);
    target.galleryOrderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'galleryOrderedIconsContainer'", GalleryOrderedIconsContainer.class);
  }

  @Override
  public void unbind() {
    GalleryContentItemPresenter.ViewHolder target = this.target;
    // The stored target is nulled before the fields are cleared, so a second unbind fails here
    // instead of clearing the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this class's two fields are cleared here; the base binding clears its own fields in
    // super.unbind().
    target.subtitleView = null;
    target.galleryOrderedIconsContainer = null;

    super.unbind();
  }
}
