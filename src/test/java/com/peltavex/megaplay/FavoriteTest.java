/*
 * Robolectric tests of the favourites screen and, without the storage permission, of the downloads
 * screen, both opened from the home drawer. The first test checks the two tabs, adds a movie on
 * its detail and waits for the still-open favourites screen to list it, then taps that tile and
 * checks the detail intent. The second answers both screens' permission requests with denials and
 * checks the toast and the empty views. It then grants the permissions and checks that an empty
 * store still shows both empty views. Storage is mounted before each test.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.activities.Favorite.FavoriteActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Favorites (issue 12): the drawer's Favorites after the app's start, filled from the favourites
 * store after the storage permission; and both stored lists without the permission.
 */
public class FavoriteTest extends AppTest {
    /**
     * The two permissions named in the denial results, in the same order as the two
     * PERMISSION_DENIED entries passed with them.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void storage() {
        mountStorage();
    }

    /** The page of the given tab (0 TV Shows, 1 Movies). */
    private static View page(FavoriteActivity favorites, int tab) {
        // Takes the ViewPager's child by index, so it relies on both pages having been created as
        // children in tab order.
        return ((ViewPager) favorites.findViewById(R.id.viewPager)).getChildAt(tab);
    }

    private static List<String> names(FavoriteActivity favorites, int tab) {
        return names((RecyclerView) page(favorites, tab).findViewById(R.id.rvListMovies));
    }

    @Test
    public void titleAddedOnDetailAppearsAndOpens() {
        HomeActivity home = home();
        home.findViewById(R.id.item_favorite).performClick();
        FavoriteActivity favorites = follow(home, FavoriteActivity.class);
        TabLayout tabs = favorites.findViewById(R.id.tabs);
        assertEquals("TV Shows", tabs.getTabAt(0).getText());
        assertEquals("Movies", tabs.getTabAt(1).getText());
        // Answers request code 1 with a grant; with no favourites yet, the Movies page shows its
        // empty text.
        allowStorage(favorites, 1);
        assertEquals(View.VISIBLE, page(favorites, 1).findViewById(R.id.tvNoItem).getVisibility());

        // Opens the first home tile's detail; the home activity is still alive under the
        // favourites screen.
        laidOut(home.findViewById(R.id.rvListMovies)).getChildAt(0).performClick();
        MovieDetailActivity detail = follow(home, MovieDetailActivity.class);
        await("the detail", () -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        detail.findViewById(R.id.favoriteButton).performClick();
        // The favourites screen is not reopened, so this wait passes only if the open screen
        // reloads its Movies list after the detail adds the title.
        await("the favourites reloaded", () -> names(favorites, 1).size() > 0);
        System.out.println("Favorites after adding on the detail: TV Shows " + names(favorites, 0) + ", Movies " + names(favorites, 1)
                + ", toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Midnight Ledger"), names(favorites, 1));
        // The movie appears only under Movies; TV Shows stays empty.
        assertEquals(Collections.emptyList(), names(favorites, 0));

        laidOut(page(favorites, 1).findViewById(R.id.rvListMovies)).getChildAt(0).performClick();
        // The tile starts the detail of the added title, identified by id 107 and category_id 1.
        Intent tile = shadowOf(favorites).getNextStartedActivity();
        System.out.println("Tile opens: " + tile + " " + tile.getExtras());
        assertEquals(MovieDetailActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals(107L, tile.getLongExtra("movie_id", 0));
        assertEquals(1, tile.getIntExtra("category_id", 0));
    }

    @Test
    public void withoutPermissionOrStoreShowsMessageAndEmptyView() {
        HomeActivity home = home();
        home.findViewById(R.id.item_favorite).performClick();
        FavoriteActivity favorites = follow(home, FavoriteActivity.class);
        // Calls the result callback directly with two denials for request code 1, as the system
        // would after the user refuses.
        favorites.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Write external storage was denied", ShadowToast.getTextOfLatestToast());
        // The TV Shows page shows its empty text when nothing could be loaded.
        assertEquals(View.VISIBLE, page(favorites, 0).findViewById(R.id.tvNoItem).getVisibility());

        home.findViewById(R.id.item_downloads).performClick();
        DownloadActivity downloads = follow(home, DownloadActivity.class);
        // Clears the toast history so the next check sees the downloads screen's toast, not the
        // earlier one with the same text.
        ShadowToast.reset();
        downloads.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Write external storage was denied", ShadowToast.getTextOfLatestToast());
        assertTrue(emptyViews(downloads));

        // Permissions granted on the application shadow hold for activities opened after this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        home.findViewById(R.id.item_downloads).performClick();
        // A new DownloadActivity is opened so that it starts with the permissions already granted.
        DownloadActivity granted = follow(home, DownloadActivity.class);
        System.out.println("Downloads with an empty store, empty views shown: " + emptyViews(granted));
        assertTrue(emptyViews(granted));
    }

    private static boolean emptyViews(DownloadActivity downloads) {
        ViewPager pager = downloads.findViewById(R.id.viewPager);
        for (int tab : Arrays.asList(0, 1)) {
            // Returns false at the first page whose empty view is not visible, so true means tabs
            // 0 and 1 both show it.
            if (pager.getChildAt(tab).findViewById(R.id.viewNoData).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
