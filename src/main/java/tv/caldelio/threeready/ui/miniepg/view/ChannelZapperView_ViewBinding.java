/*
 * Connects a ChannelZapperView to its grid child by finding the channel_zapper_grid view in a
 * source view and storing it in the target's field. Unbind clears that field and the held target,
 * and a second unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ChannelZapperView_ViewBinding implements Unbinder {
  private ChannelZapperView target;

  public ChannelZapperView_ViewBinding(ChannelZapperView target) {
    this(target, target);
  }

  public ChannelZapperView_ViewBinding(ChannelZapperView target, View source) {
    this.target = target;

    target.channelZapperGridView = Utils.findRequiredViewAsType(source, R.id.channel_zapper_grid, "field 'channelZapperGridView'", ChannelZapperGridView.class);
  }

  @Override
  public void unbind() {
    ChannelZapperView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelZapperGridView = null;
  }
}
