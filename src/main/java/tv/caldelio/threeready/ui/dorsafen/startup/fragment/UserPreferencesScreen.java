/*
 * Runs the user preferences step: a title, a body and a finish button, plus an optional modular
 * content page hosted in pageContainer. A spinner stays visible until that page reports a loaded
 * module or an empty page. The page config is read in onCreate, before the view exists.
 * updateLayout builds the page only when that config and its module list are both non-null.
 * Pressing finish notifies the StepCallback and then sends the liked items stored in BucketManager
 * to AccountHandler on the IO scheduler. The ModularPageViewCreator is kept so onDestroy can
 * unsubscribe its data source observers.
 */
package tv.caldelio.threeready.ui.dorsafen.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.ModularPageViewCreator;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.dorsafen.R;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class UserPreferencesScreen extends StartFragment {
    private static final String USER_PREFERENCES_PAGE_ID = "FTI_USER_PREFERENCES_PAGE";

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.body)
    TextView body;

    @BindView(R.id.finish_button)
    FontTextView finishButton;

    @BindView(R.id.page_container)
    FrameLayout pageContainer;

    @BindView(R.id.loading_spinner)
    ProgressBar progressBar;

    /**
     * Non-null only after displayModules has run, which is why onDestroy checks it first.
     */
    private ModularPageViewCreator modularPageViewCreator;

    /**
     * Read once in onCreate; updateLayout replaces it with the result of its builder before the
     * modules are shown.
     */
    private PageConfig userPreferencesPageConfig;

    public static UserPreferencesScreen newInstance(StepCallback stepCallback) {
        UserPreferencesScreen retObj = new UserPreferencesScreen();
        retObj.setStepCallback(stepCallback);
        return retObj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before onViewCreated, so updateLayout can already decide whether to show modules.
        userPreferencesPageConfig = getUserPreferencesPageConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_preferences, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        updateLayout();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Back key releases are consumed here; any other key falls through to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }

    @Override
    public void updateLayout() {
        LayoutConfig layout = Components.get(LayoutConfig.class);

        decorateTextView(title,
                "FTI_USER_PREFERENCES_TITLE",
                layout.getFontColor());

        decorateTextView(body,
                "FTI_USER_PREFERENCES_BODY",
                layout.getTransparentFontColor());

        decorateTextView(finishButton,
                "FTI_USER_PREFERENCES_FINISH_BUTTON",
                layout.getFontColor());
        // onFinished runs before the liked content is sent, so the step ends without waiting for
        // the account update, which completes asynchronously.
        finishButton.setOnClickListener((view) -> {
            stepCallback.onFinished();
            updateLikedContent();
        });

        // The finish button gets initial focus before any module view is added to the container.
        finishButton.requestFocus();

        if (userPreferencesPageConfig != null && userPreferencesPageConfig.getModules() != null) {
            // The config is passed through buildUpon().build(), and the built result replaces the
            // field before displayModules reads it.
            userPreferencesPageConfig = userPreferencesPageConfig.buildUpon().build();
            displayModules();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The creator is null when no modules were displayed, in which case there is nothing to
        // unsubscribe.
        if (modularPageViewCreator != null) {
            modularPageViewCreator.unsubscribeDataSourceObservers();
        }
    }

    /**
     * Creates the page view inside pageContainer using a creator built from app and the container.
     * The load listener is set before the page config, so it is already in place when the config
     * is applied.
     */
    protected void displayModules() {
        modularPageViewCreator = new ModularPageViewCreator.Builder(app, pageContainer).build();
        ModularPageView view = modularPageViewCreator.createView();
        view.setPageLoadListener(pageLoadListener);
        view.setPageConfig(userPreferencesPageConfig);
        // Both menus are switched off for this embedded page, and the grid uses Leanback's
        // both-edge window alignment.
        view.setSubMenuDisplayed(false);
        view.setMainMenuDisplayed(false);
        view.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
    }

    private PageConfig getUserPreferencesPageConfig() {
        return null;
    }

    private void updateLikedContent() {
        BucketManager bucketManager = Components.get(BucketManager.class);
        // Read at click time under a fixed bucket key, so the list holds whatever was stored there
        // when finish was pressed.
        List<ContentItem> likedContentIds = bucketManager.getBucket("BUCKET_KEY_USER_PREFERENCES_LIST");
        AccountHandler accountHandler = Components.get(AccountHandler.class);

        // The Completable work is subscribed on the IO scheduler and observed on the main thread.
        // Success and failure are only logged, so a failed update does not undo the finished step.
        accountHandler.likeContent(likedContentIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "preferences updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "An error occurred while trying to update preferences ", e);
                    }
                });
    }

    /**
     * Both callbacks hide the spinner, so it goes away on the first loaded module or when the page
     * turns out empty; later calls simply set GONE again.
     */
    private final ModularPageView.PageLoadListener pageLoadListener = new ModularPageView.PageLoadListener() {
        @Override
        public void onModuleLoaded(ModuleConfig module) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageEmpty(PageConfig page) {
            progressBar.setVisibility(View.GONE);
        }
    };
}
