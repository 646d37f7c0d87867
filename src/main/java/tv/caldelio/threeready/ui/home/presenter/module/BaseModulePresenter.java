/*
 * Shared base for home-row presenters that render ModuleData. It keeps the data source loader for
 * subclasses and gives them a helper that sets DPad focus alignment on a holder. It also requires
 * each subclass to report, for a module config, which items to preload.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.ItemAlignmentFacet.ItemAlignmentDef;
import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;

public abstract class BaseModulePresenter<THolder extends Presenter.ViewHolder> extends BasePresenter<THolder, ModuleData> {
    protected static final String TAG = LogTag.makeTag(BaseModulePresenter.class);

    /**
     * A percentage for subclasses to pass to setAlignmentOffsetPercent; this class does not apply
     * it itself.
     */
    protected static final int APP_SCROLL_ALIGNMENT_PERCENTAGE_OFFSET = 40;

    protected DataSourceLoader dataSourceLoader;

    public BaseModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context);

        this.dataSourceLoader = dataSourceLoader;
    }

    /**
     * Sets the item alignment offset percent used when navigating with DPad.
     */
    protected void setAlignmentOffsetPercent(Presenter.ViewHolder viewHolder, float percent) {
        // A single definition gives one anchor per item. Installing the facet on the holder lets
        // Leanback align the focused item at that percent of the item when focus moves.
        ItemAlignmentDef itemAlignmentDef = new ItemAlignmentDef();
        itemAlignmentDef.setItemAlignmentOffsetPercent(percent);

        ItemAlignmentFacet facetDef = new ItemAlignmentFacet();
        facetDef.setAlignmentDefs(new ItemAlignmentDef[] {itemAlignmentDef});

        viewHolder.setFacet(ItemAlignmentFacet.class, facetDef);
    }

    /**
     * Limit of items that should be preloaded.
     */
    public abstract Pair<Integer, Integer> getLimit(ModuleConfig moduleConfig);
}
