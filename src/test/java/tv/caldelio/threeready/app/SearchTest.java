package tv.caldelio.threeready.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldelio.threeready.api.search.model.SearchBroadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.fragment.BroadcastDetailsFragment;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.view.StripeView;
import tv.caldelio.threeready.ui.search.fragment.SearchFragment;

/** Search (J18): Home's search icon, the term typed, results as cards or the no-results text, a result's detail page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final long LIMIT_MS = 90_000;

    private MainActivity activity;

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
    }

    @Test
    public void searchShowsResultCardsOrNoResultsAndAResultOpensItsDetailPage() {
        activity = AppRun.launch(AppRun.KNOWN_CASN, false).get();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, HomeFragment.class), LIMIT_MS));
        activity.findViewById(R.id.main_menu_search).performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, SearchFragment.class), LIMIT_MS));
        TextView input = activity.findViewById(R.id.search_edit_text);
        View noResults = activity.findViewById(R.id.search_no_result);

        // under the threshold (3 letters) nothing is searched
        input.setText("Ha");
        AppRun.runUntil(() -> false, 1_000);
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertTrue(AppRun.describe(activity), Remote.findAll(activity.getWindow().getDecorView(), StripeView.class).isEmpty());

        input.setText("Hafen");
        assertTrue(AppRun.runUntil(() -> noResults.getVisibility() == View.GONE && !results().isEmpty()
                && results().stream().allMatch(result -> result.getTitle().contains("Hafen")), LIMIT_MS));

        input.setText("Qxyzzy");
        assertTrue(AppRun.runUntil(() -> noResults.getVisibility() == View.VISIBLE, LIMIT_MS));

        // a programme that has ended: choosing its card opens its detail page
        input.setText("Leuchtturm");
        SearchBroadcast[] chosen = new SearchBroadcast[1];
        StripeView[] rail = new StripeView[1];
        int[] at = new int[1];
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> {
            for (StripeView stripe : Remote.findAll(activity.getWindow().getDecorView(), StripeView.class)) {
                ArrayObjectAdapter cards = ((ItemBridgeAdapter) stripe.getAdapter()).getAdapter();
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i) instanceof SearchBroadcast && ((SearchBroadcast) cards.get(i)).isPast()) {
                        chosen[0] = (SearchBroadcast) cards.get(i);
                        rail[0] = stripe;
                        at[0] = i;
                        return true;
                    }
                }
            }
            return false;
        }, LIMIT_MS));
        rail[0].setSelectedPosition(at[0]);
        assertTrue(AppRun.runUntil(() -> rail[0].findViewHolderForAdapterPosition(at[0]) != null, LIMIT_MS));
        rail[0].findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        assertTrue(AppRun.describe(activity), AppRun.runUntil(() -> AppRun.isShown(activity, BroadcastDetailsFragment.class), LIMIT_MS));

        assertTrue(AppRun.runUntil(() -> AppRun.shown(activity).stream().anyMatch(f -> f instanceof BroadcastDetailsFragment
                && AppRun.texts(f.getView()).contains(chosen[0].getTitle())), LIMIT_MS));
    }

    /** The result cards of the search shown. */
    private List<SearchBroadcast> results() {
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
