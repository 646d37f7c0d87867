/*
 * Base FragmentActivity that tracks foreground and resumed state, subscribes to configuration
 * errors while started, and passes activity results on to registered listeners. onStart adds a
 * ConfigHandler error subscription routed to onError. onStop disposes every subscription in
 * mDisposableList and clears the list, so each start/stop pair leaves it empty. onResume logs a
 * return from another app once, then clears the saved package name.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.ConfigHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.data.config.Settings;

/**
 * Base class for all UI activities.
 */
public class BaseActivity extends FragmentActivity {
    static final String TAG = LogTag.makeTag(BaseActivity.class);

    public static final long DEFAULT_RESUMED_TIME = 0;
    /**
     * Disposables held between onStart and onStop; anything a subclass adds here is also disposed
     * in onStop.
     */
    protected List<Disposable> mDisposableList = new ArrayList<>();
    /**
     * Notified in list order; this class never adds to it, so subclasses must fill it.
     */
    protected List<ActivityResultListener> mActivityResultListeners = new ArrayList<>();

    /**
     * Wall-clock milliseconds of the last onResume, reset to DEFAULT_RESUMED_TIME (0) in onPause,
     * so 0 means not currently resumed.
     */
    public long lastResumedTime = DEFAULT_RESUMED_TIME;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.all(TAG, "onNewIntent. Intent : " + intent);
    }

    @Override
    protected void onStart() {
        Log.all(TAG, "onStart");
        super.onStart();
        mIsInForeGround = true;
        // Subscribed on each start rather than once, so errors reach onError only between onStart
        // and onStop.
        Disposable errorDisposable = Components.get(ConfigHandler.class).subscribeToErrors(this::onError);
        mDisposableList.add(errorDisposable);
    }

    @Override
    protected void onStop() {
        Log.all(TAG, "onStop");
        super.onStop();
        mIsInForeGround = false;
        for (Disposable disposable : mDisposableList) {
            disposable.dispose();
        }
        mDisposableList.clear();
    }

    @Override
    protected void onResume() {
        Log.all(TAG, "onResume");
        super.onResume();

        // Sending the return log if the previously used package name has been saved.
        String previouslyLaunchedPackage = Settings.lastOpenedApp.get(this, "");
        // Writing an empty name back afterwards makes this log fire only once for each recorded
        // package.
        if (!TextUtils.isEmpty(previouslyLaunchedPackage)) {
            UILog.logReturnToLauncher(previouslyLaunchedPackage);
            Settings.lastOpenedApp.put(this, "");
        }

        lastResumedTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        Log.all(TAG, "onPause");
        lastResumedTime = DEFAULT_RESUMED_TIME;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.all(TAG, "onDestroy");
        super.onDestroy();
    }

    // track whether the activity is in foreground, visible to user
    private boolean mIsInForeGround;

    public boolean isInForeGround() {
        return mIsInForeGround;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        for (ActivityResultListener listener : mActivityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        for (ActivityResultListener listener : mActivityResultListeners) {
            listener.onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.all(TAG, "onSaveInstanceState");
    }

    /**
     * @return True if the application state has been saved (onSaveInstanceState has already been called).
     */
    public boolean isInstanceStateSaved() {
        // Reads the fragment manager's saved-state flag; while it is true, committing a fragment
        // transaction the normal way throws.
        return getSupportFragmentManager().isStateSaved();
    }

    /**
     * Does nothing here; subclasses override it to react to configuration errors delivered while
     * started.
     */
    public void onError(tv.caldelio.threeready.api.log.model.Error error) {}
}
