/*
 * Starts LocalPlayerActivity under Robolectric with intents that carry the VIEW action, a media
 * URI and a "name" title. It then reads the ExoPlayer instance from the activity's PlayerView to
 * check what was prepared, where playback stands, and how swipes change screen brightness, music
 * volume and position. Playback advances with the looper clock, so awaitPlayer steps the main
 * looper by 100 ms per poll while it waits. Every controller made by start is kept in started and
 * taken through pause, stop and destroy after each test. Media come from the stub server at
 * baseUrl: a 60 s mp4 and an HLS playlist.
 */
package com.peltavex.megaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;
import com.peltavex.megaplay.activities.VideoPlayer.LocalPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The local player (issue 11): LocalPlayerActivity started by the intents its code reads (the
 * VIEW action with a data URI and the title in "name").
 */
public class LocalPlayerTest extends AppTest {

    /**
     * The action the activity accepts. With any other action it shows a toast and prepares
     * nothing, as unknownActionPlaysNothing checks.
     */
    private static final String VIEW = "com.google.android.exoplayer.demo.action.VIEW";

    /** The players a test started; a player left playing would post to the next test's main looper. */
    private final List<ActivityController<LocalPlayerActivity>> started = new ArrayList<>();

    private ActivityController<LocalPlayerActivity> start(Intent intent) {
        // setClass directs the intent to the activity and keeps its action, data and extras. setup
        // then runs the lifecycle up to resumed.
        intent.setClass(RuntimeEnvironment.getApplication(), LocalPlayerActivity.class);
        ActivityController<LocalPlayerActivity> controller = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup();
        started.add(controller);
        return controller;
    }

    /** Each started player is closed, which releases it, as leaving the screen does. */
    @After
    public void closePlayers() {
        for (ActivityController<LocalPlayerActivity> controller : started) {
            // Stopping before destroying follows the normal exit order, so each player is released
            // before the next test's looper runs.
            controller.pause().stop().destroy();
        }
    }

    /**
     * A play intent is the VIEW action, the URI as data and the title in the "name" extra.
     */
    private LocalPlayerActivity play(String uri, String title) {
        return start(new Intent(VIEW, Uri.parse(uri)).putExtra("name", title)).get();
    }

    private static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
    }

    /** Like await, letting the clock run: the player's thread works by the clock. */
    private static <T> T awaitPlayer(String what, Supplier<T> condition) {
        return await(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.get();
        });
    }

    /** The HLS playlist's 60 s timeline has reached the player. */
    private static void awaitPlaylist(Player player) {
        // Both conditions are required: an HLS manifest is present and the timeline is the full
        // 60000 ms.
        awaitPlayer("the playlist", () -> player.getCurrentManifest() instanceof HlsManifest && player.getDuration() == 60000);
    }

    /** A finger going down at (x, y) and moving by (dx, dy), lifted a second later. */
    private static void swipe(View view, float x, float y, float dx, float dy) {
        // All four events share one down time. The move is split into two equal steps 50 ms apart,
        // and the lift comes at 150 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Running the looper for a second lets delayed work triggered by the gesture, such as
        // hiding the controls, take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View view) {
        // A tap is a swipe of zero length at the view's centre.
        swipe(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, 0);
    }

    @Test
    public void videoFilesArePreparedInExoPlayer() throws Exception {
        // served by the stub server: the 60 s clip, by the progressive source
        LocalPlayerActivity served = play(baseUrl + "files/video.mp4", "Harbor Lights S1E1");
        Player player = player(served);
        awaitPlayer("the file ready", () -> player.getPlaybackState() == Player.STATE_READY);
        System.out.println("Title " + text(served, R.id.tv_video_title) + ", item " + player.getCurrentMediaItem().playbackProperties.uri
                + ", state " + player.getPlaybackState() + ", " + player.getDuration() + " ms");
        assertEquals("Harbor Lights S1E1", text(served, R.id.tv_video_title));
        assertEquals(baseUrl + "files/video.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(60000, player.getDuration());

        // a local file: first the storage permission, then the same source
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "local.mp4");
        try (InputStream in = new URL(baseUrl + "files/video.mp4").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LocalPlayerActivity local = play(Uri.fromFile(file).toString(), "Local copy");
        // A file URI first makes the activity request storage permission. Until that is granted
        // the timeline stays empty, so nothing is prepared.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(local).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(player(local).getCurrentTimeline().isEmpty());
        // Once permission is granted, the same progressive source prepares the local copy.
        allowStorage(local, 0);
        awaitPlayer("the local file ready", () -> player(local).getPlaybackState() == Player.STATE_READY);
        System.out.println("Local file " + player(local).getCurrentMediaItem().playbackProperties.uri
                + ": state " + player(local).getPlaybackState() + ", " + player(local).getDuration() + " ms");
        assertEquals(60000, player(local).getDuration());

        // an HLS playlist
        LocalPlayerActivity hls = play(baseUrl + "files/video.m3u8", "Harbor Lights (HLS)");
        // The playlist's manifest and duration arrive before the player reports ready.
        awaitPlaylist(player(hls));
        awaitPlayer("the playlist ready", () -> player(hls).getPlaybackState() == Player.STATE_READY);
        System.out.println("HLS: " + ((HlsManifest) player(hls).getCurrentManifest()).mediaPlaylist.segments.size()
                + " segments, state " + player(hls).getPlaybackState() + ", " + player(hls).getDuration() + " ms");
    }

    @Test
    public void gesturesSetBrightnessVolumeAndPositionAndTapTogglesTheControls() {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int writeSettings = 23; // AppOpsManager.OP_WRITE_SETTINGS
        // MODE_ERRORED means the app starts without the write-settings right, which makes
        // BrightnessManager show its request dialog.
        shadowOf(appOps).setMode(writeSettings, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The starting values are brightness 51 and music volume 3. The swipe results below are
        // counted from these.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        LocalPlayerActivity activity = play(baseUrl + "files/video.m3u8", "Harbor Lights (HLS)");
        awaitPlaylist(player(activity));
        // Gestures are sent only after the buffering view is gone, so they reach the player view.
        awaitPlayer("the player to stop buffering", () -> activity.findViewById(R.id.buffering_dialog).getVisibility() == View.GONE);
        View screen = activity.findViewById(R.id.player_view);
        int w = screen.getWidth(), h = screen.getHeight();

        // BrightnessManager asks for the write-settings permission; the user allows it in Settings
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Alert Dialog");
        assertEquals("Request Permission for writing settings", ((TextView) ask.getView().findViewById(R.id.tvMessage)).getText().toString());
        // The positive button starts the system settings screen for a result. The grant is applied
        // to the app op before the result is delivered.
        ask.getView().findViewById(R.id.btnPositive).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        shadowOf(appOps).setMode(writeSettings, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        // left half, up by half the height: brightness 51 + 255 / 2
        swipe(screen, w / 4f, h * 0.75f, 0, -h / 2f);
        int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        System.out.println("Brightness " + brightness + " shown " + text(activity, R.id.tv_brightness_progress));
        // Half of 255 is 127 in integer division, so the brightness goes from 51 to 178.
        assertEquals(51 + 127, brightness);
        // right half, up by half the height: volume 3 + max / 2
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        swipe(screen, w * 0.75f, h * 0.75f, 0, -h / 2f);
        System.out.println("Volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + max + " shown " + text(activity, R.id.tv_volume_progress));
        // Integer halving applies again. If max were 15, the volume would go from 3 to 3 + 7 = 10.
        assertEquals(3 + max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // to the right by a quarter of the width: 120 s / 4 later (paused, so that the clip stays there)
        player(activity).pause();
        long from = player(activity).getCurrentPosition();
        swipe(screen, w / 4f, h / 2f, w / 4f, 0);
        System.out.println("Seek shown " + text(activity, R.id.tv_seeking_progress) + ", position " + from + " -> " + player(activity).getCurrentPosition());
        // A quarter of the width maps to a quarter of 120 s, which is exactly 30000 ms.
        assertEquals(from + 30000, player(activity).getCurrentPosition());
        // the paused player shows its controls again once it is ready at the new position
        awaitPlayer("the player ready after the seek", () -> player(activity).getPlaybackState() == Player.STATE_READY);

        View toolbar = activity.findViewById(R.id.toolbar);
        int before = toolbar.getVisibility();
        // The first tap flips the toolbar's visibility and the second restores it, whichever state
        // it started in.
        tap(screen);
        int after = toolbar.getVisibility();
        tap(screen);
        System.out.println("Controls: " + before + " -> " + after + " -> " + toolbar.getVisibility());
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, after);
        assertEquals(before, toolbar.getVisibility());
    }

    @Test
    public void comingBackResumesAtTheKeptPositionAndBackAsksFirst() {
        ActivityController<LocalPlayerActivity> controller = start(new Intent(VIEW, Uri.parse(baseUrl + "files/video.m3u8")).putExtra("name", "Harbor Lights"));
        LocalPlayerActivity activity = controller.get();
        awaitPlaylist(player(activity));
        // The 42000 ms position must survive pause and stop and then restart, start and resume.
        // That means it is kept and restored, not reset to the start.
        player(activity).seekTo(42000);
        controller.pause().stop();
        controller.restart().start().resume();
        System.out.println("Back at " + player(activity).getCurrentPosition() + " ms");
        assertEquals(42000, player(activity).getCurrentPosition());

        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.confirm_exit_app), shadowOf(confirm).getMessage().toString());
        // Back only shows the confirmation. The activity does not finish until the positive button
        // is clicked.
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownActionPlaysNothing() {
        // The intent has no "name" extra. The toast repeats the rejected action, and the timeline
        // stays empty.
        LocalPlayerActivity activity = start(new Intent("org.example.PLAY", Uri.parse(baseUrl + "files/video.mp4"))).get();
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals("Unexpected intent action: org.example.PLAY", ShadowToast.getTextOfLatestToast());
        assertTrue(player(activity).getCurrentTimeline().isEmpty());
    }
}
