/*
 * Drives the search screen, where typing in the suggestion input feeds two paths. Suggestions are
 * fetched from SearchHandler on the io scheduler and delivered on the main thread. Once the term
 * reaches the configured threshold, a search copies each search-page module config with the term
 * and builds a fresh ModularPageView inside pageContainer. The page load listener toggles the
 * no-result texts and focus, while keyboard and D-pad handling move focus between the input and
 * the results, remembering the last focused result view. Scrolling the results switches a top
 * fading edge, and views are inflated and bound once because rootView is kept.
 */
package tv.caldelio.threeready.ui.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.page.SearchPageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.search.SearchHandler;
import tv.caldelio.threeready.api.search.model.SearchSuggestion;
import tv.caldelio.threeready.api.search.model.SearchTerm;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.search.model.SimpleSearchTerm;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FadingEdgeLayout;
import tv.caldelio.threeready.ui.home.ModularPageViewCreator;
import tv.caldelio.threeready.ui.home.view.ModularPageView;
import tv.caldelio.threeready.ui.search.view.SuggestionsAutoCompleteTextView;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Class to handle different type of search results
 */
public class SearchFragment extends BaseFragment {
    static final String TAG = LogTag.makeTag(SearchFragment.class);

    @BindView(R2.id.search_edit_text)
    SuggestionsAutoCompleteTextView inputView;
    @BindView(R2.id.page_container)
    FrameLayout pageContainer;
    @BindView(R2.id.search_no_result)
    TextView noResultView;
    @BindView(R2.id.search_no_result_sub)
    TextView noResultSubView;
    @BindView(R2.id.search_fading_edge_layout)
    FadingEdgeLayout searchFadingEdgeLayout;

    /**
     * Last term searched, compared by its string so a repeated identical term does not rebuild the
     * page; every call in this class passes force as false, so the check always applies.
     */
    SearchTerm currentSearchTerm;
    /**
     * Loaded in onCreate and replaced on each search by a copy whose modules carry the new term.
     */
    PageConfig searchPageConfig;
    Disposable suggestionDisposable;
    /**
     * Set when the user confirms a search before any results exist; the next onModuleLoaded hides
     * the keyboard, moves focus to the results and clears it.
     */
    boolean hideKeyboardWhenLoaded;
    /**
     * Captured on D-pad up in onKeyDown and cleared in displayModules because it belongs to the
     * page being replaced.
     */
    View lastFocusInStripeView;
    View rootView;
    ModularPageView stripeModularPageView;

    private ModularPageViewCreator modularPageViewCreator;
    private final Translator translator = Components.get(Translator.class);
    private final SearchHandler searchHandler = Components.get(SearchHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);

    private final SuggestionsAutoCompleteTextView.InputListener inputListener = new SuggestionsAutoCompleteTextView.InputListener() {
        @Override
        public void onKeyboardCanceled() {
            // With results on screen, cancelling the keyboard returns focus to the results,
            // preferring the remembered view; with none, it leaves the screen through the
            // activity's back handling.
            if (hasModulesDisplayed()) {
                pageContainer.requestFocus();
                if (lastFocusInStripeView != null) {
                    lastFocusInStripeView.requestFocus();
                }
            } else {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onTextChanged(SearchTerm searchTerm) {
            // The threshold is read from AppConfig on every change. With a threshold of 3, "ab"
            // only loads suggestions, while "abc" also searches.
            if (searchTerm.getTerm().length() >= Components.get(AppConfig.class).getSearchThreshold()) {
                triggerSearch(searchTerm, false);
            }

            loadSuggestions(searchTerm.getTerm());
        }
    };

    private final ModularPageView.PageLoadListener pageLoadListener = new ModularPageView.PageLoadListener() {
        @Override
        public void onModuleLoaded(ModuleConfig moduleConfig) {
            noResultView.setVisibility(View.GONE);
            noResultSubView.setVisibility(View.GONE);

            if (hideKeyboardWhenLoaded) {
                SystemUtils.hideSoftInput(getActivity());
                pageContainer.requestFocus();
            }
            // Cleared unconditionally so later module loads of the same page do not pull focus
            // again.
            hideKeyboardWhenLoaded = false;
        }

        @Override
        public void onPageEmpty(PageConfig pageConfig) {
            noResultView.setVisibility(View.VISIBLE);
            noResultSubView.setVisibility(View.VISIBLE);
            // An empty page sends focus back to the input so the term can be edited.
            inputView.requestFocus();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchPageConfig = getSearchPageConfig();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onCreateView calls, so inflation, binding and listener setup happen
        // once and a re-created view keeps its text and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search, container, false);
            ButterKnife.bind(this, rootView);

            noResultView.setText(translator.get("SCREEN_SEARCH_NORESULTS"));
            noResultSubView.setText(translator.get("SCREEN_SEARCH_NORESULTS_SUBTITLE"));

            inputView.setPrivateImeOptions("EscapeNorth=1;VoiceDismiss=1;");
            inputView.setHint(translator.get("SCREEN_SEARCH"));
            inputView.setImeActionLabel(translator.get("SEARCH_BUTTON"), EditorInfo.IME_ACTION_DONE);
            inputView.setInputListener(inputListener);
            // Standard AutoCompleteTextView behaviour: the suggestion dropdown may appear after a
            // single character.
            inputView.setThreshold(1);

            setInputListeners();
       }
        return rootView;
    }

    private void setInputListeners() {
        inputView.setOnFocusChangeListener((v, hasFocus) -> {
            // The listeners can fire while the fragment is detached, when there is no activity for
            // the soft-input helpers.
            if (getActivity() == null) {
                return;
            }

            if (hasFocus) {
                SystemUtils.showSoftInput(getActivity());
                loadSuggestions(inputView.getText().toString());
            } else {
                SystemUtils.hideSoftInput(getActivity());
            }
        });

        inputView.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }

            SystemUtils.showSoftInput(getActivity());
            loadSuggestions(inputView.getText().toString());
        });

        // Handle the action buttons of the keyboard
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_GO) {
                // Confirming with empty text consumes the action without searching.
                if (TextUtils.isEmpty(inputView.getText())) {
                    return true;
                }

                triggerSearch(new SimpleSearchTerm(inputView.getText().toString()), false);

                // If results are already shown, focus moves to them now; otherwise the move waits
                // for the first loaded module through hideKeyboardWhenLoaded.
                if (hasModulesDisplayed()) {
                    moveFocusOnFirstResult();
                } else {
                    hideKeyboardWhenLoaded = true;
                }

                return true;
            } else if (actionId == EditorInfo.IME_ACTION_NONE) {
                if (hasModulesDisplayed()) {
                    moveFocusOnFirstResult();
                }

                return true;
            }

            // Other actions are left to the view's default handling.
            return false;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A previously focused view from the base fragment takes precedence; otherwise the input
        // gets focus, and with it the soft keyboard through the focus listener.
        if (focusedView != null) {
            focusedView.requestFocus();
        } else {
            inputView.requestFocus();
        }
        inputView.setFocusable(true);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Store the last focused view in StripeModularPage
        // in order to restore focus when up key is pressed in search input view
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Taken before super handles the key, while focus is still inside the results;
            // findFocus yields null when nothing in pageContainer is focused.
            lastFocusInStripeView = pageContainer.findFocus();
        }
        return super.onKeyDown(event);
    }

    @Override
    public void onContentShown() {
        super.onContentShown();
        inputView.setFocusable(true);
        if (focusedView != null) {
            focusedView.requestFocus();
        }
    }

    @Override
    public void onContentHide() {
        super.onContentHide();
        // While the content is hidden the input cannot take focus, and the keyboard is closed;
        // onContentShown makes it focusable again.
        inputView.setFocusable(false);
        SystemUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onDestroyView() {
        inputView.setFocusable(false);
        SystemUtils.hideSoftInput(getActivity());
        // Stops a pending suggestion request so it cannot deliver to the destroyed view.
        RxUtils.disposeSilently(suggestionDisposable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageContainer != null && modularPageViewCreator != null) {
            modularPageViewCreator.unsubscribeDataSourceObservers();

        }
    }

    private PageConfig getSearchPageConfig() {
        SearchPageConfig searchPageConfig = Components.get(SearchPageConfig.class);
        return searchPageConfig.getPageConfig();
    }

    /**
     * True only when the current page view has an adapter with at least one item; before the first
     * search there is no page view and the result is false.
     */
    private boolean hasModulesDisplayed() {
        int moduleCount = 0;

        if (stripeModularPageView != null && stripeModularPageView.getAdapter() != null) {
            moduleCount = stripeModularPageView.getAdapter().getItemCount();
        }
        return moduleCount > 0;
    }

    private void loadSuggestions(String text) {
        // Disposing current suggestions
        if (suggestionDisposable != null) {
            // A newer request replaces any pending one, so an older response cannot overwrite
            // newer suggestions.
            suggestionDisposable.dispose();
            suggestionDisposable = null;
        }

        if (TextUtils.isEmpty(text)) {
            // Empty text clears the suggestions without querying.
            inputView.setSuggestions(Collections.emptyList());
        } else {
            searchHandler.searchSuggestions(text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<SearchSuggestion>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            suggestionDisposable = d;
                        }

                        @Override
                        public void onSuccess(List<SearchSuggestion> results) {
                            inputView.setSuggestions(results);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the previous suggestions stay shown.
                            Log.e(TAG, "Could not load suggestions", e);
                        }
                    });
        }
    }

    void showFading() {
        searchFadingEdgeLayout.setFadeEdges(true, false, false, false);
        searchFadingEdgeLayout.setFadeSizes((int) getResources().getDimension(R.dimen.fading_edge_visible_size), 0, 0, 0);
    }

    void hideFading() {
        searchFadingEdgeLayout.setFadeSizes((int) getResources().getDimension(R.dimen.fading_edge_invisible_size), 0, 0, 0);
        searchFadingEdgeLayout.setFadeEdges(true, false, false, false);
    }

    private void triggerSearch(SearchTerm searchTerm, boolean force) {
        // Equal terms are skipped unless forced. The term is recorded before the config check, so
        // a missing config still counts as searched.
        if (!force && currentSearchTerm != null && currentSearchTerm.getTerm().equals(searchTerm.getTerm())) {
            // no change
            return;
        }
        currentSearchTerm = searchTerm;
        if (searchPageConfig == null || searchPageConfig.getModules() == null) {
            return;
        }

        List<ModuleData> moduleDataList = new ArrayList<>(searchPageConfig.getModuleDataList().size());
        for (ModuleData moduleData : searchPageConfig.getModuleDataList()) {
            ModuleConfig moduleConfig = moduleData.getModuleConfig();

            // Skip modules without a valid data source.
            if (!moduleConfig.hasValidDataSource()) {
                continue;
            }
            ModuleConfig.Builder builder = moduleConfig.buildUpon();
            builder = builder.withSearchTerm(searchTerm);
            moduleDataList.add(new ModuleData(builder.build(), moduleData.getDataSource()));
        }
        searchPageConfig = searchPageConfig.buildUpon().setModuleDataList(moduleDataList).build();
        displayModules();
    }

    protected void displayModules() {
        // A new page view and creator are built on every search, and the earlier creator reference
        // is overwritten. The last focused view belongs to the replaced page, so it is dropped.
        lastFocusInStripeView = null;
        // Each search builds a new creator and page view in pageContainer; onDestroy unsubscribes
        // only the latest creator.
        modularPageViewCreator = new ModularPageViewCreator.Builder(app, pageContainer)
                .build();
        stripeModularPageView = modularPageViewCreator.createView();
        stripeModularPageView.setPageLoadListener(pageLoadListener);
        stripeModularPageView.setPageConfig(searchPageConfig);
        stripeModularPageView.setSubMenuDisplayed(false);
        stripeModularPageView.setMainMenuDisplayed(false);
        stripeModularPageView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
        stripeModularPageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (shouldHideFading()) {
                    // Hide fading when the first item is fully visible or when first item has focus
                    hideFading();
                } else {
                    // When partially scrolled above the threshold
                    showFading();
                }
            }
        });
    }

    /**
     * The fading is shown only when the first item is partly scrolled above the visible area and hasn't focus.
     *
     * @return true if it should hide the fading, false if not
     */
    boolean shouldHideFading() {
        // The fade is hidden only when a first child exists and it sits no more than
        // scroll_cut_threshold above the top, nothing is focused, or the focused child is at
        // adapter position 0. With a 20px threshold, a first child at y -10 hides it; at y -50
        // with focus on position 3 it shows. Having no child shows it.
        return stripeModularPageView.getChildAt(0) != null &&
                (stripeModularPageView.getChildAt(0).getY() >= -getResources().getDimension(R.dimen.scroll_cut_threshold) ||
                        stripeModularPageView.getFocusedChild() == null ||
                        stripeModularPageView.getChildAdapterPosition(stripeModularPageView.getFocusedChild()) == 0);
    }

    @Override
    public boolean onBackPressed() {
        // Open menu if it is not yet displayed.
        if (!navigator.isContentOverlayDisplayed()) {
            navigator.showContentOverlay();
            return true;
        }

        return super.onBackPressed();
    }

    private void moveFocusOnFirstResult() {
        SystemUtils.hideSoftInput(getActivity());

        // Prefers the remembered result view; otherwise focus goes to pageContainer, which passes
        // it into its content.
        if (lastFocusInStripeView != null) {
            lastFocusInStripeView.requestFocus();
        } else {
            pageContainer.requestFocus();
        }
    }
}
