/*
 * Builds a page from a single module config passed in the arguments. When the page loads, the
 * module's translated title is set, and ConfigHandler.loadPageFromModule produces a page config
 * asynchronously. That page config is stored and shown on the main thread through displayPage. A
 * failed load is logged and the empty page message is shown instead.
 */
package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.log.Log;

/**
 * Fragment to view modules by view all from/to.
 */
public class ViewAllDynamicPageFragment extends DynamicPageFragment {

    private static final String EXTRA_MODULE_CONFIG = "EXTRA_MODULE_CONFIG";
    
    /**
     * Resolved from the component registry when the fragment object is constructed.
     */
    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    private ModuleConfig moduleConfig;

    private Disposable loadPageDisposable = Disposables.empty();

    public static ViewAllDynamicPageFragment newInstance(ModuleConfig moduleConfig) {
        ViewAllDynamicPageFragment pageFragment = new ViewAllDynamicPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MODULE_CONFIG, moduleConfig);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            moduleConfig = args.getParcelable(EXTRA_MODULE_CONFIG);
        }
    }

    /**
     * Load the page built from the module.
     */
    @Override
    protected void loadPage() {
        // moduleConfig must be set by now, as newInstance arranges; the title comes from the
        // module because the page is not loaded yet.
        subMenuView.setTitle(translator.get(moduleConfig.getTitle()));

        // Any earlier load is disposed so that only the latest result reaches the page.
        loadPageDisposable.dispose();
        loadPageDisposable = configHandler.loadPageFromModule(moduleConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageConfig -> {
                    // Stored before displaying, so later code that reads pageConfig sees the
                    // loaded page.
                    this.pageConfig = pageConfig;
                    displayPage(this.pageConfig);
                }, (e) -> {
                    Log.e(TAG, "Error while opening View all page", e);
                    // Receives the current pageConfig, which is still null unless an earlier load
                    // succeeded.
                    showEmptyPageMessage(pageConfig);
                });
    }
}
