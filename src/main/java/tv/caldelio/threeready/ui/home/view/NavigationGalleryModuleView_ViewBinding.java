/*
 * Looks up the gallery's two background image views and its step indicator in the source view and
 * assigns them to the target's fields. The parent binding handles the inherited views. unbind
 * clears these fields and then lets the parent release its own.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NavigationGalleryModuleView_ViewBinding extends GalleryModuleView_ViewBinding {
  private NavigationGalleryModuleView target;

  @UiThread
  public NavigationGalleryModuleView_ViewBinding(NavigationGalleryModuleView target) {
    this(target, target);
  }

  @UiThread
  public NavigationGalleryModuleView_ViewBinding(NavigationGalleryModuleView target, View source) {
    // The parent binding fills the inherited fields before this class's own fields are set.
    super(target, source);

    this.target = target;

    target.bg1 = Utils.findRequiredViewAsType(source, R.id.gallery_background1, "field 'bg1'", ImageView.class);
    target.bg2 = Utils.findRequiredViewAsType(source, R.id.gallery_background2, "field 'bg2'", ImageView.class);
    target.stepViewer = Utils.findRequiredViewAsType(source, R.id.step_viewer, "field 'stepViewer'", NavigationGalleryStepsView.class);
  }

  @Override
  public void unbind() {
    NavigationGalleryModuleView target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg1 = null;
    target.bg2 = null;
    target.stepViewer = null;

    super.unbind();
  }
}
