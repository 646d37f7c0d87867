/*
 * Base for fragments that show a page config in a modular page view inside pageContainer, with an
 * optional text view for an empty-page message. Subclasses implement displayPage(PageConfig) and
 * call addViewToContainer to build the view, which also makes this fragment its load listener and
 * hides the empty message. A login receiver is registered only between onResume and onPause, and
 * it clears rootView. onDestroy releases the creator's data source observers and the view's
 * adapter. Focus returns to focusedView both when the view is created and when content is shown.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.ModularPageViewCreator;
import tv.caldelio.threeready.ui.home.view.InteractiveModularPageView;
import tv.caldelio.threeready.ui.home.view.ModularPageView;

/**
 * Modular page display base class.
 *
 * Provides functionality to display a page config in a modular page layout.
 */
public abstract class BaseModularPageFragment extends BaseFragment implements ModularPageView.PageLoadListener {
    /**
     * The tag is built from the runtime class, so each subclass logs under its own tag.
     */
    protected final String TAG = LogTag.makeTag(getClass());

    /**
     * The receiver matches this action case-insensitively, and onResume builds its filter from the
     * same value.
     */
    public static final String INTENT_ACTION_LOGGED_IN = "intent.action.INTENT_ACTION_LOGGED_IN";

    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    @BindView(R.id.page_container)
    protected InteractiveModularPageView pageContainer;
    @BindView(R.id.emptyContentTextView)
    protected TextView emptyPageTextView;

    protected View rootView;
    private ModularPageViewCreator modularPageViewCreator;
    protected ModularPageView modularPageView;

    /**
     * Login broadcast listener.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // rootView is set to null only on this action; nothing else in this class reads or
        // rebuilds it.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(INTENT_ACTION_LOGGED_IN)) {
                Log.d(TAG, "Logged in intent received, rootView is set to null");
                //reset root to load the ui
                rootView = null;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (focusedView != null) {
            focusedView.requestFocus();
        }
    }

    /**
     * Each call builds a new creator and view and replaces the previous ones, so onDestroy
     * releases only the latest creator's observers.
     */
    protected ModularPageView addViewToContainer() {
        modularPageViewCreator = new ModularPageViewCreator.Builder(app, pageContainer).build();

        modularPageView = modularPageViewCreator.createView();
        modularPageView.setPageLoadListener(this);

        hideEmptyPageMessage();
        return modularPageView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register for login callback
        IntentFilter filter = new IntentFilter(INTENT_ACTION_LOGGED_IN);
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        //unregister the receiver
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pageContainer is null after the bindings are cleared, and modularPageViewCreator is null
        // if addViewToContainer never ran; either case skips the cleanup.
        if (pageContainer != null && modularPageViewCreator != null) {
            hideEmptyPageMessage();

            // Free data adapter
            modularPageViewCreator.unsubscribeDataSourceObservers();

            // Free view adapter.
            if (modularPageView != null) {
                modularPageView.setAdapter(null);
            }
        }
    }

    /**
     * Focus is restored before the superclass handler runs.
     */
    @Override
    public void onContentShown() {
        if (focusedView != null) {
            focusedView.requestFocus();
        }

        super.onContentShown();
    }

    /**
     * Function called to load data to the page view or
     * notify when the content is not loading.
     *
     * @param pageConfig: page config to load
     */
    protected abstract void displayPage(PageConfig pageConfig);

    /**
     * Leaves the view unchanged when the layout has no empty-message view or when getEmptyMessage
     * returns null, which an override may do. Otherwise the returned key goes through the
     * translator before it is shown.
     */
    protected void showEmptyPageMessage(PageConfig pageConfig) {
        if (emptyPageTextView == null) {
            return;
        }
        String text = getEmptyMessage(pageConfig);
        if (text == null) {
            return;
        }

        emptyPageTextView.setText(translator.get(text));
        emptyPageTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a translation key: NO_CONTENT_FALLBACK for a timed-out page, otherwise the layout
     * config's message. If that is null or empty, the global key is used, so a page that did not
     * time out with an empty layout message returns EMPTY_CONTENT_PAGES_GLOBAL.
     */
    protected String getEmptyMessage(PageConfig pageConfig) {
        String text;

        if (pageConfig.isEmptyFromTimeout()) {
            text = "NO_CONTENT_FALLBACK";
        } else {
            text = Components.get(LayoutConfig.class).getEmptyPageMessage();
        }

        if (TextUtils.isEmpty(text)) {
            text = "EMPTY_CONTENT_PAGES_GLOBAL";
        }

        return text;
    }

    /**
     * The null check is needed because the empty-message view is bound as optional.
     */
    protected void hideEmptyPageMessage() {
        if (emptyPageTextView != null) {
            emptyPageTextView.setVisibility(View.GONE);
        }
    }
}
