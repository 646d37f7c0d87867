/*
 * Base for stripe rows. It raises each bound row view to a fixed elevation and reads the preload
 * window from the module's data source params, falling back to the API page size. It also resolves
 * a row title through the translator.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.Presenter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public abstract class BaseStripeModulePresenter<THolder extends Presenter.ViewHolder> extends BaseModulePresenter<THolder> {
    protected final Translator translator = Components.get(Translator.class);

    private static final int Z_INDEX = 1;

    public BaseStripeModulePresenter(Context context, DataSourceLoader sourceLoader) {
        super(context, sourceLoader);
    }

    @Override
    public void onBindHolder(THolder holder, ModuleData data, List payloads) {
        super.onBindHolder(holder, data, payloads);
        // This runs after the base bind and on every bind, so a recycled row view always gets this
        // presenter's z value; subclasses change it by overriding getZIndex.
        holder.view.setZ(getZIndex());
    }

    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig moduleConfig) {
        // This stays null when the config has no data source or no params, which selects the
        // default page size below.
        int[] size = null;

        // Get dimension from module config if possible.
        ModuleDataSource dataSource = moduleConfig.getDataSource();
        if (dataSource != null) {
            ModuleDataSourceParams dataSourceParams = moduleConfig.getDataSource().getParams();
            if (dataSourceParams != null) {
                size = dataSourceParams.getSize();
            }
        }

        int offset = 0;
        int limit;

        // Limit the number of items based on the params if passed, otherwise use the default page size.
        if (size != null && size.length > 0) {
            if (size.length == 1) {
                limit = size[0];
            } else {
                offset = size[0];
                limit = size[1];
            }
        } else {
            limit = Components.get(ApiConfig.class).getPageSize();
        }
        return Pair.create(offset, limit);
    }

    /**
     * Get the title of the module.
     */
    protected String getTitle(ModuleData moduleData) {
        String title = moduleData.getModuleConfig().getTitle();

        // Fall back to the data source title if no title is defined on the module level.
        if (title == null) {
            // The data source title is returned as-is, without translation, while a module-level
            // title is used as a translator key.
            return moduleData.getDataSource().getTitle();
        }

        return translator.get(title);
    }

    public int getZIndex() {
        return Z_INDEX;
    }
}
