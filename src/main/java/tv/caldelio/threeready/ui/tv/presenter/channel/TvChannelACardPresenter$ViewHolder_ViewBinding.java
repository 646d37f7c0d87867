/*
 * Connects a TvChannelACardPresenter.ViewHolder's four view fields to views found by id in a card
 * layout, and later releases them. Construction looks up each view and fails if one is missing;
 * unbind nulls the fields and may run only once.
 */
package tv.caldelio.threeready.ui.tv.presenter.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class TvChannelACardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private TvChannelACardPresenter.ViewHolder target;

  public TvChannelACardPresenter$ViewHolder_ViewBinding(TvChannelACardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_a_card_logo, "field 'channelLogo'", ImageView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_a_card_logo_tv, "field 'channelLogoText'", TextView.class);
    target.channelLogoNumber = Utils.findRequiredViewAsType(source, R.id.channel_a_card_nr, "field 'channelLogoNumber'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvChannelACardPresenter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.channelLogoText = null;
    target.channelLogoNumber = null;
    target.background = null;
  }
}
