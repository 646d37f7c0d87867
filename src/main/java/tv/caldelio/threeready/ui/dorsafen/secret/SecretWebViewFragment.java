/*
 * Loads a given web page in a web view fragment. newInstance stores the URL in the arguments,
 * onCreate reads it back, and onViewCreated loads it once the view exists.
 */
package tv.caldelio.threeready.ui.dorsafen.secret;

import android.os.Bundle;
import android.view.View;

import tv.caldelio.threeready.ui.generic.fragment.BaseWebViewFragment;

public class SecretWebViewFragment extends BaseWebViewFragment {

    private static final String EXTRA_URL = "URL";

    private String url;

    public static SecretWebViewFragment newInstance(String url) {

        Bundle args = new Bundle();
        // Arguments are kept when the system recreates the fragment, which constructor parameters
        // would not be.
        args.putString(EXTRA_URL, url);
        SecretWebViewFragment fragment = new SecretWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(EXTRA_URL);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the base class has finished its view setup
        // before the load.
        getWebView().loadUrl(url);
    }
}
