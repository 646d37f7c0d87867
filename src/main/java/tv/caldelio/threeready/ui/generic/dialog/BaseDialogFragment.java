/*
 * Base for dialog fragments that routes the dialog's key events to overridable hooks, watches the
 * host activity's content view to infer whether a soft keyboard is showing, and animates a
 * subclass-supplied container up or down. onCreateDialog is final: subclasses supply the Dialog
 * through createDialog, and unless blockKeys returns true a key listener sends ACTION_UP to
 * onKeyUp and ACTION_DOWN to onKeyDown. The layout listener is registered in onAttach and removed
 * in onDetach on the activity content view's observer. An optional DialogListener hears onStart
 * and onDismiss, and on dismiss the listener reference is dropped, the shared CompositeDisposable
 * is cleared and isDismissed turns true.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.AnimatorListenerAdapter;
import tv.caldelio.threeready.ui.startup.StartupFlow;

/**
 * Base fragment for all dialogs.
 *
 * Has basic key listening support and methods for hosting layout and exiting the Dialog.
 * Derived classes must implement the layout.
 */

public abstract class BaseDialogFragment extends DialogFragment implements KeyboardListener {

    /**
     * Custom dialog priorities
     */
    protected static final int DEFAULT_PRIORITY = 100;
    /**
     * Values above DEFAULT_PRIORITY for subclasses to return from getPriority.
     */
    public static final int OFFLINE_MODE_DIALOG_PRIORITY = 1000;
    public static final int NOT_ON_MANAGED_NETWORK = 2000;

    /**
     * Subscriptions owned by the dialog; onDismiss clears rather than disposes them, so the
     * container can still accept new subscriptions afterwards.
     */
    protected final CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Resolved from Components when the instance is created; onKeyUp passes it on to decide
     * whether digit keys may start a channel switch.
     */
    protected final StartupFlow startupFlow = Components.get(StartupFlow.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    /**
     * Kept from onAttach so onDetach can unregister the same layout listener.
     */
    private ViewTreeObserver viewTreeObserver;
    private Animator scrollAnimator;
    private DialogListener dialogListener;
    private boolean isDismissed;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState);
        // When blockKeys is true no listener is installed, so key events get only the Dialog's
        // default handling.
        if(!blockKeys()) {
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onKeyUp(event);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(event);
                }
                // Other actions, such as ACTION_MULTIPLE, are not consumed.
                return false;
            });
        }
        return dialog;
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listen to the activity's root view for keyboard events.
        viewTreeObserver = getActivity().findViewById(android.R.id.content).getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A ViewTreeObserver that is no longer alive throws when used, so a fresh one is fetched
        // from the content view before removing the listener.
        if (!viewTreeObserver.isAlive()) {
            viewTreeObserver = getActivity().findViewById(android.R.id.content).getViewTreeObserver();
        }
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = () -> {
        View activityRootView = getActivity().findViewById(android.R.id.content);
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Height hidden below the visible frame; e.g. content 1080 px tall with a 700 px visible
        // frame gives 380, and at density 2.0 the 50 dp limit is 100 px, so 380 > 100 counts as
        // keyboard open.
        float diff = activityRootView.getHeight() - r.height();
        boolean keyboardOpen = Math.round(diff) > Math.round(dpToPx(activityRootView.getContext(), 50));

        // Runs on every global layout pass, so either hook may be called repeatedly with the same
        // state.
        if (keyboardOpen) {
            onKeyboardDisplayed();
        } else {
            onKeyboardHide();
        }
    };

    /**
     * Scales by the display density; e.g. 50 dp at density 1.5 gives 75 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @Override
    public void onKeyboardDisplayed() {
    }

    @Override
    public void onKeyboardHide() {
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (dialogListener != null) {
            dialogListener.onStart(this);
        }

        // Re-applies the flag from isCancelable, so a subclass override of that method decides
        // whether the dialog can be cancelled.
        setCancelable(isCancelable());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Read through isDismissed.
        isDismissed = true;

        if (dialogListener != null) {
            dialogListener.onDismiss(this);
        }
        // Cleared so the listener is not kept by the dialog after dismissal.
        dialogListener = null;
        disposable.clear();
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    /**
     * Check if the dialog should skip setting its key listener.
     * @return true if no key listener should be set on the dialog.
     */
    public boolean blockKeys() {
        return false;
    }

    /**
     * Check if the dialog should consume the keyDown events or not.
     * @return true if the keyDown should be consumed.
     */
    public boolean onKeyDown(KeyEvent keyEvent) {
        // Returns the blockKeys flag, so key-down events are consumed only by dialogs that block
        // keys.
        return blockKeys();
    }

    public boolean onKeyUp(KeyEvent keyEvent) {
        // Passes digit keys to the static helper, which may open the channel-switch dialog;
        // returns true when it did.
        return ChannelSwitchDialog.handleExternalNumericalInput(getActivity(), startupFlow, navigator, keyEvent, true);
    }

    public void onUserInteraction() {
        // Does nothing by default.
    }

    public boolean onKeyLongPress(KeyEvent keyEvent) {
        return false;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * True only while the fragment is added, not being removed, and its root view is shown on
     * screen.
     */
    public boolean isInputSafe() {
        return isAdded()
                && !isRemoving()
                && getView() != null
                && getView().isShown();
    }

    /**
     * Null by default; moveUpContainer and moveDownContainer call methods on the result, so
     * subclasses using them must return a real view.
     */
    public ViewGroup getContainer() {
        return null;
    }

    protected void moveUpContainer() {
        if (!isAdded()) {
            return; // view is removed
        }

        // A running animation is stopped so two animators do not drive translationY at once; the
        // new one starts from the current offset.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }

        // scroll up container
        scrollAnimator = ObjectAnimator.ofFloat(getContainer(), View.TRANSLATION_Y, getContainer().getTranslationY(), getContext().getResources().getDimensionPixelOffset(R.dimen.edit_dialog_container_translation));

        // The listener detaches itself once the animation ends.
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scrollAnimator.removeListener(this);
            }
        });

        scrollAnimator.setDuration(getResources().getInteger(R.integer.dialog_content_scroll_duration));
        scrollAnimator.start();
    }

    protected void moveDownContainer() {
        if (!isAdded()) {
            return; // view is removed
        }

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }

        // scroll down container
        scrollAnimator = ObjectAnimator.ofFloat(getContainer(), View.TRANSLATION_Y, getContainer().getTranslationY(), 0);

        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                scrollAnimator.removeListener(this);
            }
        });

        scrollAnimator.setDuration(getResources().getInteger(R.integer.dialog_content_scroll_duration));
        scrollAnimator.start();
    }

    /**
     * Subclasses override this to return one of the higher priority constants.
     */
    public int getPriority() {
        /**
         * Dialogs can be stacked in order of priority
         */
        return DEFAULT_PRIORITY;
    }

    /**
     * Empty defaults let implementers override only the callback they need; onStart runs on each
     * fragment start, and onDismiss before the listener is dropped.
     */
    public interface DialogListener {
        default void onStart(BaseDialogFragment dialog) {
        }

        default void onDismiss(BaseDialogFragment dialog) {
        }
    }
}
