/*
 * Binds ProgramGuideView's programGuideGridView field to the program_guide_grid view found in the
 * source view and clears it again on unbind.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class ProgramGuideView_ViewBinding implements Unbinder {
    private ProgramGuideView target;

    public ProgramGuideView_ViewBinding(ProgramGuideView target) {
        this(target, target);
    }

    public ProgramGuideView_ViewBinding(ProgramGuideView target, View source) {
        this.target = target;

        // Required lookup with type check: the bound layout must contain program_guide_grid as a
        // ProgramGuideGridView.
        target.programGuideGridView = Utils.findRequiredViewAsType(source, R.id.program_guide_grid, "field 'programGuideGridView'", ProgramGuideGridView.class);
    }

    @Override
    public void unbind() {
        ProgramGuideView target = this.target;
        // A second unbind throws, because the first unbind sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.programGuideGridView = null;
    }
}
