package tv.caldelio.threeready.ui.search.activity;

/**
 * Handle channel global search intent, and forward to main activity.
 */
public class ChannelGlobalSearchHandlerActivity extends BaseGlobalSearchHandlerActivity {
}
