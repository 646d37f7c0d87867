/*
 * Connects the view fields of EpgDetailView to the children under a source view that have matching
 * ids, and disconnects them again. The one-argument constructor uses the view itself as the
 * source. Each lookup must find a view of the stated type or it fails, and the error names the
 * field. unbind nulls every field and the target, and calling it a second time throws.
 */
package tv.caldelio.threeready.ui.dorsafen.tvguide.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.dorsafen.R;

public class EpgDetailView_ViewBinding implements Unbinder {
    /**
     * Holds the view until unbind, and null afterwards means the bindings are cleared.
     */
    private EpgDetailView target;

    public EpgDetailView_ViewBinding(EpgDetailView target) {
        this(target, target);
    }

    public EpgDetailView_ViewBinding(EpgDetailView target, View source) {
        this.target = target;

        // The quoted field names appear only in the error raised when an id is missing or has the
        // wrong type.
        target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
        target.channelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelName'", FontTextView.class);
        target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", FontTextView.class);
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'backgroundImageView'", ImageView.class);
        target.iconsContainer = Utils.findRequiredViewAsType(source, R.id.icons_container, "field 'iconsContainer'", BroadcastOrderedIconsContainer.class);
        target.metadata = Utils.findRequiredViewAsType(source, R.id.metadata, "field 'metadata'", FontTextView.class);
        target.longSynopsis = Utils.findRequiredViewAsType(source, R.id.long_synopsis, "field 'longSynopsis'", FontTextView.class);
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.epg_date_picker, "field 'datePicker'", FontTextView.class);
    }

    @Override
    public void unbind() {
        EpgDetailView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.channelLogo = null;
        target.channelName = null;
        target.programTitle = null;
        target.backgroundImageView = null;
        target.iconsContainer = null;
        target.metadata = null;
        target.longSynopsis = null;
        target.datePicker = null;
    }
}
