/*
 * Assigns AppChannelView's three child views by id to its fields and nulls them again in unbind. A
 * second call to unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class AppChannelView_ViewBinding implements Unbinder {
  private AppChannelView target;

  public AppChannelView_ViewBinding(AppChannelView target) {
    // The view itself is the search root, since its children were inflated into it.
    this(target, target);
  }

  public AppChannelView_ViewBinding(AppChannelView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.background = Utils.findRequiredViewAsType(source, R.id.app_channel_view_background, "field 'background'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.app_channel_view_logo, "field 'logo'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.app_channel_view_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    AppChannelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.logo = null;
    target.message = null;
  }
}
