/*
 * Shows a page's modules as rows of a vertical leanback grid, adding, replacing or removing each
 * row as its data arrives from a DataSourceLoader. setPageConfig builds the loader around the
 * callback below, registers a ModulePresenterSelector for ModuleConfig and ModuleData items, and
 * starts loading the visible modules. The callback keeps rows in the order of the page's module
 * list and blocks child focus while the grid is empty. When the last module arrives it switches
 * window alignment and reports to an optional PageLoadListener. Two menu flags decide the fading
 * edge and the first row's top offset.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.local.AppSettings;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.railsbuilder.model.TemplateHierarchy;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.view.FadingEdgeVerticalGridView;
import tv.caldelio.threeready.ui.home.presenter.module.BaseModulePresenter;
import tv.caldelio.threeready.ui.home.presenter.module.ModulePresenterSelector;

/**
 * View class which is displaying the modular pages.
 */
public class ModularPageView extends FadingEdgeVerticalGridView {

    /**
     * Log tag for every Log.d call in this view.
     */
    static final String TAG = LogTag.makeTag(ModularPageView.class);

    // Services
    private final AppSettings appSettings = Components.get(AppSettings.class);
    /**
     * Source of the page prefetch module count read in prefetchListener.
     */
    private final AppConfig appConfig = Components.get(AppConfig.class);
    /**
     * Resolves a module's parent template so the rail-view event logged on insertion carries its
     * id.
     */
    private final TemplateHierarchy templateHierarchy = Components.get(TemplateHierarchy.class);

    /**
     * Holds one ModuleData per shown module, in page order; created once in initAdapter and
     * wrapped by the grid's ItemBridgeAdapter.
     */
    private ArrayObjectAdapter adapter;
    /**
     * Null until the first setPageConfig; each later config unsubscribes the old loader and
     * replaces it.
     */
    private DataSourceLoader dataSourceLoader;
    private ModulePresenterSelector modulePresenterSelector;
    private PageConfig pageConfig;
    private PageLoadListener pageLoadListener;
    /**
     * Created once in initAdapter; every setPageConfig adds its ModuleConfig and ModuleData
     * mappings again.
     */
    private InterfacePresenterSelector classPresenterSelector;
    /**
     * Read only by onScrolled and MarginItemDecoration; setting either flag does not relayout or
     * redraw by itself.
     */
    private boolean isSubMenuDisplayed;
    private boolean isMainMenuDisplayed;

    /**
     * Loads the visible modules when a child gets selected.
     */
    private final OnChildViewHolderSelectedListener prefetchListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subPosition) {
            super.onChildViewHolderSelectedAndPositioned(parent, child, position, subPosition);

            // Don't go any forward if the view has no focus.
            if (!parent.hasFocus()) {
                return;
            }
            if (dataSourceLoader == null) {
                return;
            }

            // Load module data when navigating forward
            View view = parent.getChildAt(parent.getChildCount() - 1);
            if (view != null) {
                int lastShownItemPosition = parent.getChildAdapterPosition(view);
                int desiredPrefetchedItemPosition = lastShownItemPosition + appConfig.getPagePrefetchModuleCount();
                Log.d(TAG, "Selected position : " + position + ", prefetch until : " + desiredPrefetchedItemPosition);
                dataSourceLoader.loadVisibleModules(pageConfig);
            }
        }
    };

    private final DataSourceLoader.DataSourceCallback dataSourceCallback = new DataSourceLoader.DataSourceCallback() {
        @Override
        public Pair<Integer, Integer> getDefaultLimit(ModuleConfig config) {
            // The presenter that handles this module type supplies its own limit pair.
            BaseModulePresenter modulePresenter = modulePresenterSelector.getModulePresenter(config);
            if (modulePresenter != null) {
                return modulePresenter.getLimit(config);
            }

            Log.d(TAG, "Could not find the module for " + config + ". We will return the default limit.");
            // Fallback pair: first value 0, second the default stripe limit from settings.
            return new Pair<>(0, appSettings.getStripeDefaultLimit());
        }

        @Override
        public void onDataSourceLoaded(ModuleData moduleData) {
            ModuleConfig moduleConfig = moduleData.getModuleConfig();
            boolean visible = moduleData.isVisible();
            Log.d(TAG, "Displaying module " + moduleConfig.getTitle() + ": " + visible);

            // -1 means the module has no row yet.
            int position = findModuleAdapterPosition(moduleConfig);
            if (position == -1) {
                // Insert the module to the expected position if visible.
                if (visible) {
                    // Page modules A,B,C,D with rows A,D shown: loading C gives index 2, D (index
                    // 3) is the first later row, so C goes in at position 1 and the rows become
                    // A,C,D.
                    int newPosition = findModuleExpectedPositionInAdapter(moduleConfig);
                    adapter.add(newPosition, moduleData);
                    notifyModuleLoaded(moduleConfig);

                    // Logs the rail-view event with the module's id and the position it was
                    // inserted at.
                    String templateId = templateHierarchy.getTemplateByName(moduleConfig.getParent())
                            .getId();
                    UILog.logRailViewEvent(templateId, moduleConfig.getId(), newPosition);

                    // Make sure the scrolling is completed in every case.
                    removeCallbacks(finishScroll);
                    postOnAnimation(finishScroll);
                }
            } else {
                // Replace or remove the module data if it already exists.
                if (visible) {
                    // An existing row is replaced when still visible and removed when the module
                    // is now hidden.
                    adapter.replace(position, moduleData);
                } else {
                    adapter.removeItems(position, 1);
                }
            }

            // With no rows there is nothing to focus, so focus is kept off the children.
            if (adapter.size() == 0) {
                setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }

            ModuleConfig endNode = pageConfig.getLastModule();
            if (moduleData.getModuleConfig().equals(endNode)) { // When the last module is loaded.
                // The grid starts at LOW_EDGE (see initialize) and nothing here sets it back, so
                // onPageLoaded fires only the first time the last module arrives.
                if (getWindowAlignment() != BaseGridView.WINDOW_ALIGN_BOTH_EDGE) {
                    setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
                    notifyPageLoaded();
                }

                // Checked every time the last module arrives, independent of the alignment switch.
                if (adapter.size() == 0) {
                    notifyPageEmpty();
                }
            }
        }

        // Scrolls to the selected position; posted by onDataSourceLoaded after each insertion.
        private final Runnable finishScroll = () -> scrollToPosition(getSelectedPosition());
    };

    public ModularPageView(@NonNull Context context) {
        this(context, null);
    }

    public ModularPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so initialize runs once per instance.
     */
    public ModularPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Returns the inner ArrayObjectAdapter, not the bridge adapter set on the grid.
     */
    public ArrayObjectAdapter getOwnAdapter() {
        return adapter;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }


    public InterfacePresenterSelector getClassPresenterSelector() {
        return classPresenterSelector;
    }

    private void initialize() {
        addItemDecoration(new MarginItemDecoration());
        // Low-edge alignment stays until the page's last module has loaded.
        setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE);
        setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ALIGNED);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setHasFixedSize(true);
        initAdapter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (isSubMenuDisplayed()) {
            final boolean isCollectionPosition = isCollectionPosition(getSelectedPosition());
            enableFadingEdge(!isCollectionPosition);
        } else {
            enableFadingEdge(false);
        }
        super.onScrolled(dx, dy);
    }

    /**
     * Subclasses override this to mark rows that must not fade.
     */
    public boolean isCollectionPosition(int position) {
        // No collection positions by default.
        return false;
    }
    private void initAdapter() {
        classPresenterSelector = new InterfacePresenterSelector();
        adapter = new ArrayObjectAdapter();
        // Because the grid's adapter bridges to this ArrayObjectAdapter, add, replace and remove
        // calls on it update the rows directly.
        setAdapter(new ItemBridgeAdapter(adapter, classPresenterSelector));
    }

    public void unSubscribeObservers() {
        // Does nothing before the first setPageConfig, while no loader exists.
        if(dataSourceLoader!=null) dataSourceLoader.unSubscribeAll();
    }

    /**
     * Resets row padding and adds the page's top offset and gallery spacing.
     */
    public class MarginItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // First row (unless a gallery) gets its top offset from the sub menu if shown, else
            // from the main menu, else none; gallery rows at any position get a bottom margin and
            // are drawn behind their neighbours.
            if(parent.getChildAdapterPosition(view) == 0 && !(view instanceof GalleryModuleView)) {
                view.setPadding(0,0,0,0);
                if (isSubMenuDisplayed()) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.container_offset);
                } else if (isMainMenuDisplayed()) {
                    outRect.top = getResources().getDimensionPixelOffset(R.dimen.main_menu_modular_page_top);
                }
            } else if(view instanceof GalleryModuleView){
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.gallery_module_bottom_margin);
                view.setTranslationZ(-1);
            }else {
                view.setPadding(0,0,0,0);
            }
        }
    }

    public boolean isSubMenuDisplayed() {
        return isSubMenuDisplayed;
    }

    public boolean isMainMenuDisplayed() {
        return isMainMenuDisplayed;
    }

    public void setSubMenuDisplayed(boolean isSubMenuDisplayed) {
        this.isSubMenuDisplayed = isSubMenuDisplayed;
    }

    public void setMainMenuDisplayed(boolean isMainMenuDisplayed) {
        this.isMainMenuDisplayed = isMainMenuDisplayed;
    }

    public void setPageConfig(PageConfig pageConfig) {
        // A null config is ignored and the current page keeps loading.
        if (pageConfig == null) {
            return;
        }

        // The old loader is unsubscribed before it is replaced; existing rows in the adapter are
        // not cleared here.
        unSubscribeObservers();
        this.pageConfig = pageConfig;
        this.dataSourceLoader = new DataSourceLoader(dataSourceCallback, pageConfig.getModuleDataList());
        this.modulePresenterSelector = new ModulePresenterSelector(getContext(), dataSourceLoader);
        this.classPresenterSelector.addClassPresenterSelector(ModuleConfig.class, modulePresenterSelector);
        this.classPresenterSelector.addClassPresenterSelector(ModuleData.class, modulePresenterSelector);
        dataSourceLoader.loadVisibleModules(pageConfig);
    }

    private int findModuleExpectedPositionInAdapter(ModuleConfig moduleConfig) {
        // Returns the first row whose module comes later in the page's list, or the adapter size
        // to append; -1 when the page lists no modules.
        List<ModuleConfig> allModules = pageConfig.getModules();
        if (CollectionUtils.isEmpty(allModules)) {
            return -1;
        }

        int moduleConfigIndex = allModules.indexOf(moduleConfig);
        for (int adapterPosition = 0; adapterPosition < adapter.size(); adapterPosition++) {
            if ((adapter.get(adapterPosition) instanceof ModuleData)
                    && allModules.indexOf(((ModuleData<?>) adapter.get(adapterPosition)).getModuleConfig()) > moduleConfigIndex) {
                return adapterPosition;
            }
        }

        return adapter.size();
    }

    /**
     * Linear search comparing module configs with Objects.equals; returns the first match or -1.
     */
    private int findModuleAdapterPosition(ModuleConfig moduleConfig) {
        for (int i = 0; i < adapter.size(); i++) {
            if ((adapter.get(i) instanceof ModuleData) && Objects.equals(((ModuleData<?>) adapter.get(i)).getModuleConfig(), moduleConfig)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The listener is optional; each notify method skips when it is null.
     */
    private void notifyModuleLoaded(ModuleConfig moduleConfig) {
        if (pageLoadListener != null) {
            pageLoadListener.onModuleLoaded(moduleConfig);
        }
    }

    private void notifyPageLoaded() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoaded();
        }
    }

    private void notifyPageEmpty() {
        if (pageLoadListener != null) {
            pageLoadListener.onPageEmpty(pageConfig);
        }
    }

    /**
     * Every callback has an empty default, so implementers override only what they need.
     */
    public interface PageLoadListener {

        default void onModuleLoaded(ModuleConfig moduleConfig) {
        }

        default void onPageLoaded() {
        }

        default void onPageEmpty(PageConfig pageConfig) {
        }
    }
}
