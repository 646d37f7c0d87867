/*
 * Fills the four view fields of a PlaybackLockView by looking up each id in a source view as a
 * required view of the given type, and clears them again on unbind. The one-argument constructor
 * uses the target itself as the source. unbind may run only once: it nulls the target reference,
 * so a second call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.pc.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PlaybackLockView_ViewBinding implements Unbinder {
  private PlaybackLockView target;

  public PlaybackLockView_ViewBinding(PlaybackLockView target) {
    this(target, target);
  }

  public PlaybackLockView_ViewBinding(PlaybackLockView target, View source) {
    this.target = target;

    target.hintView = Utils.findRequiredViewAsType(source, R.id.playback_lock_hint, "field 'hintView'", TextView.class);
    target.lockIconView = Utils.findRequiredViewAsType(source, R.id.playback_lock_icon, "field 'lockIconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.playback_lock_title, "field 'titleView'", TextView.class);
    target.lockContainer = Utils.findRequiredViewAsType(source, R.id.playback_lock_container, "field 'lockContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlaybackLockView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintView = null;
    target.lockIconView = null;
    target.titleView = null;
    target.lockContainer = null;
  }
}
