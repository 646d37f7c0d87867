/*
 * Assigns the three child views of VerticalModeProgramGuideView by id after the parent binding has
 * handled its own fields, and nulls them again on unbind. findRequiredViewAsType throws if an id
 * is missing or the view has another type, naming the quoted field.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class VerticalModeProgramGuideView_ViewBinding extends FastScrollingProgramGuideView_ViewBinding {
  private VerticalModeProgramGuideView target;

  public VerticalModeProgramGuideView_ViewBinding(VerticalModeProgramGuideView target) {
    // The one-argument form searches for the child views inside the target view itself.
    this(target, target);
  }

  public VerticalModeProgramGuideView_ViewBinding(VerticalModeProgramGuideView target,
      View source) {
    super(target, source);
    this.target = target;

    target.programGuideView = Utils.findRequiredViewAsType(source, R.id.program_guide_arrow_up, "field 'programGuideView'", AppCompatImageView.class);
    target.arrowUpLabel = Utils.findRequiredViewAsType(source, R.id.program_guide_arrow_up_label, "field 'arrowUpLabel'", FontTextView.class);
    target.programGuideGridView = Utils.findRequiredViewAsType(source, R.id.program_guide_grid, "field 'programGuideGridView'", MiniExpandableProgramGuideGridView.class);
  }

  @Override
  public void unbind() {
    VerticalModeProgramGuideView target = this.target;
    // Because target is nulled on the first unbind, a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programGuideView = null;
    target.arrowUpLabel = null;
    target.programGuideGridView = null;

    // The parent's fields are cleared only after this class's own.
    super.unbind();
  }
}
