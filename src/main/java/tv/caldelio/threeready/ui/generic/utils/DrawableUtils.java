package tv.caldelio.threeready.ui.generic.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import tv.caldelio.threeready.api.log.Log;

/**
 * Utility class to get drawables using their resource name.
 */
public class DrawableUtils {

    private static final String TAG = DrawableUtils.class.getName();
    private static final String RESOURCE_TYPE = "drawable";


    /**
     * Util function to get drawable using its resource name.
     * @param context The context used to access the resources.
     * @param resourceName The name of the drawable resource.
     * @return requested drawable, or null if it is not found.
     */
    public static Drawable getDrawable(Context context, String resourceName) {
        try {
            int id = context.getResources().getIdentifier(resourceName, RESOURCE_TYPE, context.getPackageName());
            // An unknown name gives id 0, which makes getDrawable throw; this is caught and null
            // is returned.
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            Log.e(TAG, "The resource is not found");
        }
        return null;
    }
}
