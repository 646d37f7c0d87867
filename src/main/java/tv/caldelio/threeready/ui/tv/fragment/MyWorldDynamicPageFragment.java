package tv.caldelio.threeready.ui.tv.fragment;

import android.os.Bundle;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import tv.caldelio.threeready.api.config.model.page.PageConfig;

/**
 * Specific flavored fragment in which we displays the requested 'MyWorld' page content.
 */
public class MyWorldDynamicPageFragment extends DynamicPageFragment {
    private Disposable configDisposable = Disposables.empty();

    public static MyWorldDynamicPageFragment newInstance(PageConfig pageConfig) {
        MyWorldDynamicPageFragment myWorldDynamicPageFragment = new MyWorldDynamicPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(PAGE_CONFIG, pageConfig);
        myWorldDynamicPageFragment.setArguments(args);
        return myWorldDynamicPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Show the page title and content.
     */
    @Override
    protected void loadPage() {
        // The title is set here and the page is shown from loadPage, as in the parent
        // fragment.
        if (pageConfig == null) {
            return;
        }

        subMenuView.setTitle(translator.get(pageConfig.getTitle()));
        displayPage(pageConfig);

        // configDisposable is never replaced in this class, so both dispose calls act on the
        // initial empty disposable.
        configDisposable.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        configDisposable.dispose();
    }

    @Override
    protected void displayPage(PageConfig pageConfig) {
        super.displayPage(pageConfig);
        // Page has no modules, show the empty page message.
        if (pageConfig.getModules().size() == 0) {
            onPageEmpty(pageConfig);
        }
    }

    @Override
    public void onPageLoaded() {
        // Hide the empty page message.
        hideEmptyPageMessage();
    }
}
