package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.Search.SearchActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.adapters.MovieAdapter;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search (issue 6): server titles, TMDB titles, voice search, clear/back/empty query. */
public class SearchTest extends AppTest {

    /** Butter Knife's debounced clicks stay off when a test ended before its re-enabling ran. */
    @Before
    public void setUp() throws Exception {
        enableClicks();
    }

    static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The launcher, followed to Home with its Movies list loaded. */
    static HomeActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rvListMovies);
        await("the Movies list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return home;
    }

    static List<String> serverTitles(SearchActivity search) {
        MovieAdapter adapter = (MovieAdapter) ((RecyclerView) search.findViewById(R.id.rvListMovies)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getItem(i).getName());
        }
        return titles;
    }

    /** SearchActivity started with the extras Home's search button puts when TMDB discovery shows a tab. */
    static SearchActivity tmdbSearch(boolean movieTab) {
        Intent intent = new Intent().putExtra("discovery_type", 1).putExtra("movie_tab_activated", movieTab);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void serverSearchShowsTheMatchesOfEachQuery() {
        HomeActivity home = home();
        home.findViewById(R.id.rlImvSearch).performClick();
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.edtSearch);

        field.setText("harbor");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> first = await("harbor results", () -> serverTitles(search).isEmpty() ? null : serverTitles(search));
        System.out.println("server search harbor -> " + first);
        assertEquals(Arrays.asList("The Quiet Harbor"), first);

        field.setText("rain");
        search.findViewById(R.id.rlImvSearch).performClick();
        List<String> second = await("rain results", () -> serverTitles(search).contains("A Week of Rain") ? serverTitles(search) : null);
        System.out.println("server search rain -> " + second);
        assertEquals(Arrays.asList("A Week of Rain"), second);
    }

    @Test
    public void tmdbSearchFromDiscoveryToolbarDropsResultsWithoutPoster() {
        HomeActivity home = DiscoveryTest.discovery();
        DiscoveryTest.discoveryFragment(home).getView().findViewById(R.id.rlImvSearch).performClick();
        SearchActivity search = follow(home, SearchActivity.class);
        EditText field = search.findViewById(R.id.edtSearch);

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
        Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, speech.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));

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
        Intent intent = new Intent().putExtra("data_type", "films").putExtra("movie_tab_activated", true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.edtSearch);

        field.setText("  harbor ");
        search.findViewById(R.id.imvClearSearch).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.rlImvVoiceSearch).getVisibility());

        field.setText("   ");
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
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity search = tmdbSearch(true);
        EditText field = search.findViewById(R.id.edtSearch);
        field.setText("harbor");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View offline = search.findViewById(R.id.lnNoInternetConnection);
        assertEquals(View.VISIBLE, offline.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        offline.findViewById(R.id.imvRetry).performClick();
        RecyclerView list = search.findViewById(R.id.rvListMovies);
        List<String> titles = await("results after retry", () -> list.getAdapter().getItemCount() > 0 ? DiscoveryTest.titles(list) : null);
        System.out.println("retry harbor -> " + titles);
        assertEquals(Arrays.asList("The Quiet Harbor"), titles);
        assertEquals(View.GONE, offline.getVisibility());
    }
}
