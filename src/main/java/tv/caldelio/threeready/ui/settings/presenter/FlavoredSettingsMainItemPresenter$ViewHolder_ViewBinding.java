/*
 * Binds the main settings row's image and title views into
 * FlavoredSettingsMainItemPresenter.ViewHolder, and clears both fields again on unbind.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FlavoredSettingsMainItemPresenter$ViewHolder_ViewBinding implements Unbinder {
  private FlavoredSettingsMainItemPresenter.ViewHolder target;

  public FlavoredSettingsMainItemPresenter$ViewHolder_ViewBinding(FlavoredSettingsMainItemPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws when the layout lacks this id or the view found there has a different type, so the
    // row layout must provide both views.
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.settings_main_item_image, "field 'itemImageView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.settings_main_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    FlavoredSettingsMainItemPresenter.ViewHolder target = this.target;
    // Because the first unbind nulls target, a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageView = null;
    target.titleView = null;
  }
}
