/*
 * Drives the detail screens end to end against AppTest's stub server. Each test goes through the
 * start to Home so config and token are ready, then builds a MovieDetailActivity from an intent
 * shaped like the app's own; in TV mode it instead follows Home's click to
 * MovieDetailSimplifyActivity. Assertions read the rendered texts, the intents the screen starts
 * (recorded by Robolectric, not run), toasts, broadcasts and favourites saved to storage. Loading
 * is asynchronous, so waits go through await, which idles the main looper until a condition holds;
 * itemTexts and clickItem are built on it, and collectTexts and shows walk view trees depth first.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.widget.ImageView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltavex.megaplay.activities.Episodes.EpisodesActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.models.response.Movie;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 8: a title's detail screen, opened from Home's lists the way the app opens it.
 */
public class DetailTest extends AppTest {

    /** The intent MovieFragment.onMovieClick builds for a title of Home's lists (data type "films"). */
    static Intent detailIntent(Context from, Class<?> type, long id, int category, String thumb) {
        Intent intent = new Intent(from, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Long.valueOf makes the extra a long, which getLongExtra("movie_id") finds; the tests
        // read the started intents the same way.
        intent.putExtra("movie_id", Long.valueOf(id));
        intent.putExtra("category_id", Integer.valueOf(category));
        // Category 2 pairs with 3 tabs and every other category with 2, the same pairing the
        // hand-built TMDB intents below use.
        intent.putExtra("numberOfTabs", category == 2 ? 3 : 2);
        intent.putExtra("data_type", "films");
        intent.putExtra("thumb_url", thumb);
        return intent;
    }

    /**
     * Going through home() first lets Splash finish its setup. The detail is then built directly
     * instead of tapped, and the content becoming visible is taken as the load having finished.
     */
    static MovieDetailActivity openDetail(long id, int category, String thumb) {
        HomeActivity home = home();
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                detailIntent(home, MovieDetailActivity.class, id, category, thumb)).setup().get();
        await("the detail of " + id, () -> detail.findViewById(R.id.movie_detail_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps the item of the list whose view shows the given text. */
    static void clickItem(RecyclerView list, String text) {
        // Rows exist only after the adapter has its data and a layout pass has run, so the scan is
        // retried while the looper idles. A null result keeps waiting, and only attached children
        // are searched, so a row scrolled out of view is never found.
        View item = await("'" + text + "' in the list", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        });
        // The click goes to the row's root view, not to the TextView that matched.
        item.performClick();
    }

    static boolean shows(View view, String text) {
        // contentEquals compares characters, so styled text matches too. The whole text must
        // match: "Harbor Lights" is not found in a single TextView showing "Harbor Lights 2020".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Robolectric's native graphics mode measures and draws views with real rendering rather than
     * the legacy shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void serverDetailShowsTheTitleAndASeeAlsoTapOpensThatTitle() {
        MovieDetailActivity detail = openDetail(204, 2, "/cf_thumb.jpg");
        assertEquals("Cold Files North", text(detail, R.id.tv_name));
        // The line is built as "• year • runtime". Genres are each written as "• name " with a
        // trailing space, so Drama and Thriller give "• Drama • Thriller ".
        assertEquals("• 2022 • 55 min", text(detail, R.id.tv_year_and_duration));
        assertEquals("• IMDb: 7.8", text(detail, R.id.tv_imdb));
        assertEquals("• Drama • Thriller ", text(detail, R.id.tv_genres));
        // A count of 1 uses the singular "Poster"; the TMDB test below expects "2 Posters".
        assertEquals("1 Poster", text(detail, R.id.tvPostersCount));
        assertEquals("1 Backdrop", text(detail, R.id.tvBackdropsCount));
        TextView description = detail.findViewById(R.id.tv_movie_description);
        // The text ends in "..." only once the shortening has run, so anything else returns null
        // and keeps await waiting.
        String shortened = await("the shortened description", () -> description.getText().toString().endsWith("...")
                ? description.getText().toString() : null);
        description.performClick();
        String full = description.getText().toString();
        System.out.println("shortened: " + shortened + "\nafter a tap: " + full);
        // The expanded text must be longer than the shortened one and end with the description's
        // real last words.
        assertTrue(full.length() > shortened.length() && full.endsWith("back to their own station."));
        // itemTexts joins a row's visible texts with spaces, so "Season 1" and "2022" give "Season
        // 1 2022".
        assertEquals("Season 1 2022", itemTexts(detail.findViewById(R.id.rvListSeasonMovies)));
        assertEquals("Trailer", itemTexts(detail.findViewById(R.id.rv_trailers)));
        RecyclerView seeAlso = detail.findViewById(R.id.rvListSeeAlsoMovies);
        assertEquals("Harbor Lights 2020", itemTexts(seeAlso));
        clickItem(seeAlso, "Harbor Lights");
        // Robolectric only records the started intent, so the test checks its class and id and
        // then builds the new detail itself.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201L, next.getLongExtra("movie_id", 0));
        MovieDetailActivity other = Robolectric.buildActivity(MovieDetailActivity.class, next).setup().get();
        await("Harbor Lights", () -> "Harbor Lights".equals(text(other, R.id.tv_name)));
    }

    @Test
    public void discoveryDetailFromTmdbWithPagedRecommendations() {
        // With discovery_type 1 and no data_type, the detail comes from the TMDB stub: the score
        // is labelled "TMDB Score", the full release date is shown instead of the year alone, and
        // see-also is hidden in favour of paged recommendations.
        HomeActivity home = home();
        // as TheMovieMovieFragment.onMovieClick builds it
        Intent intent = new Intent(home, MovieDetailActivity.class);
        intent.putExtra("movie_id", 5002L);
        intent.putExtra("category_id", 1);
        intent.putExtra("numberOfTabs", 2);
        intent.putExtra("discovery_type", 1);
        intent.putExtra("thumb_url", "/t5002.jpg");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        await("the detail", () -> detail.findViewById(R.id.movie_detail_content).getVisibility() == View.VISIBLE);
        assertEquals("Starlight Run", text(detail, R.id.tv_name));
        assertEquals("• 2021-08-13 • 124 min", text(detail, R.id.tv_year_and_duration));
        assertEquals("• TMDB Score: 6.9", text(detail, R.id.tv_imdb));
        assertEquals("• Action • Science Fiction ", text(detail, R.id.tv_genres));
        assertEquals("Two couriers race a dying star across the outer colonies.", text(detail, R.id.tv_movie_description));
        assertEquals("2 Posters", text(detail, R.id.tvPostersCount));
        assertEquals("1 Backdrop", text(detail, R.id.tvBackdropsCount));
        assertEquals("Teaser | Trailer", itemTexts(detail.findViewById(R.id.rv_trailers)));
        assertEquals(View.GONE, detail.findViewById(R.id.ln_see_also_layout).getVisibility());
        RecyclerView recommendations = detail.findViewById(R.id.lnDiscoveryRecommendation).findViewById(R.id.rvListMovies);
        // The first page holds 5 titles. Scrolling far along x moves the horizontal list to its
        // end, which is expected to load the next page and bring the count to 7.
        await("the first page", () -> recommendations.getAdapter().getItemCount() == 5);
        recommendations.scrollBy(100000, 0);
        await("the second page", () -> recommendations.getAdapter().getItemCount() == 7);
    }

    @Test
    public void discoveryDetailOfATvShowListsSeasonsThatDoNotOpen() {
        HomeActivity home = home();
        // as TheMovieRecommendationsFragment.onMovieClick builds it for a TV show
        Intent intent = new Intent(home, MovieDetailActivity.class);
        intent.putExtra("movie_id", 6001L);
        intent.putExtra("category_id", 2);
        intent.putExtra("numberOfTabs", 3);
        intent.putExtra("discovery_type", 1);
        intent.putExtra("thumb_url", "/t6001.jpg");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        // The wait is on the name here, since it shows up once the TMDB answer is in.
        await("the detail", () -> "Harbor Lights".equals(text(detail, R.id.tv_name)));
        assertEquals("• TMDB Score: 8.0", text(detail, R.id.tv_imdb));
        assertEquals("• Drama • Crime ", text(detail, R.id.tv_genres));
        RecyclerView seasons = detail.findViewById(R.id.rvListSeasonMovies);
        assertEquals("Season 1 2020 | Season 2 2021", itemTexts(seasons));
        RecyclerView recommendations = detail.findViewById(R.id.lnDiscoveryRecommendation).findViewById(R.id.rvListMovies);
        // itemTexts already waits for rows; the outer await also retries until the joined text is
        // non-null.
        assertEquals("Cold Files North 2022 | Family Recipes 2019", await("the recommendations", () -> itemTexts(recommendations)));
        clickItem(seasons, "Season 1");
        // Seasons of a TMDB-sourced show are listed, but tapping one starts no activity.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aSeasonWithNoAiredEpisodeIsLeftOutOfTheSeasonsRow() {
        // The stub's title 202 has a season without an aired episode, and only the other season
        // may reach the row.
        MovieDetailActivity detail = openDetail(202, 2, "/os_thumb.jpg");
        assertEquals("Season 1 2021", itemTexts(detail.findViewById(R.id.rvListSeasonMovies)));
    }

    @Test
    public void tvModeOpensTheSimplifiedDetailWithItsMenu() {
        // Storage is granted first so the favourite can be saved. The UI mode is set to television
        // before Home exists, so isTvMode is true and Home's click opens the simplified detail,
        // which follow checks.
        grantStorage();
        shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        HomeActivity home = home();
        clickItem(home.findViewById(R.id.rvListMovies), "Starlight Run");
        MovieDetailSimplifyActivity detail = follow(home, MovieDetailSimplifyActivity.class);
        await("the detail", () -> "Starlight Run".equals(text(detail, R.id.tv_name)));
        assertEquals("• 2021 • 124 min", text(detail, R.id.tv_year_and_duration));
        assertEquals("• IMDb: 6.8", text(detail, R.id.tv_imdb));
        assertEquals("Teaser | Trailer", itemTexts(detail.findViewById(R.id.rv_trailers)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_watch_now).getVisibility());
        Menu menu = ((Toolbar) detail.findViewById(R.id.movie_detail_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.item_play).isVisible());
        assertTrue(shadowOf(detail).clickMenuItem(R.id.item_favorite));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, shadowOf(menu.findItem(R.id.item_favorite).getIcon()).getCreatedFromResId());
        // Index 0 means title 102 is the first entry of the favourites read back from storage.
        assertEquals(0, ExternalStorageUtils.indexOfById(102, ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.FAVORITE, false)));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheTitle() {
        // Storage is mounted but not granted: the detail asks for it with request code 2, and
        // allowStorage grants it and delivers the result.
        mountStorage();
        MovieDetailActivity detail = openDetail(101, 1, "/qh_thumb.jpg");
        allowStorage(detail, 2);
        View button = detail.findViewById(R.id.favoriteButton);
        assertEquals(R.drawable.ic_unfavorite, favouriteIcon(detail));
        button.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, favouriteIcon(detail));
        List<Movie> favourites = ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.FAVORITE, false);
        assertEquals("The Quiet Harbor", favourites.get(0).getName());
        // Adding sends a FAVORITE_RECEIVER broadcast; after the removal below the application
        // holds 2 broadcasts in total.
        assertEquals("FAVORITE_RECEIVER", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        MovieDetailActivity again = Robolectric.buildActivity(MovieDetailActivity.class,
                detailIntent(detail, MovieDetailActivity.class, 101, 1, "/qh_thumb.jpg")).setup().get();
        // A second detail for the same id reads the saved favourite, so its icon starts filled.
        assertEquals(R.drawable.ic_favorite, favouriteIcon(again));
        // Idling the looper lets ButterKnife accept clicks again after the earlier click.
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.favoriteButton).performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unfavorite, favouriteIcon(again));
        // -1 means id 101 is no longer among the saved favourites.
        assertEquals(-1, ExternalStorageUtils.indexOfById(101, ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.FAVORITE, false)));
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    static int favouriteIcon(MovieDetailActivity detail) {
        // The shadow reports which drawable resource the image was created from, which is how
        // filled and empty icons are told apart.
        ImageView icon = detail.findViewById(R.id.favoriteButton).findViewById(R.id.imvFavorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trailerOpensYouTubeAndBackdropsOpenTheImageViewer() throws Exception {
        grantStorage();
        MovieDetailActivity detail = openDetail(102, 1, "/sr_thumb.jpg");
        clickItem(detail.findViewById(R.id.rv_trailers), "Trailer");
        // With no resolver check, the YouTube app intent "vnd.youtube:" plus the trailer key is
        // the one started.
        assertEquals("vnd.youtube:srTrailer02", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.imv_media_backdrops).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The backdrop viewer switches the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        TextView counter = detail.findViewById(R.id.tvImagesCount);
        ViewPager pager = detail.findViewById(R.id.vpImagesViewer);
        // The counter is the 1-based position over the total: page index 1 shows "2/3".
        assertEquals("1/3", counter.getText().toString());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/3", counter.getText().toString());
        View page = pager.findViewWithTag("IMAGE_VIEWER_1");
        detail.findViewById(R.id.rlImvAdjust).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pages are compared by reference: a different view with the same tag means the adjust
        // button rebuilt the page.
        assertTrue(page != pager.findViewWithTag("IMAGE_VIEWER_1"));

        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        detail.findViewById(R.id.rlImvDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
        // The download asks for the image's original-size URL.
        assertEquals("https://image.tmdb.org/t/p/original/sr_b2.jpg", shadowOf(lastRequest(downloads)).getUri().toString());

        detail.findViewById(R.id.rlImvShare).performClick();
        assertEquals("Downloading to share...", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = lastRequest(downloads);
        // The test plays DownloadManager's part: it writes a one-byte file at the request's
        // destination, marks the request successful and sends ACTION_DOWNLOAD_COMPLETE with its
        // id, after which the screen starts a chooser.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The file is shared through the FileProvider content URI, with the space in the folder
        // name encoded as %20.
        assertEquals("content://com.peltavex.megaplay.fileprovider/downloads/MegaPlay/MegaPlay%20Images/sr_b2.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void trailerFallsBackToTheWebPageWithoutTheYouTubeApp() {
        MovieDetailActivity detail = openDetail(102, 1, "/sr_thumb.jpg");
        // With activity checks on, starting an intent that nothing resolves fails, so the YouTube
        // app intent cannot open and only the web URL, given a resolver, can.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=srTeaser01"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser());
        clickItem(detail.findViewById(R.id.rv_trailers), "Teaser");
        assertEquals(web.getData(), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void playOpensGetLinkAndASeasonTapOpensItsEpisodes() {
        MovieDetailActivity movie = openDetail(101, 1, "/qh_thumb.jpg");
        movie.findViewById(R.id.fabPlay).performClick();
        Intent play = shadowOf(movie).getNextStartedActivity();
        assertEquals(GetLinkActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101L, play.getLongExtra("movie_id", 0));
        assertEquals("The Quiet Harbor", play.getStringExtra("movie_name"));
        assertEquals("/qh_thumb.jpg", play.getStringExtra("movie_thumb"));
        assertEquals(1, play.getIntExtra("movie_category", 0));
        assertEquals("tt9000101", play.getStringExtra("movie_imdb"));
        // A movie's play intent carries no season or episode extras.
        assertTrue(!play.hasExtra("season") && !play.hasExtra("episode"));
        GetLinkActivity links = Robolectric.buildActivity(GetLinkActivity.class, play).setup().get();
        RecyclerView linkList = links.findViewById(R.id.rvListMovieLinks);
        // The link list counts as loaded once it has an adapter with at least one item.
        await("the play links of the movie's key", () -> linkList.getAdapter() != null && linkList.getAdapter().getItemCount() > 0);

        MovieDetailActivity show = Robolectric.buildActivity(MovieDetailActivity.class,
                detailIntent(movie, MovieDetailActivity.class, 201, 2, "/hl_thumb.jpg")).setup().get();
        clickItem(show.findViewById(R.id.rvListSeasonMovies), "Season 2");
        Intent episodes = shadowOf(show).getNextStartedActivity();
        assertEquals(EpisodesActivity.class.getName(), episodes.getComponent().getClassName());
        // The season's id, thumb and the show's imdb id come from the stub data for title 201.
        assertEquals(2012, episodes.getIntExtra("season_selected_id", 0));
        assertEquals("/hl_s2.jpg", episodes.getStringExtra("season_thumb"));
        assertEquals("tt9000201", episodes.getStringExtra("imdb"));
    }

    @Test
    public void anUnknownIdShowsTheCannotGetDataMessage() {
        HomeActivity home = home();
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                detailIntent(home, MovieDetailActivity.class, 999, 1, "")).setup().get();
        // The method reference returns the latest toast's text and null until a toast exists, so
        // await waits for the first message.
        String toast = await("the message", ShadowToast::getTextOfLatestToast);
        System.out.println("unknown id 999: " + toast);
        assertEquals("Cannot get movie detail", toast);
        assertEquals(View.GONE, detail.findViewById(R.id.loadingDialog).getVisibility());
        // On failure, both the loading view and the content are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.movie_detail_content).getVisibility());
    }

    /** After the start, Android reopens the detail in a new process (no token yet) while the config server is down. */
    @Test
    public void aDetailReopenedWithTheConfigServerDownShowsTheMessage() throws Exception {
        HomeActivity home = home();
        // endProcess drops the singletons, as a new process would. commit is synchronous, so the
        // stored config URL is changed before the detail reads it.
        endProcess();
        home.getSharedPreferences("MOVIE_STORE_PREF", Context.MODE_PRIVATE).edit().putString("app_config_url", "http://127.0.0.1:9/").commit();
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class,
                detailIntent(home, MovieDetailActivity.class, 101, 1, "/qh_thumb.jpg")).setup().get();
        await("the message", () -> "Cannot get movie detail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, detail.findViewById(R.id.loadingDialog).getVisibility());
    }

    static DownloadManager.Request lastRequest(DownloadManager downloads) {
        DownloadManager.Request last = null;
        // Request ids 0 to 19 are scanned and the last non-null one is kept, so this is the newest
        // of up to 20 requests, or null when there are none.
        for (long id = 0; id < 20; id++) {
            last = shadowOf(downloads).getRequest(id) != null ? shadowOf(downloads).getRequest(id) : last;
        }
        return last;
    }

    static ResolveInfo browser() {
        // An activity with package and application info filled is enough for the shadow package
        // manager to resolve the web intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.browser";
        info.activityInfo.name = "org.example.browser.Browser";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "org.example.browser";
        return info;
    }

    /** The texts each item of a list shows, items joined by " | ". */
    static String itemTexts(RecyclerView list) {
        return await("the items of the list", () -> {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getChildAt(i), texts);
                items.add(String.join(" ", texts));
            }
            // null while no rows exist keeps await waiting; a row with no visible text still adds
            // an empty entry.
            return items.isEmpty() ? null : String.join(" | ", items);
        });
    }

    static void collectTexts(View view, List<String> texts) {
        // Only visible TextViews with text are collected, in depth-first order, which follows the
        // order the views appear in the tree.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
