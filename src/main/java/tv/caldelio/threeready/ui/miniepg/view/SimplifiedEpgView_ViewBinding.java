/*
 * Binds SimplifiedEpgView's zapper and program guide fields to the channel_zapper and
 * program_guide views found in the source view and clears both on unbind.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class SimplifiedEpgView_ViewBinding implements Unbinder {
    private SimplifiedEpgView target;

    public SimplifiedEpgView_ViewBinding(SimplifiedEpgView target) {
        this(target, target);
    }

    public SimplifiedEpgView_ViewBinding(SimplifiedEpgView target, View source) {
        this.target = target;

        // Both lookups are required and type-checked, so the layout needs both ids with the
        // matching view classes.
        target.mChannelZapperView = Utils.findRequiredViewAsType(source, R.id.channel_zapper, "field 'mChannelZapperView'", ChannelZapperView.class);
        target.mProgramGuideView = Utils.findRequiredViewAsType(source, R.id.program_guide, "field 'mProgramGuideView'", ProgramGuideView.class);
    }

    @Override
    public void unbind() {
        SimplifiedEpgView target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelZapperView = null;
        target.mProgramGuideView = null;
    }
}
