/*
 * Builds a home-category MAIN intent for MainActivity with FLAG_ACTIVITY_NEW_TASK. The flag is
 * required because the stored context, such as the receiver context PowerStateReceiver passes,
 * need not be an activity.
 */
package tv.caldelio.threeready.ui.generic.utils;

import android.content.Context;
import android.content.Intent;

import androidx.core.util.Supplier;

import tv.caldelio.threeready.ui.generic.activity.MainActivity;

public class ActivityIntentSupplier implements Supplier<Intent> {

    private final Context context;

    public ActivityIntentSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Intent get() {
        return new Intent(Intent.ACTION_MAIN, null, context, MainActivity.class)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
