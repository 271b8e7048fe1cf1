/*
 * Robolectric tests of the episode list screen reached from a show's detail. The helpers open the
 * detail, tap a season row, follow into EpisodesActivity, then read the episode names as one
 * joined string and wait until it matches. The tests cover the season spinner, the sort button and
 * pull-to-refresh, the per-row menu that marks an episode watched, an episode tap that starts the
 * link screen, and a season handed in with no episodes. Every test here runs under the
 * SpinnerAsOnADevice shadow set by the class-level Config.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsSpinner;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavex.megaplay.activities.Episodes.EpisodesActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.films.Season;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Issue 9: the episodes of a season, opened by a season tap on a TV show's detail.
 */
@Config(shadows = EpisodesTest.SpinnerAsOnADevice.class)
public class EpisodesTest extends AppTest {

    /**
     * Robolectric's own AbsSpinner shadow tells the listener of a selection at once, and the
     * spinner tells it again at its next layout, so each season would load twice. On a device the
     * spinner tells it once, at layout: this shadow leaves AbsSpinner as it is.
     */
    @Implements(AbsSpinner.class)
    public static class SpinnerAsOnADevice extends ShadowAdapterView<SpinnerAdapter> {
    }

    /** Splash -> Home, the show's detail, then a tap on the season, by a user who allowed storage access. */
    static EpisodesActivity openEpisodes(long showId, String season) {
        // Storage is granted before the detail opens, so callers of openEpisodes never answer a
        // permission request after the episodes screen appears, unlike the spinner test that goes
        // through tapSeason.
        grantStorage();
        return tapSeason(showId, season);
    }

    static EpisodesActivity tapSeason(long showId, String season) {
        // The category 2 given here travels on to the link screen's intent as movie_category, as
        // anEpisodeTapOpensItsLinks checks.
        MovieDetailActivity detail = DetailTest.openDetail(showId, 2, "");
        // The season row is found by its shown text, not its position, so "Season 2" picks the
        // second row only because that is its label.
        DetailTest.clickItem(detail.findViewById(R.id.rvListSeasonMovies), season);
        // Returns the EpisodesActivity that the season tap started from the detail.
        return follow(detail, EpisodesActivity.class);
    }

    static String episodes(EpisodesActivity activity) {
        // The tests compare this string with names joined by " | ", for example "Low Tide | The
        // Net | Fog Bank" for Season 1 of show 201.
        return DetailTest.itemTexts(activity.findViewById(R.id.rvListEpisodes));
    }

    static String awaitEpisodes(EpisodesActivity activity, String expected) {
        // The supplier returns expected only when the list's text equals it, and null otherwise,
        // so await gets a non-null value only once the rows match.
        return await(expected, () -> expected.equals(episodes(activity)) ? expected : null);
    }

    @Test
    public void theSpinnerListsTheSeasonsAndChoosingOneListsItsEpisodes() {
        // a new user, who allows storage access when the episodes screen asks for it
        mountStorage();
        // Goes through tapSeason, not openEpisodes, so storage is mounted but not granted, and the
        // screen's own permission request is answered below.
        EpisodesActivity activity = tapSeason(201, "Season 1");
        // Idling the main looper lets the activity's posted start-up work run before allowStorage
        // replies with request code 1.
        shadowOf(Looper.getMainLooper()).idle();
        allowStorage(activity, 1);
        Spinner spinner = activity.findViewById(R.id.spSeasons);
        List<String> seasons = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each drop-down row is built straight from the adapter with no convertView, so the
            // season names are read without opening the spinner's popup.
            View item = spinner.getAdapter().getDropDownView(i, null, spinner);
            seasons.add(((TextView) item.findViewById(R.id.tv_filter_name)).getText().toString());
        }
        // Both seasons of show 201 are listed in order, even though the screen was opened from
        // Season 1.
        assertEquals("[Season 1, Season 2]", seasons.toString());
        awaitEpisodes(activity, "Low Tide | The Net | Fog Bank");
        // Selecting index 1 switches to Season 2; the await passes once the list holds only that
        // season's two episodes.
        spinner.setSelection(1);
        awaitEpisodes(activity, "New Moorings | Salt");
    }

    @Test
    public void sortReversesAndPullToRefreshReloads() {
        EpisodesActivity activity = openEpisodes(201, "Season 1");
        awaitEpisodes(activity, "Low Tide | The Net | Fog Bank");
        // The main button toggles the sort, which reverses the rows and turns the sort icon to 180
        // degrees.
        activity.findViewById(R.id.layoutMainButton).performClick();
        awaitEpisodes(activity, "Fog Bank | The Net | Low Tide");
        assertEquals(180f, activity.findViewById(R.id.imvSort).getRotation(), 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshEpisodes);
        // The refreshing state is set by hand because onRefresh is called directly rather than by
        // a swipe; the cast shows the activity itself is the refresh listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        // A refresh reloads in the default order, puts the icon back to 0 degrees and stops the
        // refresh indicator.
        awaitEpisodes(activity, "Low Tide | The Net | Fog Bank");
        assertEquals(0f, activity.findViewById(R.id.imvSort).getRotation(), 0);
        assertEquals(false, refresh.isRefreshing());
    }

    @Test
    public void theEpisodeMenuMarksItWatchedAndTheMarkIsKept() {
        EpisodesActivity activity = openEpisodes(201, "Season 1");
        awaitEpisodes(activity, "Low Tide | The Net | Fog Bank");
        RecyclerView list = activity.findViewById(R.id.rvListEpisodes);
        // The expected colours are read from resources, so the test does not depend on their
        // values.
        int white = activity.getResources().getColor(R.color.white);
        int watched = activity.getResources().getColor(R.color.watched_eps);
        // Marks only the second row; the first row staying white shows the mark is per episode.
        chooseFromEpisodeMenu(activity, list.getChildAt(1), "Mark as watched");
        assertEquals(watched, nameColour(list, 1));
        assertEquals(white, nameColour(list, 0));

        // A second openEpisodes builds a new activity for the same season, so the watched colour
        // here shows the mark outlived the first activity.
        EpisodesActivity again = openEpisodes(201, "Season 1");
        awaitEpisodes(again, "Low Tide | The Net | Fog Bank");
        RecyclerView shownAgain = again.findViewById(R.id.rvListEpisodes);
        assertEquals(watched, nameColour(shownAgain, 1));
        // Unmarking turns the name white again.
        chooseFromEpisodeMenu(again, shownAgain.getChildAt(1), "Mark as unwatched");
        assertEquals(white, nameColour(shownAgain, 1));
    }

    static int nameColour(RecyclerView list, int row) {
        // Idling first lets any rebind caused by a menu action finish before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvEpisodeName)).getCurrentTextColor();
    }

    /** Opens the row's menu (its "more" button) and taps the item with the given title. */
    static void chooseFromEpisodeMenu(EpisodesActivity activity, View row, String title) {
        row.findViewById(R.id.rlEpsMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup menu is a window added to the window manager, not a child of the activity's
        // views; the shadow lists the added views and the last one is taken as the menu.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = findListView(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Rows are matched by shown title, and the click passes the row index as both position
            // and id.
            if (DetailTest.shows(menu.getChildAt(i), title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no visible menu row shows the title.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void anEpisodeTapOpensItsLinks() {
        EpisodesActivity activity = openEpisodes(201, "Season 2");
        awaitEpisodes(activity, "New Moorings | Salt");
        RecyclerView list = activity.findViewById(R.id.rvListEpisodes);
        // Taps the name of Season 2's second row, "Salt", which starts GetLinkActivity with the
        // extras checked below.
        list.getChildAt(1).findViewById(R.id.tvEpisodeName).performClick();
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetLinkActivity.class.getName(), links.getComponent().getClassName());
        assertEquals(20122L, links.getLongExtra("movie_id", 0));
        assertEquals("Salt", links.getStringExtra("movie_name"));
        assertEquals("/hl_s2.jpg", links.getStringExtra("movie_thumb"));
        assertEquals(2, links.getIntExtra("season", -1));
        assertEquals(2, links.getIntExtra("episode", -1));
        assertEquals(2, links.getIntExtra("movie_category", 0));
        assertEquals("tt9000201", links.getStringExtra("movie_imdb"));
        // The captured intent is handed to a real GetLinkActivity to show that these extras are
        // enough for it to load links.
        GetLinkActivity getLink = Robolectric.buildActivity(GetLinkActivity.class, links).setup().get();
        RecyclerView linkList = getLink.findViewById(R.id.rvListMovieLinks);
        // Passes once the link list has an adapter with at least one item; the text given to await
        // only describes what is awaited.
        await("the links of key hl-s2e2", () -> linkList.getAdapter() != null && linkList.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aSeasonWithNoEpisodesShowsTheNoDataText() {
        grantStorage();
        MovieDetailActivity detail = DetailTest.openDetail(203, 2, "");
        // The detail's row leaves out a season with no aired episode, so the season list is handed to
        // EpisodesActivity.launch here: the show's two seasons, the second (2032) with no episodes.
        List<Season> seasons = new Gson().fromJson("[{\"id\": 2031, \"name\": \"Season 1\", \"released_eps_count\": 3},"
                + " {\"id\": 2032, \"name\": \"Season 2\", \"released_eps_count\": 0}]", new TypeToken<List<Season>>() { }.getType());
        // The detail is passed as the starting activity, with season id 2032, the imdb id, a thumb
        // path and both seasons; follow then picks up the activity it started.
        EpisodesActivity.launch(detail, 2032, "tt9000203", "/fr_s2.jpg", seasons);
        EpisodesActivity activity = follow(detail, EpisodesActivity.class);
        // A season with no episodes ends with the no-data text shown while the list and the
        // loading view are both hidden.
        await("the no-data text", () -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rvListEpisodes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingDialog).getVisibility());
    }
}
