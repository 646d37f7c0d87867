/*
 * Connects each view field of the confirmation dialog to the view with the matching id in the
 * inflated layout, and clears those fields again on unbind. A missing view or a view of the wrong
 * type makes the lookup throw, with the field name in the message.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkersView;

/**
 * Created through ButterKnife.bind in onCreateView; it keeps the dialog only until unbind is
 * called.
 */
public class PurchaseConfirmationDialog_ViewBinding implements Unbinder {
    private PurchaseConfirmationDialog target;

    @UiThread
    public PurchaseConfirmationDialog_ViewBinding(PurchaseConfirmationDialog target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in the given layout and the view to have the stated
        // type, otherwise binding fails for the whole dialog.
        target.variantCoverImage = Utils.findRequiredViewAsType(source, R.id.variant_cover_image, "field 'variantCoverImage'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", FontTextView.class);
        target.audioInfo = Utils.findRequiredViewAsType(source, R.id.audio_info, "field 'audioInfo'", FontTextView.class);
        target.subtitlesInfo = Utils.findRequiredViewAsType(source, R.id.subtitles_info, "field 'subtitlesInfo'", FontTextView.class);
        target.vodDuration = Utils.findRequiredViewAsType(source, R.id.vod_duration, "field 'vodDuration'", FontTextView.class);
        target.rentDuration = Utils.findRequiredViewAsType(source, R.id.rent_duration, "field 'rentDuration'", FontTextView.class);
        target.productInfo = Utils.findRequiredViewAsType(source, R.id.product_info, "field 'productInfo'", FontTextView.class);
        target.rentTerms = Utils.findRequiredViewAsType(source, R.id.rent_terms, "field 'rentTerms'", FontTextView.class);
        target.contentMarker = Utils.findRequiredViewAsType(source, R.id.rent_content_marker, "field 'contentMarker'", ContentMarkersView.class);
        target.actionGrid = Utils.findRequiredViewAsType(source, R.id.action_grid, "field 'actionGrid'", HorizontalGridView.class);
    }

    /**
     * May run only once per binding: the target is cleared first, so a second call throws
     * IllegalStateException, and nulling the fields releases the views.
     */
    @CallSuper
    @Override
    public void unbind() {
        PurchaseConfirmationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.variantCoverImage = null;
        target.titleView = null;
        target.audioInfo = null;
        target.subtitlesInfo = null;
        target.vodDuration = null;
        target.rentDuration = null;
        target.productInfo = null;
        target.rentTerms = null;
        target.contentMarker = null;
        target.actionGrid = null;
    }
}
