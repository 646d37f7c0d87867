/*
 * Binds the channel-switch dialog's number text view by id, failing if it is missing or of another
 * type; unbind clears it and throws if called twice.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ChannelSwitchDialog_ViewBinding implements Unbinder {
  private ChannelSwitchDialog target;

  public ChannelSwitchDialog_ViewBinding(ChannelSwitchDialog target, View source) {
    this.target = target;

    target.channelTextView = Utils.findRequiredViewAsType(source, R.id.number_switch_textview, "field 'channelTextView'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ChannelSwitchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelTextView = null;
  }
}
