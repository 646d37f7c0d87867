/*
 * Adds a sub menu to the modular page fragment. Picking an item whose id differs from the current
 * one loads its page config in the background and passes it to displayPage(PageConfig) on the main
 * thread. The icon callbacks just forward to the navigator. One disposable tracks the pending
 * load, so each new selection cancels the previous load and onDestroy cancels the last one.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import butterknife.BindView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.railsbuilder.model.Template;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.menu.callback.MenuClickListener;
import tv.caldelio.threeready.ui.menu.view.SubMenuView;

/**
 * Modular page base fragment which contains a sub menu.
 */
public abstract class BaseModularPageMenuFragment extends BaseModularPageFragment {
    /**
     * This static field hides the inherited instance TAG, so code in this class logs under the
     * full class name.
     */
    public static final String TAG = BaseModularPageMenuFragment.class.getName();

    @BindView(R.id.sub_menu)
    protected SubMenuView subMenuView;

    private Disposable loadPageDisposable = Disposables.empty();

    protected Template currentMenuItem;

    private final ConfigHandler configHandler = Components.get(ConfigHandler.class);

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadPageDisposable.dispose();
    }

    protected MenuClickListener itemClickListener = new MenuClickListener() {
        @Override
        public void onNotificationIconClick() {
            navigator.openAndroidNotifications();
        }

        @Override
        public void onSearchIconClick() {
            navigator.openSearch();
        }

        @Override
        public void onSettingsIconClick() {
            navigator.openSettings();
        }

        @Override
        public void onBackIconClick() {
            navigator.goBack();
        }

        @Override
        public void onMenuItemClick(Template item) {
            // Picking the current item again does nothing; the check compares ids, so another
            // Template with the same id does not reload.
            if (!currentMenuItem.getId().equals(item.getId())) {
                // Update the active item.
                displayPage(item);
            }
        }
    };

    /**
     * currentMenuItem is set before loading, so a click on the same id while the load runs is
     * ignored. After 10 seconds without a config, a PageConfig built with true is shown instead.
     * Errors are only logged. The method reference resolves to the PageConfig overload.
     */
    protected void displayPage(Template item) {
        currentMenuItem = item;

        loadPageDisposable.dispose();
        // Fall back to an empty page config if loading takes longer than 10 seconds.
        loadPageDisposable = configHandler.loadPageConfigFromTemplate(item)
                .timeout(10L, TimeUnit.SECONDS, Single.just(new PageConfig(true)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::displayPage, error -> Log.e(TAG, "Error while loading page config from template", error));
    }
}
