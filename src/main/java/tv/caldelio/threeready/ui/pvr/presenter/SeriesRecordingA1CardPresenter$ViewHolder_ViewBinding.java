/*
 * Connects the three extra views of SeriesRecordingA1CardPresenter.ViewHolder to an inflated card,
 * on top of the base holder's binding. The constructor binds the base fields first, then looks up
 * each id. Each lookup is required and typed, so a missing or wrongly typed view fails at bind
 * time. unbind clears these fields, then lets the base clear its own.
 */
package tv.caldelio.threeready.ui.pvr.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BaseSeriesCardPresenter$ViewHolder_ViewBinding;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;

public class SeriesRecordingA1CardPresenter$ViewHolder_ViewBinding extends BaseSeriesCardPresenter$ViewHolder_ViewBinding {

    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private SeriesRecordingA1CardPresenter.ViewHolder target;

    public SeriesRecordingA1CardPresenter$ViewHolder_ViewBinding(SeriesRecordingA1CardPresenter.ViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.logoGradient = Utils.findRequiredViewAsType(source, R.id.series_card_logo_gradient, "field 'logoGradient'", ImageView.class);
        target.providerLogoView = Utils.findRequiredViewAsType(source, R.id.series_card_provider_logo, "field 'providerLogoView'", ImageView.class);
        target.iconContainer = Utils.findRequiredViewAsType(source, R.id.series_card_icon_container, "field 'iconContainer'", BroadcastOrderedIconsContainer.class);
    }

    @Override
    public void unbind() {
        SeriesRecordingA1CardPresenter.ViewHolder target = this.target;
        // A second call to unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logoGradient = null;
        target.providerLogoView = null;
        target.iconContainer = null;

        // The base class is cleared last, after this subclass's own fields.
        super.unbind();
    }
}
