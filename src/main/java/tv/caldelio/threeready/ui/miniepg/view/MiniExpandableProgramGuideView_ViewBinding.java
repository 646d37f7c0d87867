/*
 * Looks up the program guide grid in the source view and assigns it to the target on construction,
 * and nulls it on unbind; a second unbind throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class MiniExpandableProgramGuideView_ViewBinding extends ProgramGuideView_ViewBinding {
    private MiniExpandableProgramGuideView target;

    public MiniExpandableProgramGuideView_ViewBinding(MiniExpandableProgramGuideView target) {
        this(target, target);
    }

    public MiniExpandableProgramGuideView_ViewBinding(MiniExpandableProgramGuideView target, View source) {
        super(target, source);

        this.target = target;

        // The lookup is required: it fails unless a MiniExpandableProgramGuideGridView exists
        // under this id.
        target.programGuideGridView = Utils.findRequiredViewAsType(source, R.id.program_guide_grid, "field 'programGuideGridView'", MiniExpandableProgramGuideGridView.class);
    }

    @Override
    public void unbind() {
        MiniExpandableProgramGuideView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.programGuideGridView = null;

        super.unbind();
    }
}
