/*
 * Presents Netflix recommendation tiles as fixed-size image cards inside a modular row. Creating a
 * holder inflates the card and tints its own placeholder from the layout config. Binding loads the
 * tile image into the cover view over that placeholder, and unbinding cancels the load. Clicks go
 * to the base presenter first and otherwise open the tile through the navigator, while the id,
 * name, size and stable-id hooks supply values the base class asks for.
 */
package tv.caldelio.threeready.ui.home.presenter.card.netflix;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.presenter.BaseModularCardPresenter;

public class NetflixA1CardPresenter extends BaseModularCardPresenter<NetflixA1CardPresenter.ViewHolder, RecTile> {
    private static final String TAG = NetflixA1CardPresenter.class.getName();
    private static final int MAX_RECYCLER_VIEW_COUNT = 50;

    private final Navigator navigator = Components.get(Navigator.class);

    public NetflixA1CardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        NetflixA1CardPresenter.ViewHolder viewHolder = new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.netflix_a1_card, parent, false)
        );

        // The tint is set once per created holder, and every later bind of that holder reuses this
        // drawable as its loading placeholder.
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        viewHolder.mPlaceHolderDrawable.setColor(layoutConfig.getPlaceHolderColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ModuleData moduleData,NetflixA1CardPresenter.ViewHolder viewHolder, RecTile item) {
        super.onBindHolder(moduleData, viewHolder,item);

        Glide.with(context)
                .load(item.getUrl())
                .apply(new RequestOptions().
                        placeholder(viewHolder.mPlaceHolderDrawable).centerCrop())
                .into(viewHolder.mCoverView);
    }

    @Override
    public void onUnbindHolder(ModuleData moduleData, NetflixA1CardPresenter.ViewHolder viewHolder) {
        super.onUnbindHolder(moduleData, viewHolder);

        // Clearing cancels any pending load for a recycled view, so a late result cannot land in a
        // card that is now bound to another tile.
        Glide.with(context).clear(viewHolder.mCoverView);
    }

    @Override
    public boolean onClicked(ModuleData moduleData, NetflixA1CardPresenter.ViewHolder viewHolder, RecTile item) {
        // When the base presenter handles the click it returns true and navigation is skipped;
        // otherwise Netflix is opened for the tile and false is still returned.
        if (super.onClicked(moduleData, viewHolder, item)) {
            return true;
        }

        navigator.openNetflix(item);
        return false;
    }

    @Override
    protected String getItemId(ViewHolder viewHolder, RecTile item) {
        return item.getMovieId();
    }

    @Override
    protected String getItemName(ViewHolder viewHolder, RecTile item) {
        // The name is the same for every tile: the app name looked up for the Netflix package, not
        // anything taken from the tile.
        return PackageUtils.getAppNameByPackageName(context, PackageUtils.PACKAGE_NAME_NETFLIX);
    }

    @Override
    public int getCardWidth(RecTile recTile) {
        return context.getResources().getDimensionPixelOffset(R.dimen.netflix_a1_card_width);
    }

    @Override
    public int getCardHeight(RecTile recTile) {
        return context.getResources().getDimensionPixelOffset(R.dimen.netflix_a1_card_height);
    }

    @Override
    public long getStableId(RecTile item) {
        // Tiles with equal deep links get the same id; Objects.hash(x) is 31 plus x's hash, so a
        // null deep link gives 31.
        return Objects.hash(item.getDeepLink());
    }

    @Override
    public int getMaxRecyclerViewCount() {
        return MAX_RECYCLER_VIEW_COUNT;
    }

    /**
     * Each holder owns its own placeholder drawable, so tinting one card does not affect another.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        ColorDrawable mPlaceHolderDrawable = new ColorDrawable();

        @BindView(R.id.netflix_a1_card_cover)
        ImageView mCoverView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
