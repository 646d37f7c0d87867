/*
 * Connects PlayerErrorView's two text fields to the views with matching ids under source, failing
 * if either view is missing or is not a TextView, and sets both fields back to null in unbind.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class PlayerErrorView_ViewBinding implements Unbinder {
  private PlayerErrorView target;

  public PlayerErrorView_ViewBinding(PlayerErrorView target) {
    this(target, target);
  }

  public PlayerErrorView_ViewBinding(PlayerErrorView target, View source) {
    this.target = target;

    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mErrorCodeText = Utils.findRequiredViewAsType(source, R.id.error_code_text, "field 'mErrorCodeText'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerErrorView target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorText = null;
    target.mErrorCodeText = null;
  }
}
