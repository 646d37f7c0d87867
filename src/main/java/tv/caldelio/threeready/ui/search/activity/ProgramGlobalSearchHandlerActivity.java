package tv.caldelio.threeready.ui.search.activity;

/**
 * Handle program global search intent, and forward to main activity.
 */
public class ProgramGlobalSearchHandlerActivity extends BaseGlobalSearchHandlerActivity {
}
