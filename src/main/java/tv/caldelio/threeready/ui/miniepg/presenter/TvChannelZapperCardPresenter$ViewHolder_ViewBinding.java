/*
 * Connects the zapper card holder's lock icon, adult icon, logo image, number text and fallback
 * logo text to their views in the inflated layout, and clears them on unbind.
 */
package tv.caldelio.threeready.ui.miniepg.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class TvChannelZapperCardPresenter$ViewHolder_ViewBinding implements Unbinder {
  private TvChannelZapperCardPresenter.ViewHolder target;

  public TvChannelZapperCardPresenter$ViewHolder_ViewBinding(TvChannelZapperCardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // Every view is required and is looked up under the given source root. A missing id or
    // mismatched view type makes the constructor throw, and the message names the field.
    target.lockedChannelIconView = Utils.findRequiredViewAsType(source, R.id.channel_card_lock, "field 'lockedChannelIconView'", ImageView.class);
    target.isAdultIconView = Utils.findRequiredViewAsType(source, R.id.channel_card_is_adult, "field 'isAdultIconView'", ImageView.class);
    target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.channel_card_logo, "field 'channelLogoView'", ImageView.class);
    target.channelNumberView = Utils.findRequiredViewAsType(source, R.id.channel_card_number, "field 'channelNumberView'", TextView.class);
    target.channelLogoText = Utils.findRequiredViewAsType(source, R.id.channel_card_logo_tv, "field 'channelLogoText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is taken and nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException rather than passing silently.
    TvChannelZapperCardPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockedChannelIconView = null;
    target.isAdultIconView = null;
    target.channelLogoView = null;
    target.channelNumberView = null;
    target.channelLogoText = null;
  }
}
