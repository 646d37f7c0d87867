/*
 * Runs the search screen end to end under Robolectric, against the backend that AppRun.backend
 * starts once for the class. Each test launches MainActivity with AppRun.KNOWN_CASN, waits for
 * Home, clicks the search menu entry and waits for SearchFragment before it types into
 * search_edit_text. Results are read from the adapters of every StripeView under the window's
 * decor view. choose polls those adapters until a matching SearchBroadcast appears, scrolls its
 * rail to that card and clicks it. restoreTimeZone puts back the default zone captured at class
 * load, so a time zone left behind by one test does not reach the next.
 */
package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.StripeView;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;

/** Search: Home's search icon, the term typed, results as cards or the no-results text, a result's detail page; a rated result asks for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Upper bound for each AppRun.runUntil wait, 90 seconds; every wait's result is asserted, so a
     * condition still false after this long fails the test.
     */
    private static final long LIMIT_MS = 90_000;

    /**
     * Read once when the class loads, before any test can change the default zone.
     */
    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    /**
     * Set by each test's launch; choose and results read it, so they work only after a launch.
     */
    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        // Runs once before the first test, so every test in the class shares one backend.
        AppRun.backend();
    }

    @Test
    public void searchShowsResultCardsOrNoResultsAndAResultOpensItsDetailPage() {
        // get() on the returned controller gives the launched activity; later steps find views
        // through it.
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        // AppRun.describe(activity) is the assertion message, so a timeout reports the activity's
        // state at that moment.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        activity.findViewById(R.id.main_menu_search).performClick();
        // The search field and the no-results view exist only once SearchFragment is shown, so
        // this wait comes before the lookups below.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SearchFragment.class), LIMIT_MS));
        // Looked up once and reused for every term, so the checks below assume SearchFragment
        // keeps these views throughout the test.
        TextView input = activity.findViewById(R.id.search_edit_text);
        View noResults = activity.findViewById(R.id.search_no_result);

        // under the threshold (3 letters) nothing is searched
        input.setText("Ha");
        // The condition is never true, so this call only lets the app run for one second; a search
        // started by "Ha" would have had time to show its cards.
        AppRun.runUntil(() -> false, 1_000);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        // No StripeView at all under the decor view means no result rail was built.
        assertTrue(AppRun.describe(activity), Remote.findAll(activity.getWindow().getDecorView(), StripeView.class).isEmpty());

        input.setText("Hafen");
        // results() is called anew on each poll, so cards added after an earlier poll are seen;
        // all titles must contain the term.
        assertTrue(AppRun.runUntil(() -> noResults.getVisibility() == View.GONE && !results().isEmpty()
                && results().stream().allMatch(result -> result.getTitle().contains("Hafen")), LIMIT_MS));

        // A term expected to match nothing: the no-results view must become visible again after
        // the previous term's results.
        input.setText("Qxyzzy");
        assertTrue(AppRun.runUntil(() -> noResults.getVisibility() == View.VISIBLE, LIMIT_MS));

        // a programme that has ended: choosing its card opens its detail page
        input.setText("Leuchtturm");
        // choose waits until the results for the new term include an ended programme, then clicks
        // the first such card.
        SearchBroadcast chosen = choose(SearchBroadcast::isPast);
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class), LIMIT_MS));

        // Checked apart from the fragment being shown: the chosen card's title must be among the
        // texts of the details fragment's view.
        assertTrue(AppRun.runUntil(() -> AppRun.shown(activity).stream().anyMatch(f -> f instanceof BroadcastDetailsFragment
                && AppRun.texts(f.getView()).contains(chosen.getTitle())), LIMIT_MS));
    }

    @Test
    public void aResultRatedAboveTheThresholdAsksForThePinBeforeItPlays() {
        // Called before launch, so the app starts with the clock that setLocalNoon sets.
        AppRun.setLocalNoon();
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        activity.findViewById(R.id.main_menu_search).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SearchFragment.class), LIMIT_MS));
        // the protected Nachtkanal's programme, rated 18 over the account's 16
        ((TextView) activity.findViewById(R.id.search_edit_text)).setText("Schatten");
        // Of the results for "Schatten", the card picked is the one whose channel ID is
        // ch-nachtkanal.
        choose(result -> result.getChannelId().equals("ch-nachtkanal"));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class), LIMIT_MS));

        // The play button is found by the same translated label the UI shows, read from
        // Translator.
        String play = Components.get(Translator.class).get("SCREEN_DETAIL_PLAY_BUTTON");
        // Retried by runUntil until Remote.choose returns true, since the button may not exist yet
        // when the details page first shows.
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> Remote.choose(activity, play), LIMIT_MS));
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, PinDialog.class), LIMIT_MS));
        PinDialog dialog = (PinDialog) AppRun.shown(activity).stream().filter(PinDialog.class::isInstance).findFirst().get();
        TextView title = dialog.getDialog().findViewById(R.id.pin_title);
        // The title before any entry; a wrong PIN is detected by this text changing.
        String enterTitle = title.getText().toString();
        // Shared playback state, read to see whether the protected channel's stream was started.
        PlaybackDetailsManager playback = Components.get(PlaybackDetailsManager.class);

        // A wrong PIN: the dialog must stay open, and the playback URL must be null or not point
        // at ch-nachtkanal.
        ParentalLockTest.typePin(dialog, "0000");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !enterTitle.equals(title.getText().toString()), LIMIT_MS));
        assertTrue(AppRun.isShown(activity, PinDialog.class));
        assertTrue(playback.getPlaybackUrl() == null || !playback.getPlaybackUrl().contains("/ch-nachtkanal/"));

        // The right PIN: the dialog closes and the playback URL moves to the channel's HLS path in
        // the same poll.
        ParentalLockTest.typePin(dialog, "1234");
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> !AppRun.isShown(activity, PinDialog.class)
                && playback.getPlaybackUrl() != null && playback.getPlaybackUrl().contains("/hls/ch-nachtkanal/"), LIMIT_MS));
        // The player must then actually play; runUntilPlaying returns null on timeout.
        assertNotNull(AppRun.describe(activity), AppRun.runUntilPlaying(activity, LIMIT_MS));
    }

    @After
    public void restoreTimeZone() {
        // Runs after every test, even a failing one.
        TimeZone.setDefault(HOST_ZONE);
    }

    /** Chooses (clicks) the first result card that matches, once the search shows one. */
    private SearchBroadcast choose(Predicate<SearchBroadcast> match) {
        // One-element arrays let the polling lambda hand its finding out, since a lambda can only
        // capture effectively final locals.
        SearchBroadcast[] chosen = new SearchBroadcast[1];
        StripeView[] rail = new StripeView[1];
        int[] at = new int[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> {
            // Rails are scanned in view-tree order and each rail from its first card, so the first
            // match overall is the one chosen.
            for (StripeView stripe : Remote.findAll(activity.getWindow().getDecorView(), StripeView.class)) {
                // Assumes every StripeView's adapter is an ItemBridgeAdapter; another adapter type
                // would throw ClassCastException here.
                ArrayObjectAdapter cards = ((ItemBridgeAdapter) stripe.getAdapter()).getAdapter();
                for (int i = 0; i < cards.size(); i++) {
                    // Items that are not SearchBroadcast are skipped, as are non-matching ones;
                    // with no rails or no match the poll returns false and waits again.
                    if (cards.get(i) instanceof SearchBroadcast && match.test((SearchBroadcast) cards.get(i))) {
                        chosen[0] = (SearchBroadcast) cards.get(i);
                        rail[0] = stripe;
                        at[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }, LIMIT_MS));
        // Selecting the position makes the rail bring that card into view; its view holder is null
        // until then.
        rail[0].setSelectedPosition(at[0]);
        // Without this wait the click on the next line would hit a null view holder.
        assertTrue(AppRun.runUntil(() -> rail[0].findViewHolderForAdapterPosition(at[0]) != null, LIMIT_MS));
        rail[0].findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        // Returned so the caller can check the details page against the clicked card.
        return chosen[0];
    }

    /** The result cards of the search shown. */
    private List<SearchBroadcast> results() {
        // A snapshot at the time of the call: empty when no rail is shown, in the same rail and
        // card order choose scans.
        List<SearchBroadcast> out = new ArrayList<>();
        for (StripeView stripe : Remote.findAll(activity.getWindow().getDecorView(), StripeView.class)) {
            ArrayObjectAdapter cards = ((ItemBridgeAdapter) stripe.getAdapter()).getAdapter();
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i) instanceof SearchBroadcast) {
                    out.add((SearchBroadcast) cards.get(i));
                }
            }
        }
        return out;
    }
}
