/*
 * Loads a URL passed in the fragment arguments into the base class's web view, and leaves the
 * screen when connectivity is lost. The URL is read in onCreate and loaded in onViewCreated. A
 * connectivity listener is registered with the InternetChecker in onStart and removed in onStop,
 * so it reacts only while the fragment is started and calls navigator.goBack on disconnection.
 */
package tv.caldelio.threeready.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.generic.fragment.BaseWebViewFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Fragment to show a webpage to the user.
 */
public class WebViewFragment extends BaseWebViewFragment {
	public static final String TAG = "tv.caldelio.threeready.ui.home.fragment.WebViewFragment";
	private final InternetChecker mInternetChecker = Components.get(InternetChecker.class);
	private final Navigator navigator = Components.get(Navigator.class);

	private static final String EXTRA_URL = "URL";

	private String mUrl;

	/**
	 * The URL travels in the arguments, so it is still available when the fragment is recreated.
	 */
	public static WebViewFragment newInstance(String url) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_URL, url);

		WebViewFragment webViewFragment = new WebViewFragment();
		webViewFragment.setArguments(bundle);
		return webViewFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the arguments set by newInstance to be present.
		mUrl = getArguments().getString(EXTRA_URL);
	}

	/**
	 * Kept in a field so the same instance is passed to both addStateChangedListener and
	 * removeStateChangedListener.
	 */
	private ConnectivityStateChangeReceiver.OnStateChangedListener mOnStateChangedListener = new ConnectivityStateChangeReceiver.OnStateChangedListener() {
		@Override
		public void onStateChanged(boolean connected) {
			Log.d(TAG, "onStateChanged() called with: available = [" + connected + "]");
			// Only loss of connection acts; reconnection is just logged.
			if (!connected) {
				navigator.goBack();
			}
		}
	};

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Log.d(TAG, "Load URL : " + mUrl);
		getWebView().loadUrl(mUrl);
	}

	@Override
	public void onStart() {
		super.onStart();
		mInternetChecker.addStateChangedListener(mOnStateChangedListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		mInternetChecker.removeStateChangedListener(mOnStateChangedListener);
	}
}
