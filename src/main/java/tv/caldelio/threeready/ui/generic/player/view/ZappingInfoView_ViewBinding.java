/*
 * Looks up six child views of a source view by resource id and stores them in fields of a
 * ZappingInfoView, then sets those fields back to null in unbind. The constructor must run first,
 * and unbind succeeds only once per binding.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Binds the views of {@link ZappingInfoView}.
 */
public class ZappingInfoView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private ZappingInfoView target;

    public ZappingInfoView_ViewBinding(ZappingInfoView target) {
        // Uses the target itself as the tree to search, so every id must exist among the
        // ZappingInfoView's own descendants.
        this(target, target);
    }

    public ZappingInfoView_ViewBinding(ZappingInfoView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.logoView = Utils.findRequiredViewAsType(source, R.id.player_channel_logo, "field 'logoView'", FrameLayout.class);
        target.channelNumber = Utils.findRequiredViewAsType(source, R.id.player_channel_number, "field 'channelNumber'", FontTextView.class);
        target.logoViewImage = Utils.findRequiredViewAsType(source, R.id.player_channel_logo_image, "field 'logoViewImage'", ImageView.class);
        target.logoViewText = Utils.findRequiredViewAsType(source, R.id.player_channel_logo_text, "field 'logoViewText'", TextView.class);
        target.programTitleView = Utils.findRequiredViewAsType(source, R.id.player_program_title, "field 'programTitleView'", FontTextView.class);
        // overlayView stays a plain View, so no type is checked.
        target.overlayView = Utils.findRequiredView(source, R.id.player_animation_overlay, "field 'overlayView'");
    }


    @Override
    public void unbind() {
        ZappingInfoView target = this.target;
        if (target == null) {
            // A second unbind call fails here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the target's references to its views.
        target.logoView = null;
        target.channelNumber = null;
        target.logoViewImage = null;
        target.logoViewText = null;
        target.programTitleView = null;
        target.overlayView = null;
    }
}
