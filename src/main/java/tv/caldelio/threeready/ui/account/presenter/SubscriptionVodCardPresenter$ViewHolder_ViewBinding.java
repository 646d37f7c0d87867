/*
 * Binds the VOD card holder's coverView to the ImageView with the portrait cover id, and throws if
 * that view is absent or has another type. unbind nulls the field and the stored holder, and a
 * repeated call throws since the target is already cleared.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SubscriptionVodCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionVodCardPresenter.ViewHolder target;

  public SubscriptionVodCardPresenter$ViewHolder_ViewBinding(
      SubscriptionVodCardPresenter.ViewHolder target, View source) {
    this.target = target;

    target.coverView = Utils.findRequiredViewAsType(source, R.id.portrait_card_cover, "field 'coverView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubscriptionVodCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
  }
}
