/*
 * Extends the parent guide binding by also finding the fast_scrolling_program_guide view and
 * storing it as a FastScrollingView in the target. Unbind clears that field before the parent
 * clears its own bindings, and a second unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class FastScrollingProgramGuideView_ViewBinding extends MiniExpandableProgramGuideView_ViewBinding {
  private FastScrollingProgramGuideView target;

  public FastScrollingProgramGuideView_ViewBinding(FastScrollingProgramGuideView target) {
    this(target, target);
  }

  public FastScrollingProgramGuideView_ViewBinding(FastScrollingProgramGuideView target,
      View source) {
    // The parent binds its fields first, so the target's inherited views are set before this
    // class's own view.
    super(target, source);

    this.target = target;

    target.mFastScrollingView = Utils.findRequiredViewAsType(source, R.id.fast_scrolling_program_guide, "field 'mFastScrollingView'", FastScrollingView.class);
  }

  @Override
  public void unbind() {
    FastScrollingProgramGuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFastScrollingView = null;

    super.unbind();
  }
}
