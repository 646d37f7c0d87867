package tv.caldelio.threeready.ui.generic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base fragment showing a full screen web view. Subclasses load their page into
 * {@link #getWebView()} once the view is created.
 */
public class BaseWebViewFragment extends BaseFragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new web view is made each time the view is created, so the subclass loads its page
        // again after the view is recreated.
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this web view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setFocusable(true);
        // Focused from the start, so key events go to the page.
        webView.requestFocus();
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed with the fragment view, so its page stops loading and running.
        if (webView != null) {
            webView.destroy();
            // Cleared so that getWebView returns null and the destroyed view is never handed out
            // again.
            webView = null;
        }
    }

    /**
     * @return The web view of the fragment, or null before onCreateView and after onDestroyView.
     */
    public WebView getWebView() {
        return webView;
    }
}
