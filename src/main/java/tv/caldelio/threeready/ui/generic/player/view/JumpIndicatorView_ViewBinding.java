/*
 * Assigns JumpIndicatorView's two jump labels from the view tree by id and nulls them again in
 * unbind, which may be called only once.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class JumpIndicatorView_ViewBinding implements Unbinder {
  private JumpIndicatorView target;

  public JumpIndicatorView_ViewBinding(JumpIndicatorView target) {
    // Both labels are searched for inside the view itself.
    this(target, target);
  }

  public JumpIndicatorView_ViewBinding(JumpIndicatorView target, View source) {
    this.target = target;

    target.jumpBackText = Utils.findRequiredViewAsType(source, R.id.jump_back_text, "field 'jumpBackText'", TextView.class);
    target.jumpForwardText = Utils.findRequiredViewAsType(source, R.id.jump_forward_text, "field 'jumpForwardText'", TextView.class);
  }

  @Override
  public void unbind() {
    JumpIndicatorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any second unbind fails on the null check.
    this.target = null;

    target.jumpBackText = null;
    target.jumpForwardText = null;
  }
}
