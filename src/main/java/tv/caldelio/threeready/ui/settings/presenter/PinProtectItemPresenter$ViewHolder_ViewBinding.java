/*
 * Wires the pin protect view holder's title TextView from an inflated item view and clears it
 * again on unbind. The constructor must run before unbind, and unbind can succeed only once.
 */
package tv.caldelio.threeready.ui.settings.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * View binding class for the pin protect item presenter item.
 */
public class PinProtectItemPresenter$ViewHolder_ViewBinding implements Unbinder {
  private PinProtectItemPresenter.ViewHolder target;

  public PinProtectItemPresenter$ViewHolder_ViewBinding(PinProtectItemPresenter.ViewHolder target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.pin_protect_item_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    PinProtectItemPresenter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
  }
}
