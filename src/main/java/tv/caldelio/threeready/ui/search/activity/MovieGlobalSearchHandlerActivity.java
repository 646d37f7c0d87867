package tv.caldelio.threeready.ui.search.activity;

/**
 * Handle movie global search intent, and forward to main activity.
 */
public class MovieGlobalSearchHandlerActivity extends BaseGlobalSearchHandlerActivity {

}
