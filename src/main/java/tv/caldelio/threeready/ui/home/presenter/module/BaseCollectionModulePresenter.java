package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.data.generic.DataSourceLoader;

/**
 * Base module presenter for collection modules.
 */
public abstract class BaseCollectionModulePresenter<THolder extends Presenter.ViewHolder> extends BaseModulePresenter<THolder> {

    public BaseCollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    /**
     * The pair is (item count, page size), unlike the stripe presenters, whose pair is (offset,
     * limit).
     */
    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig moduleConfig) {
        int itemCount = getItemCount(moduleConfig);
        int pageSize = getPageSize(moduleConfig);
        return new Pair<>(itemCount, pageSize);
    }

    /**
     * Number of items to request per transaction.
     */
    protected abstract int getItemCount(ModuleConfig moduleConfig);

    /**
     * Get the page size of the module.
     */
    protected abstract int getPageSize(ModuleConfig moduleConfig);

    /**
     * Get the pagination size of the module.
     */
    protected abstract int getPaginationSize();

    /**
     * Distance from the start index to the position where it will fetch the next items.
     */
    protected abstract int getThreshold(ModuleConfig moduleConfig);

}
