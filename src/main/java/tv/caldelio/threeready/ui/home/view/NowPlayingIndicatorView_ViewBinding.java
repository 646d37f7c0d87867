/*
 * Finds the pause icon and the three bar image views inside the source view and stores them in the
 * indicator's fields. unbind clears those fields and the stored target. The one-argument
 * constructor uses the indicator itself as the source.
 */
package tv.caldelio.threeready.ui.home.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class NowPlayingIndicatorView_ViewBinding implements Unbinder {
  private NowPlayingIndicatorView target;

  @UiThread
  public NowPlayingIndicatorView_ViewBinding(NowPlayingIndicatorView target) {
    this(target, target);
  }

  @UiThread
  public NowPlayingIndicatorView_ViewBinding(NowPlayingIndicatorView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has a different type, naming the quoted
    // field in the message.
    target.mPauseView = Utils.findRequiredViewAsType(source, R.id.now_playing_pause_icon, "field 'mPauseView'", ImageView.class);
    target.mBar1View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar1, "field 'mBar1View'", ImageView.class);
    target.mBar2View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar2, "field 'mBar2View'", ImageView.class);
    target.mBar3View = Utils.findRequiredViewAsType(source, R.id.now_playing_bar3, "field 'mBar3View'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowPlayingIndicatorView target = this.target;
    // Because target is cleared on the first call, unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPauseView = null;
    target.mBar1View = null;
    target.mBar2View = null;
    target.mBar3View = null;
  }
}
