/*
 * Receives a deep-link intent, reads a result id, parental rating and search type from the last
 * three path segments of its data URI, and relaunches MainActivity with them as extras under the
 * search-result action. onCreate and onNewIntent both route into handleIntent, so the first intent
 * and any later one are parsed the same way. handleIntent hands off to forwardSearchResult only
 * after every segment has parsed and the id is non-empty; forwardSearchResult then starts
 * MainActivity and closes this activity.
 */
package tv.caldelio.threeready.ui.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;

/**
 * Base activity for handling global search result and forward it to the main activity.
 */
public class BaseGlobalSearchHandlerActivity extends Activity {
    public static final String TAG = BaseGlobalSearchHandlerActivity.class.getName();

    /**
     * Action and extra keys carried by the forwarded intent; a receiver must read the extras under
     * these same keys.
     */
    public static final String ACTION_SEARCH_RESULT = "tv.caldelio.threeready.ui.SEARCH_RESULT";
    public static final String EXTRA_SEARCH_RESULT_ID = "EXTRA_SEARCH_RESULT_ID";
    public static final String EXTRA_PARENTAL_RATING = "EXTRA_PARENTAL_RATING";
    public static final String EXTRA_SEARCH_RESULT_TYPE = "EXTRA_SEARCH_RESULT_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Extract the result id from the deep link and forward it to the MainActivity.
     */
    protected void handleIntent(Intent intent) {
        // Without a data URI there are no path segments to read, so the intent is logged and
        // ignored.
        if (intent.getData() == null) {
            Log.e(TAG, "Result id is not provided.");
            return;
        }

        List<String> resultPath = intent.getData().getPathSegments();
        // More than three segments are required: a path of exactly three is ignored without a log.
        // For segments [a, abc, 12, X], the id is "abc", the rating comes from "12" and the type
        // from "X".
        if (resultPath.size() > 3) {
            String id = resultPath.get(resultPath.size() - 3);

            // Both parses run before the empty-id check, so a non-numeric rating segment throws
            // from Integer.valueOf even when the id would later be rejected.
            ParentalRating parentalRating = ParentalRating.valueOf(Integer.valueOf(
                    resultPath.get(resultPath.size() - 2)));

            GlobalSearchType searchType = GlobalSearchType.valueOf(resultPath.get(
                    resultPath.size() - 1));

            if (TextUtils.isEmpty(id)) {
                Log.e(TAG, "Result id is empty.");
                return;
            }

            forwardSearchResult(id, parentalRating, searchType);
        }
    }

    public void forwardSearchResult(String resultId, ParentalRating parentalRating, GlobalSearchType type) {
        Intent i = new Intent(this, MainActivity.class);
        i.setAction(ACTION_SEARCH_RESULT);
        i.putExtra(EXTRA_SEARCH_RESULT_ID, resultId);
        // The cast selects the Parcelable overload of putExtra for the rating.
        i.putExtra(EXTRA_PARENTAL_RATING, (Parcelable) parentalRating);
        i.putExtra(EXTRA_SEARCH_RESULT_TYPE, type);
        try {
            startActivity(i);
        } catch (Exception e) {
            Log.e(TAG, "Could not forward search result to main activity.", e);
        }
        // Runs whether or not startActivity threw, so this activity closes once a result has been
        // handed off.
        finish();
    }
}
