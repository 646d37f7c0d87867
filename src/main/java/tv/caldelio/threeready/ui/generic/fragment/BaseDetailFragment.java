/*
 * Base for detail pages built on the modular page view. It inflates the details layout and
 * replaces a leading margin decoration with one that gives only the first row a bottom offset,
 * chosen by the subclass. Keys go to the selected row's presenter first. Subclasses supply the
 * submodules page config: getConfigPageForSubmodules keeps it only when it has modules, drops
 * modules without a valid data source, and lets configureSubmodulesDataSource adjust the rest in
 * place. Back first reveals the content overlay, and a load error shows a dialog whose dismissal
 * navigates back. The detail and person request disposables are released in onDestroy.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.FeatureControl;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.PageType;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.dialog.ErrorCode;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

public abstract class BaseDetailFragment<TOverviewHolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder> extends BaseModularPageFragment {

    /**
     * Holds the detail request; it is disposed silently in onDestroy together with
     * personsDisposable.
     */
    protected Disposable detailsDisposable = Disposables.empty();

    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    protected Disposable personsDisposable = Disposables.empty();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass setup, so this plain color replaces any background set there.
        view.setBackgroundColor(Components.get(LayoutConfig.class).getBackgroundColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSilently(detailsDisposable);
        RxUtils.disposeSilently(personsDisposable);
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only reveals the content overlay and consumes the event; once the
        // overlay is shown, back goes to the superclass.
        if (!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int position = modularPageView.getSelectedPosition();
        // The selected row's presenter gets the key first; a null holder, for a row not laid out,
        // falls through to the default handling.
        ItemBridgeAdapter.PresenterViewHolder vh = (ItemBridgeAdapter.PresenterViewHolder) modularPageView.findViewHolderForAdapterPosition(position);
        if (vh != null
                    && vh.getPresenter().onKeyEvent(vh.getViewHolder(), vh.getItem(), event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void displayPage(PageConfig config) {
        if (config != null) {
            // Static pages are handed to the navigator and never shown in the modular view; a null
            // config is ignored.
            if (PageType.STATIC_PAGE.equals(config.getType())) {
                navigator.openStaticPage(config);
                return;
            }
            modularPageView.setPageConfig(config);
        }
    }

    private void initModularPage() {
        addViewToContainer();
        manageTopMargin();
    }

    private void manageTopMargin() {
        // Only the decoration at index 0 is checked, so a margin decoration at another index stays
        // in place.
        if (modularPageView.getItemDecorationCount() > 0
                && modularPageView.getItemDecorationAt(0) instanceof ModularPageView.MarginItemDecoration) {
            modularPageView.removeItemDecorationAt(0);
        }
        modularPageView.addItemDecoration(new MarginTopResetItemDecoration());
    }

    /**
     * Create the whole view
     * <p>
     * Override to change view hierarchy
     */
    protected void createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.details, container, false);
        ButterKnife.bind(this, rootView);
        initModularPage();

        modularPageView.setItemAlignmentOffsetPercent(0f);
    }

    /**
     * Display a detail error if needed.
     */
    public void showErrorMessage() {
        AlertDialog alert = new AlertDialog.Builder()
                .title(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR"))
                .description(translator.get("ERR_A012_DETAIL_DISPLAY_ERROR_DESC"))
                .errorCode(ErrorCode.ERROR_CODE_LOAD_DETAIL_PAGE)
                .addButton(0, translator.get("CLOSE_BUTTON"))
                .dismissOnBtnClick(true)
                .build();

        // Dismissing the dialog, including through the close button with dismissOnBtnClick,
        // navigates away from the detail page.
        alert.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onDismiss(BaseDialogFragment dialog) {
                navigator.goBack();
            }
        });

        navigator.showDialog(alert);
    }

    protected PageConfig getConfigPageForSubmodules() {
        // A config without modules becomes an empty Optional, so null is returned for it as well
        // as for a missing config.
        Optional<PageConfig> submodulesConfig = findSubmodulesConfig()
                .filter(config -> config.hasModules());

        // filterPageModules edits the list it is given in place; nothing new is assigned back to
        // the config.
        submodulesConfig
                .map(config -> config.getModuleDataList())
                .ifPresent(modules -> {
                    filterPageModules(modules);
                });

        return submodulesConfig.orElse(null);
    }

    /**
     * Allow to filter out completely some modules from submodule config.
     */
    private void filterPageModules(List<ModuleData> moduleDataList) {
        // A ListIterator allows replacing and removing in one pass. Example: [A valid, B invalid,
        // C valid] becomes [A', C'], where each primed module carries the config returned by
        // configureSubmodulesDataSource, or stays unchanged when that returns null.
        ListIterator<ModuleData> it = moduleDataList.listIterator();
        while (it.hasNext()) {
            ModuleData moduleData = it.next();
            if (moduleData.getModuleConfig().hasValidDataSource()) {
                ModuleConfig submoduleConfig = configureSubmodulesDataSource(moduleData.getModuleConfig());
                // A null from the hook keeps the original module data, so it.set writes back the
                // same object.
                if (submoduleConfig != null) {
                    moduleData = moduleData.buildUpon()
                            .setModuleConfig(submoduleConfig)
                            .build();
                }
                it.set(moduleData);
            } else {
                it.remove();
            }
        }
     }

    /**
     * @return True if we are in offline with channels mode. False otherwise
     */
    protected boolean isOfflineModeWithChannels() {
        FeatureControl featureControl = Components.get(FeatureControl.class);
        return featureControl.isOfflineWithChannels();
    }

    /**
     * Allow to intercept and change the default submodule configuration after being filled with valid data.
     */
    protected ModuleConfig configureSubmodulesDataSource(ModuleConfig moduleConfig) {
        //to be overriden and used from subclasses
        return moduleConfig;
    }

    /**
     * Subclasses return the page config whose modules are listed as submodules; an empty Optional
     * makes getConfigPageForSubmodules return null.
     */
    protected abstract Optional<PageConfig> findSubmodulesConfig();

    /**
     * @return The view holder margin used for a particular detail overview item.
     */
    protected abstract int getOverviewItemOffset(TOverviewHolder holder);

    /**
     * Applies only to the row at adapter position 0 whose inner holder is an overview holder; all
     * other rows keep the zero offsets set by super.
     */
    private class MarginTopResetItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (parent.getChildAdapterPosition(view) != 0) {
                return;
            }

            ItemBridgeAdapter.PresenterViewHolder itemHolder =
                    (ItemBridgeAdapter.PresenterViewHolder) parent.getChildViewHolder(view);

            if (itemHolder != null
                    && itemHolder.getViewHolder() != null
                    && itemHolder.getViewHolder() instanceof FlavoredBaseDetailsOverviewPresenter.ViewHolder) {
                FlavoredBaseDetailsOverviewPresenter.ViewHolder overviewHolder =
                        (FlavoredBaseDetailsOverviewPresenter.ViewHolder) itemHolder.getViewHolder();
                // The cast to TOverviewHolder is unchecked; the subclass decides the gap below the
                // overview.
                outRect.bottom = getOverviewItemOffset((TOverviewHolder) overviewHolder);
            }
        }
    }

}
