/*
 * Copies each view of the overlay layout into the matching bound field of FastScrollingView by id,
 * and sets those fields back to null on unbind.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Bindings for the {@link FastScrollingView} view.
 */
public class FastScrollingView_ViewBinding implements Unbinder {
    private FastScrollingView target;

    public FastScrollingView_ViewBinding(FastScrollingView target) {
        // With one argument, the view itself is the source searched for its children.
        this(target, target);
    }

    public FastScrollingView_ViewBinding(FastScrollingView target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife's Utils throws when the id is missing or the view
        // has another type, and names the field in the message.
        target.channelLogoView = Utils.findRequiredViewAsType(source, R.id.simplified_program_guide_channel_logo,
                "field 'channelLogoView'", ImageView.class);
        target.channelLogoName = Utils.findRequiredViewAsType(source, R.id.simplified_program_guide_channel_name,
                "field 'channelLogoName'", TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.simplified_program_guide_date,
                "field 'dateView'", FontTextView.class);
        target.view = Utils.findRequiredView(source, R.id.simplified_program_guide_card,
                "field 'view'");
    }

    @Override
    public void unbind() {
        FastScrollingView target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.channelLogoView = null;
        target.channelLogoName = null;
        target.dateView = null;
        target.view = null;
    }
}
