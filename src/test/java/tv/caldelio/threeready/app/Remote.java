/*
 * Acts on the app as a remote-control user would. press() sends a key down and up through the
 * activity, then lets the app settle through AppRun.runUntil. choose() looks for an item showing a
 * text, searching screens from the topmost down, and clicks its nearest ancestor that has a click
 * listener. findAll collects views of a type in layout order for the phone test.
 */
package tv.caldelio.threeready.app;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the tests do as a user with the remote: press keys, choose the item showing a text. */
final class Remote {

    private Remote() {
    }

    /** Presses a key on the remote: down and up through the activity. */
    static void press(FragmentActivity activity, int code) {
        // Sent through the activity, so its key handling and focus routing run as for a real key.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // A 300 ms settle, always the full time, lets the key's effects run before the caller
        // checks.
        AppRun.runUntil(() -> false, 300);
    }

    /**
     * Chooses the item showing the text on the topmost screen that has it (OK on it, as the
     * item's click listener acts); false when no shown item has it.
     */
    static boolean choose(FragmentActivity activity, String text) {
        // shown() lists a parent before its children; reversed, the innermost and latest screens
        // are searched first.
        List<Fragment> shown = AppRun.shown(activity);
        Collections.reverse(shown);
        for (Fragment f : shown) {
            View item = clickableWithText(AppRun.root(f), text);
            if (item != null) {
                // performClick's result is returned, false when the listener reports the click as
                // not handled.
                return item.performClick();
            }
        }
        return false;
    }

    private static View clickableWithText(View view, String text) {
        // Exact text match; the TextView or its nearest ancestor with a click listener is the
        // item.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            // With no clickable ancestor the climb ends at null, and the search goes on in later
            // siblings.
            while (clickable != null && !clickable.hasOnClickListeners()) {
                clickable = clickable.getParent() instanceof View ? (View) clickable.getParent() : null;
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All views of the given type under a view, in layout order. */
    static <T extends View> List<T> findAll(View view, Class<T> type) {
        // Pre-order: the view itself comes first, then each child subtree in child order.
        List<T> out = new ArrayList<>();
        collect(view, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
