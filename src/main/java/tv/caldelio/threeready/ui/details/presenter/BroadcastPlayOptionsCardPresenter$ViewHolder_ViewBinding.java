/*
 * Binds the five view fields of the card holder from an inflated layout and clears them again. The
 * constructor assigns each field by id, and unbind nulls them once; a second unbind call throws.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastPlayOptionsCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private BroadcastPlayOptionsCardPresenter.ViewHolder target;

  public BroadcastPlayOptionsCardPresenter$ViewHolder_ViewBinding(
      BroadcastPlayOptionsCardPresenter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an exception when source lacks the id or the view is not of
    // the given class, so the card layout must contain all five ids.
    target.channelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'channelNumber'", FontTextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_logo_text, "field 'channelLogoText'", FontTextView.class);
    target.topRightIcon = Utils.findRequiredViewAsType(source, R.id.top_right_icon, "field 'topRightIcon'", ImageView.class);
    target.cardFrame = Utils.findRequiredView(source, R.id.card_frame, "field 'cardFrame'");
  }

  @Override
  public void unbind() {
    BroadcastPlayOptionsCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind hit the check above.
    this.target = null;

    target.channelNumber = null;
    target.logo = null;
    target.channelLogoText = null;
    target.topRightIcon = null;
    target.cardFrame = null;
  }
}
