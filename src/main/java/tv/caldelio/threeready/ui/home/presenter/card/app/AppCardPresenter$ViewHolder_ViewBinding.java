/*
 * Connects the cover image and container fields of an app card holder to the matching views in the
 * inflated card layout, and clears those fields again on unbind.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AppCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private AppCardPresenter.ViewHolder target;

  public AppCardPresenter$ViewHolder_ViewBinding(AppCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.coverView = Utils.findRequiredViewAsType(source, R.id.app_card_cover, "field 'coverView'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.app_card_container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AppCardPresenter.ViewHolder target = this.target;
    // Unbinding may happen only once, because the first call nulls target and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.container = null;
  }
}
