/*
 * Shows a video-on-demand item as a landscape card using the base content card's binding, with
 * icons and info text hidden.
 */
package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.vod.model.VodItem;

/**
 * Presenter to display a vod item in landscape mode.
 */
public class VodA1LandscapeCardPresenter extends ContentA1LandscapeCardPresenter<VodItem> {

    public VodA1LandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleData moduleData, ViewHolder holder, VodItem vod) {
        super.onBindHolder(moduleData, holder, vod);
        // Hiding happens after the base bind, so it overrides whatever visibility that bind set.
        holder.orderedIconsContainer.setVisibility(View.GONE);
        holder.getInfoTextView().setVisibility(View.GONE);
    }

    @Override
    public long getStableId(VodItem item) {
        // Hashing subscribed and rented with the id gives the same item a different stable id once
        // either flag changes.
        return Objects.hash(item.getId(), item.isSubscribed(), item.isRented());
    }
}
