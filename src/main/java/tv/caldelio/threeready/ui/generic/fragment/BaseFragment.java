/*
 * Common base for the app's fragments. It tracks the last focused view inside the fragment through
 * a global focus listener, paints the page background from branding or global layout config, and
 * offers default hooks for keys, back, errors, connectivity and content visibility that subclasses
 * override. The focus listener is added in onViewCreated and removed in onDestroyView, which
 * fetches the view's observer again if the stored one has died. Backgrounds come from a color, a
 * Glide load into a reused view target, or a named drawable resource. Static helpers turn classes
 * into transaction tags by canonical class name.
 */
package tv.caldelio.threeready.ui.generic.fragment;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.page.PageBrandingConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.helper.ErrorType;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Update the background when user switched to certain pages/tabs
 * which need different background.
 */
public class BaseFragment extends Fragment {
    private static final String TAG = LogTag.makeTag(BaseFragment.class);

    /**
     * Last view inside this fragment that gained focus from another view; used by restoreFocus.
     */
    protected View focusedView;

    protected Application app;

    private final Translator translator = Components.get(Translator.class);

    private ViewTreeObserver viewTreeObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (Application) getActivity().getApplicationContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer is kept so onDestroyView can remove the listener; once merged on attach,
        // the view's current observer is used instead.
        viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
        setBrandedBackground();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A stored observer that is no longer alive cannot be used, so the current one is fetched
        // from the view while the view still exists.
        if (viewTreeObserver != null && !viewTreeObserver.isAlive() && getView() != null) {
            viewTreeObserver = getView().getViewTreeObserver();
        }
        // Removal is skipped when no live observer is available.
        if(viewTreeObserver != null && viewTreeObserver.isAlive()){
            viewTreeObserver.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
        if (backgroundTarget != null) {
            backgroundTarget = null;
        }
    }

    /**
     * @return True if the activity is safe to add fragments.
     */
    public boolean isInputSafe() {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this false.
        return isAdded() && !isRemoving() && getView() != null && getView().isShown();
    }

    public boolean onKeyDown(KeyEvent event) {
        // Returning true consumes the event; by default keys pass through unless a subclass blocks
        // them.
        return shouldBlockKeyEvents();
    }

    public boolean onKeyUp(KeyEvent event) {
        return shouldBlockKeyEvents();
    }

    /**
     * Override if the current fragment is supposed to handle key events.
     */
    public boolean shouldBlockKeyEvents() {
        return false;
    }

    public boolean onKeyLongPress(KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onInternetStateChange(boolean isOnline) {
        return false;
    }

    public void onUserInteraction() {
    }

    /**
     * Called if an application error is occurred.
     * To handle the error do not call super.onError(error)
     *
     * @param error the error which triggered.
     *
     * @return True if the error is handled and should not be displayed. False otherwise.
     */
    public boolean onError(tv.caldelio.threeready.api.log.model.Error error) {
        // Provisioning errors count as handled, with the code compared ignoring case; all other
        // errors are left to be displayed.
        return ErrorType.PROVISIONING.getCode().equalsIgnoreCase(error.getErrorCode());
    }

    public String getPageId() {
        // Empty by default; getPageBrandingConfig looks up branding by this id.
        return "";
    }

    public PageBrandingConfig getPageBrandingConfig() {
        // Null when no Config component is registered; otherwise the branding found for
        // getPageId().
        return Components.get(Config.class) != null ?
                Components.get(Config.class).getContentConfig().getPageBrandingConfig(getPageId()) : null;
    }

    protected void restoreFocus(){
        if(focusedView != null && !focusedView.hasFocus()){
            focusedView.requestFocus();
        }
    }

    private final ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener =
            (oldFocus, newFocus) -> {
                View view = getView();
                // Records the new focus only when it moved inside this fragment: the root itself
                // and a first focus with a null oldFocus are ignored, and newFocus must be a
                // descendant of the root.
                if (view != newFocus && oldFocus != null && view instanceof ViewGroup) {
                    if (UiUtils.isDescendant((ViewGroup) view, newFocus)) {
                        focusedView = newFocus;
                    }
                }
            };

    /**
     * Setup page background using the page branding layout config, or the default one.
     */
    public void setBrandedBackground() {
        final View view = getView();
        if (view == null) {
            return;
        }

        // Created once per view and reused, so later calls load into the same target.
        if (backgroundTarget == null) {
            backgroundTarget = new BackgroundTarget(view);
        }

        PageBrandingConfig pageBrandingConfig = getPageBrandingConfig();
        LayoutConfig layoutConfig = pageBrandingConfig != null ? pageBrandingConfig.getLayoutConfig() : null;

        // Branding without a layout config falls back to the global layout config.
        if (layoutConfig == null) {
            layoutConfig = Components.get(Config.class).getLayoutConfig();
        }

        String backgroundImage = layoutConfig.getBackgroundImage();
        // An empty image setting selects the color; otherwise the value is first resolved as a
        // translator key.
        if (TextUtils.isEmpty(backgroundImage)) {
            int backgroundColor = layoutConfig.getBackgroundColor();
            Log.d(TAG, "setting background color[" + backgroundColor + "]");
            view.setBackgroundColor(backgroundColor);
        } else {
            backgroundImage = translator.get(backgroundImage);
            // A valid URL is loaded asynchronously, and the background changes later through
            // BackgroundTarget.
            if (URLUtil.isValidUrl(backgroundImage)) {
                Log.d(TAG, "setting background image[" + backgroundImage + "]");
                Glide.with(this).load(backgroundImage).into(backgroundTarget);
            } else {
                // Any text that is not a URL is taken as a drawable name; 0 means no such resource
                // and leaves the current background as it is.
                int resource = UiUtils.getDrawableFromString(backgroundImage, getContext());
                if (resource != 0) {
                    Log.d(TAG, "setting background resource[" + backgroundImage + "]");
                    view.setBackgroundResource(resource);
                }
            }
        }

    }

    /**
     * Set to null in onDestroyView and created again on the next setBrandedBackground call.
     */
    private Target<Drawable> backgroundTarget;

    private static final class BackgroundTarget extends CustomViewTarget<View, Drawable> {

        public BackgroundTarget(View view) {
            super(view);
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            // Without a placeholder, resource id 0 removes the background.
            if (placeholder != null) {
                view.setBackground(placeholder);
            } else {
                view.setBackgroundResource(0);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (errorDrawable != null) {
                view.setBackground(errorDrawable);
            } else {
                view.setBackgroundResource(0);
            }
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            view.setBackground(resource);
        }
    }

    public static String buildTransactionTag(Class<? extends BaseFragment> clazz) {
        // Example: BaseFragment gives tv.caldelio.threeready.ui.generic.fragment.BaseFragment, so
        // every instance of one class shares a tag and subclasses get their own.
        return clazz.getCanonicalName();
    }

    public static List<String> buildTransactionTags(List<Class<? extends BaseFragment>> clazzes) {
        // Keeps input order and duplicates, one tag per class.
        List<String> tags = new ArrayList<>();
        for (Class<? extends BaseFragment> clazz : clazzes) {
            tags.add(buildTransactionTag(clazz));
        }

        return tags;
    }

    public String getTransactionTag() {
        return buildTransactionTag(getClass());
    }

    public boolean equalsByTransactionTag(Class<? extends BaseFragment> clazz) {
        // Compares this instance's runtime class, so a subclass instance does not match its parent
        // class.
        return getTransactionTag().equals(buildTransactionTag(clazz));
    }

    /**
     * Post a runnable on the UI thread
     */
    protected void postOnUiThread(Runnable runnable) {
        View view = getView();
        // The runnable is dropped, not queued, when the view is gone or the fragment is detached,
        // being removed or without an activity.
        if (view != null && !isDetached() && !isRemoving() && getActivity() != null) {
            view.post(runnable);
        }
    }

    /**
     * Override to receive events when the content is hidden.
     */
    public void onContentHide() {
    }

    /**
     * Override to receive events when the content is shown.
     */
    public void onContentShown() {
    }
}
