package com.peltavex.megaplay;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.activities.Episodes.EpisodesActivity;
import com.peltavex.megaplay.activities.Favorite.FavoriteActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.activities.Search.SearchActivity;
import com.peltavex.megaplay.activities.Settings.SettingsActivity;
import com.peltavex.megaplay.activities.TVCalendar.TVCalendarActivity;
import com.peltavex.megaplay.activities.VideoPlayer.JZVideoPlayer;
import com.peltavex.megaplay.activities.VideoPlayer.LocalPlayerActivity;
import com.peltavex.megaplay.activities.VideoPlayer.VideoPlayerActivity;
import com.peltavex.megaplay.models.request.payload.IdName;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Every activity of the manifest opens, with the extras its callers send, after the start. */
public class ActivitiesTest extends AppTest {

    @Test
    public void everyActivityOfTheManifestOpens() {
        HomeActivity home = home();

        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent(home, SearchActivity.class).putExtra("data_type", "films"));
        intents.add(new Intent(home, MovieDetailActivity.class).putExtra("movie_id", 101L)
                .putExtra("category_id", 1).putExtra("data_type", "films"));
        intents.add(new Intent(home, MovieDetailSimplifyActivity.class).putExtra("movie_id", 201L)
                .putExtra("category_id", 2).putExtra("data_type", "films"));
        EpisodesActivity.launch(home, 0, "tt0000001", null, Collections.emptyList());
        intents.add(shadowOf(home).getNextStartedActivity());
        GetLinkActivity.start(home, 101L, "The Quiet Harbor", null,
                Collections.singletonList(new IdName(101L, "movie-101")), 1, "tt0000001", -1, -1);
        intents.add(shadowOf(home).getNextStartedActivity());
        intents.add(new Intent(home, TVCalendarActivity.class));
        intents.add(new Intent(home, FavoriteActivity.class));
        intents.add(new Intent(home, DownloadActivity.class));
        intents.add(new Intent(home, SettingsActivity.class));
        intents.add(new Intent(home, JZVideoPlayer.class).putExtra("video_url", baseUrl + "files/trailer.mp4")
                .putExtra("video_name", "Trailer"));
        intents.add(new Intent(home, VideoPlayerActivity.class).putExtra("url", baseUrl + "files/embed"));
        intents.add(new Intent(home, LocalPlayerActivity.class).setAction("com.google.android.exoplayer.demo.action.VIEW")
                .setData(Uri.parse(baseUrl + "files/trailer.mp4")).putExtra("name", "Trailer"));

        for (Intent intent : intents) {
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            await(activity.getClass().getSimpleName() + " to settle", () -> true);
            System.out.println("Opened " + activity.getClass().getSimpleName());
            assertFalse(activity.getClass().getSimpleName() + " finished", activity.isFinishing());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
