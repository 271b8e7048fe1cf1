/*
 * Drives HomeActivity under Robolectric against the stub server, using the inherited helpers
 * homeWithMovies, home, await, names, network and baseUrl. The static helpers chain UI steps. menu
 * taps the menu button and then an item, filterDialog returns the decor view of a filter
 * DialogFragment so its controls can be tapped, and awaitTitles polls until a list shows exactly
 * the expected titles. Each test builds its own Home, acts through taps or direct lifecycle calls,
 * and then checks started intents, visibility, dialogs or toasts. idle runs queued main-looper
 * work between steps so those effects are in place before they are read.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.activities.Favorite.FavoriteActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.activities.Settings.SettingsActivity;
import com.peltavex.megaplay.activities.Splash.SplashActivity;
import com.peltavex.megaplay.activities.TVCalendar.TVCalendarActivity;
import com.peltavex.megaplay.fragments.Discovery.DiscoveryFragment;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.fragments.TheMovieDiscovery.TheMovieDiscoveryFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home as the start opens it, against the stub server: the drawer, the filters, the list's paging,
 * refresh, retry and taps, the launch extras Splash hands on, and the exit dialog.
 */
public class HomeTest extends AppTest {
    /**
     * Titles of the first page of films, in list order. awaitTitles compares whole lists with
     * equals, so the order and the count must match the server exactly.
     */
    private static final List<String> MOVIES = Arrays.asList("Midnight Ledger", "Starlight Run", "A Week of Rain",
            "The Quiet Harbor", "Northbound", "Paper Giants");
    /**
     * Titles the list shows after the TV-shows drawer item, in order.
     */
    private static final List<String> TV_SHOWS = Arrays.asList("Orbit Station", "Harbor Lights", "Cold Files North",
            "Family Recipes");

    /**
     * Runs the tasks already queued on the main looper without moving the clock. Clicks post
     * fragment transactions and dialog work, which would otherwise not have run before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the first list under the view holds the titles. */
    private static void awaitTitles(View root, List<String> expected) {
        // findViewById returns the first rvListMovies in depth-first order under root. For a
        // Discovery tab, the caller therefore passes that tab's own view. A partly loaded page or
        // an extra row counts as not yet equal, so polling continues.
        await("the list " + expected, () -> expected.equals(names(root.findViewById(R.id.rvListMovies))));
    }

    /**
     * Opens the menu first so the item view can take the click. The idle afterwards lets the
     * fragment switch or activity start complete before the caller inspects it.
     */
    private static void menu(HomeActivity home, int item) {
        home.findViewById(R.id.layoutMenu).performClick();
        home.findViewById(item).performClick();
        idle();
    }

    /** Opens the filter drawer, taps the row and returns the dialog it shows. */
    private static View filterDialog(HomeActivity home, int row, String tag) {
        home.findViewById(R.id.rlImvFilter).performClick();
        home.findViewById(row).performClick();
        idle();
        // The fragment can only be found after idle, because its commit is asynchronous. The decor
        // view is returned because the dialog's controls live in its own window, not in the
        // activity's hierarchy.
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    private static void chooseYear(HomeActivity home, int year) {
        View dialog = filterDialog(home, R.id.item_now_year, "filter_year_nows_fr_dialog");
        // rb_year_one is clicked before the picker is set. The year reaches the list only when
        // tv_year_done is clicked.
        dialog.findViewById(R.id.rb_year_one).performClick();
        ((NumberPicker) dialog.findViewById(R.id.np_year_select)).setValue(year);
        dialog.findViewById(R.id.tv_year_done).performClick();
    }

    private static MovieFragment tab(DiscoveryFragment discovery, int index) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Position 0
        // is the film tab and 1 is the TV tab. The lookup gives null for a page the pager has not
        // created yet.
        return (MovieFragment) discovery.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    /**
     * Returns the dialog after the click, so callers can still read its title and message once it
     * has been dismissed.
     */
    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void drawerOpensListsScreensAndLinks() {
        HomeActivity home = homeWithMovies();
        View content = home.findViewById(android.R.id.content);
        // Switching from films to TV shows and back checks that each drawer item reloads its own
        // list, not just the first one loaded.
        menu(home, R.id.item_tv_shows);
        awaitTitles(content, TV_SHOWS);
        menu(home, R.id.item_movies);
        awaitTitles(content, MOVIES);

        List<String> started = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so each pass reads the intent that
        // its own tap started. Screens are recorded by class name, and the two link items by their
        // data URI.
        for (int item : new int[]{R.id.item_favorite, R.id.item_tv_calendar, R.id.item_downloads, R.id.item_settings,
                R.id.item_facebook, R.id.item_twitter}) {
            menu(home, item);
            Intent intent = shadowOf(home).getNextStartedActivity();
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
        }
        System.out.println("Drawer started: " + started);
        assertEquals(Arrays.asList(FavoriteActivity.class.getName(), TVCalendarActivity.class.getName(),
                DownloadActivity.class.getName(), SettingsActivity.class.getName(),
                "https://example.org/fanpage", "https://example.org/twitter"), started);

        // The TV-shows discovery item opens Discovery on page 1. ViewPager keeps the neighbouring
        // page too, so both tabs exist and are filled.
        menu(home, R.id.item_discovery_tv_shows);
        DiscoveryFragment discovery = (DiscoveryFragment) home.getSupportFragmentManager().findFragmentByTag("DISCOVERY_FRAGMENT");
        ViewPager pager = discovery.getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        awaitTitles(tab(discovery, 0).getView(), MOVIES);
        MovieFragment tvTab = tab(discovery, 1);
        awaitTitles(tvTab.getView(), TV_SHOWS);
        // The TV tab is created with data_type "discovery", unlike the "films" type the plain list
        // passes on to detail.
        assertEquals("discovery", tvTab.getArguments().getString("data_type"));
        menu(home, R.id.item_discovery_movies);
        assertEquals(0, pager.getCurrentItem());

        // The third discovery item swaps in its own fragment under its own tag.
        menu(home, R.id.item_the_movie_discovery);
        TheMovieDiscoveryFragment tmdb = (TheMovieDiscoveryFragment) home.getSupportFragmentManager().findFragmentByTag("THE_MOVIE_DISCOVERY_FRAGMENT");
        assertTrue(tmdb.isVisible());
    }

    @Test
    public void discoveryReopenedFillsItsTabsAndTakesTheFilter() {
        HomeActivity home = homeWithMovies();
        // Opening Discovery, leaving it for Movies and opening it again checks the fragment when
        // it is shown a second time. The sort below must then reach its first tab.
        menu(home, R.id.item_discovery_movies);
        menu(home, R.id.item_movies);
        menu(home, R.id.item_discovery_movies);
        DiscoveryFragment discovery = (DiscoveryFragment) home.getSupportFragmentManager().findFragmentByTag("DISCOVERY_FRAGMENT");
        awaitTitles(tab(discovery, 0).getView(), MOVIES);

        View sort = filterDialog(home, R.id.item_now_sort_by, "filter_sort_fr_dialog");
        sort.findViewById(R.id.ln_sort_name).performClick();
        sort.findViewById(R.id.rb_sort_asc).performClick();
        sort.findViewById(R.id.tv_genre_done).performClick();
        // The expected order is the stub server's answer to a name-ascending sort, checked as a
        // full ordered list.
        awaitTitles(tab(discovery, 0).getView(), Arrays.asList("A Week of Rain", "Copper Sky", "Midnight Ledger", "Northbound",
                "Paper Giants", "Starlight Run"));
        // Printed only so the sorted titles appear in the test log.
        System.out.println("Discovery reopened, sorted by name: " + names(tab(discovery, 0).getView().findViewById(R.id.rvListMovies)));
    }

    @Test
    public void filtersReachTheServerAndResetClearsTheGenre() {
        HomeActivity home = homeWithMovies();
        View content = home.findViewById(android.R.id.content);
        View sort = filterDialog(home, R.id.item_now_sort_by, "filter_sort_fr_dialog");
        sort.findViewById(R.id.ln_sort_name).performClick();
        sort.findViewById(R.id.rb_sort_asc).performClick();
        sort.findViewById(R.id.tv_genre_done).performClick();
        // This sorted result is six titles and includes "Copper Sky", which is not on the unsorted
        // first page.
        awaitTitles(content, Arrays.asList("A Week of Rain", "Copper Sky", "Midnight Ledger", "Northbound", "Paper Giants",
                "Starlight Run"));

        View genres = filterDialog(home, R.id.item_now_genres, "filter_genre_nows_fr_dialog");
        RecyclerView rows = genres.findViewById(R.id.rv_genres_select);
        // Position 3 selects Drama, given the row order in the trailing comment.
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the position
        // must be on screen.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick(); // All, Action, Comedy, Drama
        genres.findViewById(R.id.tv_genre_done).performClick();
        // The name sort from the previous step still applies, so the genre filter narrows a sorted
        // list instead of replacing it.
        awaitTitles(content, Arrays.asList("A Week of Rain", "Copper Sky", "The Quiet Harbor"));

        // The year adds to the sort and genre already set, leaving one title.
        chooseYear(home, 2019);
        awaitTitles(content, Arrays.asList("The Quiet Harbor"));

        // The reset control sits in the filter drawer, so the drawer is opened first. Resetting
        // returns the plain first page.
        home.findViewById(R.id.rlImvFilter).performClick();
        home.findViewById(R.id.tv_filter_reset).performClick();
        awaitTitles(content, MOVIES);
    }

    @Test
    public void filterDialogsCloseWhenHomeIsRecreated() {
        HomeActivity home = homeWithMovies();
        // Each call opens the filter drawer again and leaves its dialog showing before the next
        // one.
        filterDialog(home, R.id.item_now_genres, "filter_genre_nows_fr_dialog");
        filterDialog(home, R.id.item_now_sort_by, "filter_sort_fr_dialog");
        filterDialog(home, R.id.item_now_year, "filter_year_nows_fr_dialog");
        home.recreate(); // as a rotation does
        idle();
        // getShownDialogs keeps every dialog shown during the test. No dialog may still be
        // showing, so all three must be dismissed, not rebuilt by the recreated Home.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void listPagesRefreshesRetriesAndOpensDetail() {
        HomeActivity home = homeWithMovies();
        View content = home.findViewById(android.R.id.content);
        RecyclerView list = home.findViewById(R.id.rvListMovies);
        List<String> twoPages = new ArrayList<>(MOVIES);
        twoPages.add("Copper Sky");
        // Scrolling 5000 px moves past the end of the first page, which loads the next page and
        // appends its single title.
        list.scrollBy(0, 5000);
        awaitTitles(content, twoPages);

        MovieFragment fragment = (MovieFragment) home.getSupportFragmentManager().findFragmentByTag("MOVIE_FRAGMENT");
        // onRefresh is called the way a pull-to-refresh would call it. It drops the second page
        // and reloads only the first.
        fragment.onRefresh();
        awaitTitles(content, MOVIES);

        network(false);
        // With the network off, refreshing swaps the list for the no-connection panel.
        fragment.onRefresh();
        assertTrue(home.findViewById(R.id.lnNoInternetConnection).isShown());
        assertFalse(list.isShown());
        network(true);
        // Retry happens only after the network is back, so the reload can succeed.
        home.findViewById(R.id.imvRetry).performClick();
        // The adapter keeps its titles while the panel shows: wait for the reloaded list itself
        await("the list shown again", list::isShown);
        awaitTitles(content, MOVIES);

        // Position 1 is "Starlight Run" on the films page. Its id 102, category 1 and data type
        // "films" come from that item in the stub data.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        System.out.println("Tap opens " + detail + " " + detail.getExtras());
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102L, detail.getLongExtra("movie_id", 0));
        assertEquals(1, detail.getIntExtra("category_id", 0));
        assertEquals("films", detail.getStringExtra("data_type"));

        // On a TV the list opens the simplified detail screen
        UiModeManager uiMode = (UiModeManager) home.getSystemService(Context.UI_MODE_SERVICE);
        // The mode is changed after Home has started. The TV list tap below shows it is still
        // taken into account, by opening MovieDetailSimplifyActivity.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        menu(home, R.id.item_tv_shows);
        awaitTitles(content, TV_SHOWS);
        ((RecyclerView) home.findViewById(R.id.rvListMovies)).findViewHolderForAdapterPosition(0).itemView.performClick();
        detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieDetailSimplifyActivity.class.getName(), detail.getComponent().getClassName());
        // The first TV show carries id 202 and category 2.
        assertEquals(202L, detail.getLongExtra("movie_id", 0));
        assertEquals(2, detail.getIntExtra("category_id", 0));
    }

    @Test
    public void launchExtrasShowPopupAndUninstall() {
        Context app = RuntimeEnvironment.getApplication();
        // A tapped push message opens Splash with these extras; Splash hands them on as noti_intent
        HomeActivity home = home(new Intent(app, SplashActivity.class)
                .putExtra("pptitle", "News").putExtra("ppmsg", "A new film").putExtra("pptype", "1")
                .putExtra("ppaction", "https://example.org/news"));
        // The push popup is showing once Home is up. Its positive button starts an activity with
        // the ppaction URL as data.
        AlertDialog popup = click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("News", shadowOf(popup).getTitle().toString());
        assertEquals("A new film", shadowOf(popup).getMessage().toString());
        assertEquals("https://example.org/news", shadowOf(home).getNextStartedActivity().getDataString());

        // Home as Splash starts it when the config names old apps
        for (String name : new String[]{"org.old.one", "org.old.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        HomeActivity uninstall = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
                .putExtra("apps_uninstall", "org.old.one,org.not.installed,org.old.two")).setup().get();
        // Confirming starts one uninstall request at a time. The next one starts only after the
        // previous result arrives.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent first = shadowOf(uninstall).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, first.getAction());
        assertEquals("package:org.old.one", first.getDataString());
        // receiveResult delivers RESULT_OK as if the system uninstaller had finished, which shows
        // the success toast and moves on to the next package.
        shadowOf(uninstall).receiveResult(first, Activity.RESULT_OK, null);
        idle();
        assertEquals(app.getString(R.string.uninstall_app_success), ShadowToast.getTextOfLatestToast());
        Intent second = shadowOf(uninstall).getNextStartedActivity();
        assertEquals("package:org.old.two", second.getDataString());
        shadowOf(uninstall).receiveResult(second, Activity.RESULT_OK, null);
        idle();
        // After the last package nothing more is started, so the list ends there.
        assertNull(shadowOf(uninstall).getNextStartedActivity());
    }

    @Test
    public void withoutGenresARotationAndDiscoveryKeepHomeOpen() {
        // Offline, with no genres kept from the start: Home shows no list
        home().getSharedPreferences("MOVIE_STORE_PREF", Context.MODE_PRIVATE).edit().remove("LAST_GENRES").commit();
        // Both genre sources are gone: the network is off and the cached genres were removed
        // above.
        network(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Configuration landscape = new Configuration(home.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // onConfigurationChanged is called directly with a landscape copy of the current
        // configuration, as the system would call it on rotation without recreating the activity.
        home.onConfigurationChanged(landscape);
        menu(home, R.id.item_discovery_movies);
        // Even with no genres, Home still switches to Discovery.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("DISCOVERY_FRAGMENT").isVisible());
    }

    @Test
    public void backShowsExitDialog() {
        HomeActivity home = homeWithMovies();
        home.onBackPressed();
        // The positive button of the exit dialog finishes Home.
        AlertDialog dialog = click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(home.getString(R.string.confirm_exit_app), shadowOf(dialog).getMessage().toString());
        // The config has a fan page, so the middle button follows it
        assertEquals(home.getString(R.string.follow), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertTrue(home.isFinishing());

        // With a config without fan page the middle button shares the app's URL
        home.getSharedPreferences("MOVIE_STORE_PREF", Context.MODE_PRIVATE).edit().putString("SETTINGS", "{}").commit();
        // The new Home reads the saved SETTINGS value "{}", which has no fan page.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        again.onBackPressed();
        click(DialogInterface.BUTTON_NEUTRAL);
        // The started intent is a chooser whose EXTRA_INTENT holds the share intent. The typed
        // getParcelableExtra overload needs API 33.
        Intent share = shadowOf(again).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("Share sends " + share.getExtras());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is checked; what comes before the download link is left
        // free.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Download app: https://example.org/app"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void filterWithNoMatchShowsEmptyText() {
        HomeActivity home = homeWithMovies();
        // No film matches 1999, so the server returns an empty page.
        chooseYear(home, 1999);
        await("the empty-list text", () -> home.findViewById(R.id.tvNoItem).isShown());
        assertFalse(home.findViewById(R.id.rvListMovies).isShown());
        // An empty result shows tvNoItem and hides the list. It is not treated as an error, so no
        // toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
