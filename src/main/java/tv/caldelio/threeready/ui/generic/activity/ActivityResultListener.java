/*
 * Callback that receives activity results and re-entry events forwarded by BaseActivity; both
 * methods do nothing by default.
 */
package tv.caldelio.threeready.ui.generic.activity;

import android.content.Intent;

public interface ActivityResultListener {
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onActivityReenter(int resultCode, Intent data) {
    }
}
