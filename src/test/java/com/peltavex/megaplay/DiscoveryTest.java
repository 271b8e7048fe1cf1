/*
 * Drives the home screen's discovery section under Robolectric and checks the titles its two
 * tabbed lists bind after paging, genre, sort, vote and year filters, reset, activity recreation,
 * tile clicks and reopening from the drawer. The static helpers build on one another: discovery
 * opens the section, discoveryFragment and list find the fragment and a tab's RecyclerView, titles
 * binds every adapter position to read back its title, and awaitTitles polls these until a
 * predicate holds. openFilter, pick and clickGenres work the filter dialogs. Each test waits for
 * the list to change before asserting the exact order of titles.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** TMDB discovery (issue 7): discover lists, filters, detail in discovery mode, empty year range. */
public class DiscoveryTest extends AppTest {

    /** Home reached from the launcher, with the drawer item "TMDB discovery" clicked. */
    static HomeActivity discovery() {
        HomeActivity home = homeWithMovies();
        home.findViewById(R.id.item_the_movie_discovery).performClick();
        return home;
    }

    static Fragment discoveryFragment(HomeActivity home) {
        // Returns null until the drawer click has committed the fragment, and the callers here
        // dereference the result directly, so they must run after discovery().
        return home.getSupportFragmentManager().findFragmentByTag("THE_MOVIE_DISCOVERY_FRAGMENT");
    }

    /** The list of tab 0 (movies) or 1 (TV shows), once its page is created. */
    static RecyclerView list(HomeActivity home, int tab) {
        // The tag uses the "android:switcher:<pager id>:<position>" form under which a
        // FragmentPagerAdapter registers its pages, so tab 1 looks up the page at position 1 of
        // viewPager.
        Fragment page = discoveryFragment(home).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        // Yields null rather than throwing while the page or its view does not exist yet, so
        // awaitTitles can keep polling.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rvListMovies);
    }

    /** The titles of a TMDB-style list, as its adapter binds them. */
    static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Laid-out children cover only the visible rows, so each position instead gets a fresh
            // holder bound inside a throwaway FrameLayout parent, and the result covers the whole
            // adapter, such as the seven titles expected after page 2.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Every view type the adapter creates must contain tv_movie_title, or this
            // cast-and-read throws a NullPointerException.
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_movie_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The supplier yields null while the list, its adapter or a passing set of titles is missing,
     * so the returned list is the first one that satisfied check.
     */
    static List<String> awaitTitles(HomeActivity home, int tab, Predicate<List<String>> check) {
        return await("the titles of tab " + tab, () -> {
            RecyclerView list = list(home, tab);
            List<String> titles = list == null || list.getAdapter() == null ? null : titles(list);
            return titles != null && check.test(titles) ? titles : null;
        });
    }

    /** Clicks the discovery toolbar's filter icon, then a row of the filter drawer; returns the dialog's view. */
    static View openFilter(HomeActivity home, int row, String tag) {
        // The filter icon is clicked before the row on every call, so the row click always happens
        // with the filter drawer open, even when a previous dialog has just closed.
        discoveryFragment(home).getView().findViewById(R.id.rlImvFilter).performClick();
        home.findViewById(row).performClick();
        // Waits until the dialog fragment under tag has a view, because callers look up its
        // controls with findViewById straight away.
        return await("dialog " + tag, () -> {
            Fragment dialog = home.getSupportFragmentManager().findFragmentByTag(tag);
            return dialog == null ? null : dialog.getView();
        });
    }

    /**
     * Sets both pickers directly, with no scroll events, so a call such as 2018 and 2020 selects
     * exactly the bounds the year assertions expect.
     */
    static void pick(View dialog, int from, int fromValue, int to, int toValue) {
        ((NumberPicker) dialog.findViewById(from)).setValue(fromValue);
        ((NumberPicker) dialog.findViewById(to)).setValue(toValue);
    }

    static void clickGenres(View dialog, int... positions) {
        RecyclerView rows = dialog.findViewById(R.id.rv_genres_select);
        for (int position : positions) {
            // Each row is awaited separately because the genre rows may not be bound when the
            // dialog first shows. A click toggles the row, so clicking 2 and 6 again in the second
            // genre filter turns Comedy and Animation off.
            await("genre row " + position, () -> rows.findViewHolderForAdapterPosition(position)).itemView.performClick();
        }
    }

    /**
     * The expected first page of the movie tab, in order; reset checks compare against it with
     * equals, so the order matters.
     */
    static final List<String> MOVIES = Arrays.asList("Starlight Run", "Glass Orchard", "Midnight Ledger", "The Quiet Harbor", "Paper Giants");

    @Test
    public void tabsShowDiscoverListsAndScrollingLoadsTheNextPage() {
        HomeActivity home = discovery();
        // Only the size of page 1 is awaited here, because the order is checked later against
        // MOVIES.
        System.out.println("discover/movie page 1 -> " + awaitTitles(home, 0, t -> t.size() >= 5));
        List<String> tv = awaitTitles(home, 1, t -> !t.isEmpty());
        System.out.println("discover/tv -> " + tv);
        // Family Recipes has no poster
        assertEquals(Arrays.asList("Harbor Lights", "Orbit Station", "Cold Files North", "Tin Robots"), tv);

        // Scrolling past the last row is what loads page 2, and the wait below detects it as more
        // than five titles.
        list(home, 0).scrollBy(0, 10000);
        List<String> movies = awaitTitles(home, 0, t -> t.size() > 5);
        System.out.println("discover/movie after scrolling -> " + movies);
        // page 2 holds A Week of Rain, Northbound (no poster) and Copper Sky
        List<String> all = new ArrayList<>(MOVIES);
        all.addAll(Arrays.asList("A Week of Rain", "Copper Sky"));
        assertEquals(all, movies);
    }

    @Test
    public void filtersReachTheQueryAndClearingRestoresTheList() {
        HomeActivity home = discovery();
        // Waiting for page 1 first means each filtered list asserted later replaces a loaded list
        // instead of racing the initial load.
        awaitTitles(home, 0, t -> t.size() >= 5);

        View genres = openFilter(home, R.id.item_movie_genres, "the_movie_filter_year_fr_dialog");
        clickGenres(genres, 2, 6); // Comedy | Animation
        genres.findViewById(R.id.tv_genre_done).performClick();
        // Waiting for exactly two titles works because the unfiltered list holds five, so reaching
        // two shows that the filtered response has arrived.
        assertEquals(Arrays.asList("Paper Giants", "A Week of Rain"), awaitTitles(home, 0, t -> t.size() == 2));

        genres = openFilter(home, R.id.item_movie_genres, "the_movie_filter_year_fr_dialog");
        clickGenres(genres, 2, 6, 3, 4); // Comedy, Animation off; Drama , Science Fiction
        // AND mode requires both Drama and Science Fiction, which narrows the list to Glass
        // Orchard and Copper Sky.
        genres.findViewById(R.id.rb_genre_type_and).performClick();
        genres.findViewById(R.id.tv_genre_done).performClick();
        // Waits on Copper Sky rather than on size, since the earlier Comedy/Animation result also
        // had two titles and would end a size-based wait too early.
        assertEquals(Arrays.asList("Glass Orchard", "Copper Sky"), awaitTitles(home, 0, t -> t.contains("Copper Sky")));

        View sort = openFilter(home, R.id.item_movie_sort_by, "the_movie_filter_sort_fr_dialog");
        sort.findViewById(R.id.ln_sort_release).performClick();
        sort.findViewById(R.id.rb_sort_asc).performClick();
        sort.findViewById(R.id.tv_genre_done).performClick();
        // Ascending release order puts Copper Sky before Glass Orchard, so waiting until it comes
        // first detects the re-sorted response.
        assertEquals(Arrays.asList("Copper Sky", "Glass Orchard"), awaitTitles(home, 0, t -> t.get(0).equals("Copper Sky")));

        home.findViewById(R.id.tv_filter_reset).performClick();
        // The list can equal MOVIES again only if reset clears the genre and sort filters
        // together.
        awaitTitles(home, 0, t -> t.equals(MOVIES));

        View vote = openFilter(home, R.id.item_movie_vote_average, "the_movie_filter_genres_fr_dialog");
        vote.findViewById(R.id.rb_vote_range).performClick();
        pick(vote, R.id.np_vote_select_from, 7, R.id.np_vote_select_to, 8);
        vote.findViewById(R.id.tv_vote_done).performClick();
        // A Week of Rain sits on page 2 in the first test, so waiting on it covers the
        // vote-filtered list loading past its first page.
        assertEquals(Arrays.asList("Midnight Ledger", "The Quiet Harbor", "Paper Giants", "A Week of Rain"),
                awaitTitles(home, 0, t -> t.contains("A Week of Rain")));

        View year = openFilter(home, R.id.item_movie_year, "the_movie_filter_genres_fr_dialog");
        year.findViewById(R.id.rb_between_year).performClick();
        // No reset comes before this step, so the year range applies on top of the vote range and
        // leaves two titles from the previous result.
        pick(year, R.id.np_year_select_from, 2018, R.id.np_year_select_to, 2020);
        year.findViewById(R.id.tv_year_done).performClick();
        assertEquals(Arrays.asList("The Quiet Harbor", "Paper Giants"), awaitTitles(home, 0, t -> t.size() == 2));

        year = openFilter(home, R.id.item_movie_year, "the_movie_filter_genres_fr_dialog");
        year.findViewById(R.id.rb_year_one).performClick();
        ((NumberPicker) year.findViewById(R.id.np_year_select_to)).setValue(2023);
        year.findViewById(R.id.tv_year_done).performClick();
        assertEquals(Arrays.asList("Midnight Ledger"), awaitTitles(home, 0, t -> t.size() == 1));

        home.findViewById(R.id.tv_filter_reset).performClick();
        System.out.println("after clearing -> " + awaitTitles(home, 0, t -> t.equals(MOVIES)));
    }

    @Test
    public void filterDialogsCloseWhenHomeIsRecreated() {
        HomeActivity home = discovery();
        awaitTitles(home, 0, t -> t.size() >= 5);
        openFilter(home, R.id.item_movie_genres, "the_movie_filter_year_fr_dialog");
        openFilter(home, R.id.item_movie_sort_by, "the_movie_filter_sort_fr_dialog");
        openFilter(home, R.id.item_movie_vote_average, "the_movie_filter_genres_fr_dialog");
        openFilter(home, R.id.item_movie_year, "the_movie_filter_genres_fr_dialog");
        home.recreate(); // as a rotation does
        // Idling the main looper runs the recreation and any pending dialog work before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps a record of dialogs shown before the recreation, so the check is that
        // none of them is still showing, not that the record is empty.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void tileOpensTheDetailScreenInDiscoveryMode() {
        HomeActivity home = discovery();
        awaitTitles(home, 0, t -> t.size() >= 5);
        // Robolectric records the started activity instead of launching it, so
        // getNextStartedActivity returns the tile's intent for inspection.
        await("the first tile", () -> list(home, 0).findViewHolderForAdapterPosition(0)).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        System.out.println("tile -> " + detail + " " + detail.getExtras());
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Each getter defaults to 0, so a missing extra fails its assertion instead of throwing.
        assertEquals(5002L, detail.getLongExtra("movie_id", 0));
        assertEquals(1, detail.getIntExtra("category_id", 0));
        assertEquals(1, detail.getIntExtra("discovery_type", 0));
    }

    @Test
    public void yearRangeStartingAfterItsEndShowsTheEmptyListText() {
        HomeActivity home = discovery();
        // The TV page must exist and hold titles before its tab is selected and filtered.
        awaitTitles(home, 1, t -> !t.isEmpty());
        ((TabLayout) discoveryFragment(home).getView().findViewById(R.id.tabs)).getTabAt(1).select();

        View year = openFilter(home, R.id.item_tv_year, "the_movie_filter_genres_fr_dialog");
        year.findViewById(R.id.rb_between_year).performClick();
        // A range from 2023 down to 2020 is inverted; the test expects an empty list with its text
        // rather than an error.
        pick(year, R.id.np_year_select_from, 2023, R.id.np_year_select_to, 2020);
        year.findViewById(R.id.tv_year_done).performClick();
        // Page 1's view is read directly because tvNoItem sits outside the RecyclerView that list
        // returns.
        View empty = discoveryFragment(home).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1")
                .getView().findViewById(R.id.tvNoItem);
        await("the empty-list text", () -> empty.getVisibility() == View.VISIBLE);
        // The adapter is checked as well, so the empty-list text is not passing over stale rows.
        assertEquals(0, list(home, 1).getAdapter().getItemCount());
        System.out.println("TV 2023..2020 -> " + ((TextView) empty).getText());
    }

    @Test
    public void reopeningFromTheDrawerFillsTheTabsAgain() {
        HomeActivity home = discovery();
        awaitTitles(home, 0, t -> t.size() >= 5);
        // Switching to the movies section and back rebuilds discovery; the wait below shows that
        // its tabs fill again.
        home.findViewById(R.id.item_movies).performClick();
        home.findViewById(R.id.item_the_movie_discovery).performClick();
        awaitTitles(home, 0, t -> t.size() >= 5);

        View sort = openFilter(home, R.id.item_movie_sort_by, "the_movie_filter_sort_fr_dialog");
        sort.findViewById(R.id.ln_sort_vote).performClick();
        sort.findViewById(R.id.tv_genre_done).performClick();
        // Vote sorting puts Glass Orchard first, so seeing it first proves the filters still reach
        // the query after reopening.
        assertEquals("Glass Orchard", awaitTitles(home, 0, t -> t.get(0).equals("Glass Orchard")).get(0));
    }
}
