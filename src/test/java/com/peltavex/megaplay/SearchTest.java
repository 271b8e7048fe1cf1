/*
 * Drives the search screen under Robolectric and checks what each search shows. Each test starts
 * SearchActivity either from a Home screen or directly with the extras that pick its source. It
 * then types or speaks a query, fires it through the keyboard's search action, the search button
 * or a voice result, and waits on the results list. Server-backed searches read titles with names,
 * while the discovery-backed ones read the adapter through DiscoveryTest.titles. The tests also
 * cover clearing the field, blank queries, the back button, and the offline panel with its retry.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search (issue 6): server titles, TMDB titles, voice search, clear/back/empty query. */
public class SearchTest extends AppTest {

    /** SearchActivity started with the extras Home's search button puts when TMDB discovery shows a tab. */
    static SearchActivity tmdbSearch(boolean movieTab) {
        // Only the movie tab flag differs between callers. setup() runs create, start and resume,
        // so the views can be clicked as soon as this returns.
        Intent intent = new Intent().putExtra("discovery_type", 1).putExtra("movie_tab_activated", movieTab);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void serverSearchShowsTheMatchesOfEachQuery() {
        HomeActivity home = homeWithMovies();
        home.findViewById(R.id.rlImvSearch).performClick();
        // The search screen is taken from what Home started rather than built here, so the extras
        // Home puts on its intent are the ones under test.
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.edtSearch);
        RecyclerView list = search.findViewById(R.id.rvListMovies);

        field.setText("harbor");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The lambda gives null while the list is empty, which keeps the wait going until the
        // first results land.
        List<String> first = await("harbor results", () -> names(list).isEmpty() ? null : names(list));
        System.out.println("server search harbor -> " + first);
        assertEquals(Arrays.asList("The Quiet Harbor"), first);

        field.setText("rain");
        // The second query goes through the search button instead of the keyboard action, so both
        // triggers are covered.
        search.findViewById(R.id.rlImvSearch).performClick();
        // The list still holds the harbor result when this search starts, so a non-empty check
        // would pass too early; the wait keys on the new title instead.
        List<String> second = await("rain results", () -> names(list).contains("A Week of Rain") ? names(list) : null);
        System.out.println("server search rain -> " + second);
        assertEquals(Arrays.asList("A Week of Rain"), second);
    }

    @Test
    public void tmdbSearchFromDiscoveryToolbarDropsResultsWithoutPoster() {
        HomeActivity home = DiscoveryTest.discovery();
        DiscoveryTest.discoveryFragment(home).getView().findViewById(R.id.rlImvSearch).performClick();
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.edtSearch);

        // A two-letter query matches several titles, including one the search has to drop.
        field.setText("or");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rvListMovies);
        List<String> titles = await("TMDB results", () -> list.getAdapter().getItemCount() > 0 ? DiscoveryTest.titles(list) : null);
        System.out.println("TMDB search or -> " + titles);
        // search/movie?query=or finds Glass Orchard, The Quiet Harbor and Northbound; Northbound has no poster
        assertEquals(Arrays.asList("Glass Orchard", "The Quiet Harbor"), titles);
    }

    @Test
    public void voiceSearchSearchesTheFirstResult() {
        SearchActivity search = tmdbSearch(false);
        search.findViewById(R.id.rlImvVoiceSearch).performClick();
        // The mic click has to start an activity for a result; its intent must ask for speech
        // recognition with the free-form language model.
        Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

        // Two recognition results come back, and the assertions below show that only the first,
        // harbor, goes into the field and is searched.
        shadowOf(search).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("harbor", "harbour"))));
        RecyclerView list = search.findViewById(R.id.rvListMovies);
        List<String> titles = await("voice results", () -> list.getAdapter().getItemCount() > 0 ? DiscoveryTest.titles(list) : null);
        System.out.println("voice harbor -> " + titles);
        assertEquals("harbor", ((EditText) search.findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(Arrays.asList("Harbor Lights"), titles);
    }

    @Test
    public void clearEmptiesEmptyQuerySearchesNothingBackCloses() {
        // Built directly with the data_type extra rather than the discovery extras, so no Home
        // screen is involved.
        Intent intent = new Intent().putExtra("data_type", "films").putExtra("movie_tab_activated", true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.edtSearch);

        field.setText("  harbor ");
        // Clearing a padded query empties the field and brings the voice button back into view.
        search.findViewById(R.id.imvClearSearch).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rlImvVoiceSearch).getVisibility());

        field.setText("   ");
        // A whitespace-only query must not search: the hint panel stays, no loading shows, the
        // list stays empty and no toast appears.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("idle", () -> true);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rlSearchSomething).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.loadingDialog).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rvListMovies)).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());

        search.findViewById(R.id.rlImvBack).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void offlineSearchShowsNoConnectionAndRetryRunsTheQuery() {
        // With the network reported down, the search shows the no-connection panel instead of
        // results.
        network(false);
        SearchActivity search = tmdbSearch(true);
        EditText field = search.findViewById(R.id.edtSearch);
        field.setText("harbor");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View offline = search.findViewById(R.id.lnNoInternetConnection);
        assertEquals(View.VISIBLE, offline.getVisibility());

        network(true);
        // With the network back, retry reruns the last query without it being typed again, and the
        // panel is hidden once results arrive.
        offline.findViewById(R.id.imvRetry).performClick();
        RecyclerView list = search.findViewById(R.id.rvListMovies);
        List<String> titles = await("results after retry", () -> list.getAdapter().getItemCount() > 0 ? DiscoveryTest.titles(list) : null);
        System.out.println("retry harbor -> " + titles);
        assertEquals(Arrays.asList("The Quiet Harbor"), titles);
        assertEquals(View.GONE, offline.getVisibility());
    }
}
