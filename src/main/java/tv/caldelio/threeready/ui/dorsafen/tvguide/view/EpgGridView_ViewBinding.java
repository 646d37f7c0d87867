/*
 * Assigns the grid, timeline and now indicator fields of EpgGridView from the children with
 * matching ids under a source view, which defaults to the view itself. A missing view or wrong
 * type makes construction fail. unbind nulls all three fields and throws if the bindings were
 * already cleared.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.dorsafen.R;

public class EpgGridView_ViewBinding implements Unbinder {
    private EpgGridView target;

    public EpgGridView_ViewBinding(EpgGridView target) {
        this(target, target);
    }

    public EpgGridView_ViewBinding(EpgGridView target, View source) {
        this.target = target;

        target.channelGridView = Utils.findRequiredViewAsType(source, R.id.epg_channel_grid, "field 'channelGridView'", VerticalGridView.class);
        target.timeLineView = Utils.findRequiredViewAsType(source, R.id.epg_timeline, "field 'timeLineView'", EpgTimeLineView.class);
        // nowIndicatorView is package-private, so it is set here just like the protected fields.
        target.nowIndicatorView = Utils.findRequiredViewAsType(source, R.id.now_indicator_view, "field 'nowIndicatorView'", EpgNowIndicatorView.class);
    }

    @Override
    public void unbind() {
        EpgGridView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.channelGridView = null;
        target.timeLineView = null;
        target.nowIndicatorView = null;
    }
}
