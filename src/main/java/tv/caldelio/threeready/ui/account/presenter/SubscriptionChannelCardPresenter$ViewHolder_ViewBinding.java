/*
 * Wires the three logo views of a channel card holder to the views found by id in the inflated
 * card layout, and clears them again on unbind. The constructor has to run first. Unbind works
 * only once, because it nulls the stored holder and a second call throws.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SubscriptionChannelCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private SubscriptionChannelCardPresenter.ViewHolder target;

  public SubscriptionChannelCardPresenter$ViewHolder_ViewBinding(
      SubscriptionChannelCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // there has another type.
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_text_fallback, "field 'channelLogoText'", TextView.class);
    target.channelLogoNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelLogoNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionChannelCardPresenter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.channelLogoText = null;
    target.channelLogoNumber = null;
  }
}
