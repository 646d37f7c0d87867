/*
 * Binds MiniEpgView's zapper and program guide views by id, on top of the bindings made by
 * SimplifiedEpgView_ViewBinding, and clears both layers on unbind.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

/**
 * Bindings for the {@link MiniEpgView} view.
 */
public class MiniEpgView_ViewBinding extends SimplifiedEpgView_ViewBinding {
    private MiniEpgView target;

    public MiniEpgView_ViewBinding(MiniEpgView target) {
        this(target, target);
    }

    public MiniEpgView_ViewBinding(MiniEpgView target, View source) {
        // The parent binding runs first and fills the inherited fields from the same source.
        super(target, source);

        this.target = target;

        target.mChannelZapperView = Utils.findRequiredViewAsType(source, R.id.channel_zapper,
                "field 'mChannelZapperView'", ChannelZapperView.class);
        target.mProgramGuideView = Utils.findRequiredViewAsType(source, R.id.program_guide,
                "field 'mProgramGuideView'", VerticalModeProgramGuideView.class);
    }

    @Override
    public void unbind() {
        MiniEpgView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChannelZapperView = null;
        target.mProgramGuideView = null;

        // Own fields are cleared before the parent's unbind, which guards its own target the same
        // way.
        super.unbind();
    }
}
