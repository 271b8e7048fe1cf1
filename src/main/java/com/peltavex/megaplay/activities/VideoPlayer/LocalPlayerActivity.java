/*
 * Plays one or more media URIs passed in the starting intent, optionally with DRM, in a fullscreen
 * ExoPlayer view, and maps touch gestures on that view to screen brightness, a volume bar and
 * seeking. onCreate binds the views and installs the gesture and visibility listeners; the
 * lifecycle callbacks then build the player in initializePlayer and drop it in releasePlayer.
 * releasePlayer and the error listener store the play-when-ready flag, window index and position
 * in fields, and the next initializePlayer reads them back to restore playback. The gesture
 * listener records start values in onDown, and each scroll event computes a new value from them
 * through computeSwipeDelta.
 */
package com.peltavex.megaplay.activities.VideoPlayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.customs.gesture.SwipeTouchListener;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.BrightnessManager;
import com.peltavex.megaplay.utilities.VolBar;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the player view's playback preparer, so the view's retry action calls
 * preparePlayback, and as its controller visibility listener, so the toolbar and system bars
 * follow the controls.
 */
public class LocalPlayerActivity  extends AppCompatActivity implements PlaybackPreparer, PlayerControlView.VisibilityListener {

    @BindView(R.id.root) FrameLayout root;
    @BindView(R.id.tv_video_title) TextView tvVideoTitle;
    @BindView(R.id.img_back) View imvBack;
    @BindView(R.id.toolbar) View toolbar;

    @BindView(R.id.imv_brightness) ImageView imvBrightness;
    @BindView(R.id.p_bar_brightness) ProgressBar pBarBrightness;
    @BindView(R.id.tv_brightness_progress) TextView tvBrightnessProgress;
    @BindView(R.id.brightness_container) View brightnessContainer;

    @BindView(R.id.imv_volume) ImageView imvVolume;
    @BindView(R.id.p_bar_volume) VolBar pBarVolume;
    @BindView(R.id.tv_volume_progress) TextView tvVolumeProgress;
    @BindView(R.id.volume_container) View volumeContainer;

    @BindView(R.id.buffering_dialog) View bufferingDialog;

    @BindView(R.id.seeking_container) View seekingContainer;
    @BindView(R.id.imv_seeking) ImageView imvSeeking;
    @BindView(R.id.tv_seeking_progress) TextView tvSeekingProgress;

    /**
     * Releases the ButterKnife view bindings in onDestroy.
     */
    private Unbinder unbinder;
    private PlayerView playerView;
    /**
     * Refreshed in onConfigurationChanged; used both as padding in applyFullscreenLayout and as
     * the dead margin at the view edges where swipes are ignored.
     */
    private int navigationBarHeight = 0;
    private int statusBarHeight = 0;
    /**
     * Brightness and volume bar progress captured in onDown, so each scroll event sets an absolute
     * level from where the gesture began rather than adding to the last step.
     */
    private int startBrightness = 0;
    private int startVolume = 0;
    /**
     * Set by the player listener while the player is buffering; while the buffering indicator it
     * drives is visible, every swipe handler does nothing.
     */
    private boolean isBuffering = false;

    private com.google.android.exoplayer2.SimpleExoPlayer player;
    private DrmSessionManager drmSessionManager;


    DefaultTrackSelector trackSelector;
    private Handler mainHandler;
    private TrackGroupArray lastSeenTrackGroupArray;

    /**
     * Set on a player error and cleared after a successful prepare; while set, position
     * discontinuities keep updating the saved resume state.
     */
    private boolean inErrorState;
    private BrightnessManager brightnessUtils;

    /**
     * Chosen in onDown by which half of the view the touch started in; a vertical scroll acts only
     * while the finger stays in that same half.
     */
    private SwipeTouchListener.SwipeTarget currentVerticalType;

    /**
     * Seek distance in seconds for a horizontal swipe across the full player width.
     */
    private static final int LIMIT_SEEK_TIME = 120;

    /**
     * Passed to player.setPlayWhenReady when a player is built; releasePlayer copies the old
     * player's flag here so a paused video stays paused after the activity returns.
     */
    private boolean shouldAutoPlay;
    /**
     * Window index to seek to on the next prepare, or -1 for none (see clearResumePosition).
     */
    private int resumeWindow;
    private long resumePosition;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        navigationBarHeight = AppUtils.getNavigationBarHeight(this);
        statusBarHeight = AppUtils.getStatusBarHeight(this);

        // A fresh activity starts playing at once from the default position; onNewIntent resets
        // the same two values.
        shouldAutoPlay = true;
        clearResumePosition();
        // Built once with the shared bandwidth meter and used for every media source;
        // initializePlayer depends on it being set here first.
        mediaDataSourceFactory = createDataSourceFactory( /* useBandwidthMeter= */ true);
        mainHandler = new Handler();
        // The cookie manager becomes the process-wide default for java.net cookie handling; it is
        // set only when a different handler is installed, so repeated onCreate calls reuse the one
        // static instance.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        setContentView(R.layout.activity_local_player);

        // Must run before any bound field is used below; binding fills the @BindView fields from
        // the layout set just above.
        unbinder = ButterKnife.bind(this);

        // The back arrow clears the buffering flag and then goes through the same exit
        // confirmation as the system back key.
        imvBack.setOnClickListener(v -> {
            isBuffering = false;
            onBackPressed();
        });
        // 亮度........
        brightnessUtils = new BrightnessManager(this);
        // brightnessUtils has to exist first, because the bar is seeded from its current
        // brightness.
        syncBrightnessBar();
        playerView = findViewById(R.id.player_view);
        // The gesture listener reads playerView's width and height on each event, so the view must
        // be assigned before touches arrive.
        playerView.setOnTouchListener(new VideoGestureListener(this));
        playerView.setAspectRatioListener(new PlayerControlListener(this));
        playerView.setControllerVisibilityListener(this);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        playerView.requestFocus();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks test Util.SDK_INT against 23. Above 23 the player is built in onStart; otherwise it
        // is built in onResume. onResume also rebuilds it whenever it was released.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player and its resources stay alive until onStop releases them.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing here saves the resume state, and the next onStart or onResume builds a new
        // player from it.
        releasePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The navigation bar height is queried again because the padding and the gesture edge
        // margins depend on it. The player view is reset to fill its parent, and showSystemUi
        // hides the system bars and clears the root padding.
        navigationBarHeight = AppUtils.getNavigationBarHeight(this);
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) playerView.getLayoutParams());
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        showSystemUi();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old player is released before the new intent is stored. The following onResume finds
        // player null and builds a new player from this intent, starting from the default position
        // because the resume state is cleared.
        releasePlayer();
        shouldAutoPlay = true;
        clearResumePosition();
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A grant retries initializePlayer, which returns
        // early while it is requesting storage permission; a denial shows a message and closes the
        // activity.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
            // With request code REQUEST_WRITE_SETTINGS (0), the write-settings state is also
            // refreshed in the brightness manager.
            if (requestCode == REQUEST_WRITE_SETTINGS) {
                handleWriteSettingsResult(requestCode);
            }
        } else {
            showMessage(R.string.storage_permission_denied);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // See whether the player view wants to handle media or DPAD keys events.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every request code; handleWriteSettingsResult checks the code itself and
        // updates the stored permission flag in either case.
        handleWriteSettingsResult(requestCode);
    }

    @Override
    public void onBackPressed() {
        // The activity is left only through the dialog's positive button, which calls the default
        // back handling; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.confirm_exit_app));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> super.onBackPressed());
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bindings exist only if onCreate reached ButterKnife.bind, hence the null check.
        if (unbinder != null)
            unbinder.unbind();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int time) {
        return String.format("%02d:%02d:%02d", TimeUnit.SECONDS.toHours(time),
                TimeUnit.SECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(time)),
                TimeUnit.SECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time))
        );
    }

    /**
     * Translates SwipeTouchListener callbacks into brightness, volume and seek changes; all state
     * it uses lives in the enclosing activity's fields.
     */
    private class VideoGestureListener extends SwipeTouchListener {

        VideoGestureListener(Context context) {
            super(context);
        }

        @Override
        public void onSingleTap() {
            // The branch follows the toolbar visibility, which onVisibilityChange keeps in step with the
            // controller visibility.
            if (playerView != null && toolbar != null) {
                if (toolbar.getVisibility() == View.GONE) {
                    playerView.showController();
                } else {
                    playerView.hideController();
                }
            }
        }

        @Override
        public void onDown(MotionEvent event) {
            // Every overlay is hidden at the start of a touch, so a later horizontal release
            // commits a seek only if a horizontal scroll has shown the seek overlay since this
            // touch began.
            brightnessContainer.setVisibility(View.GONE);
            volumeContainer.setVisibility(View.GONE);
            seekingContainer.setVisibility(View.GONE);

            // A touch exactly on the midline counts as the left half, which selects brightness.
            if (event.getX() <= (playerView.getWidth() / 2f))
                currentVerticalType = SwipeTouchListener.SwipeTarget.BRIGHTNESS;
            else
                currentVerticalType = SwipeTouchListener.SwipeTarget.VOLUME;

            startVolume = pBarVolume.getProgress();
            startBrightness = brightnessUtils.getBrightness();
        }

        @Override
        public void onVerticalScroll(MotionEvent event, float distanceX) {
            // Ignored while buffering, and when the touch's Y lies within navigationBarHeight of
            // the top or bottom edge. Each accepted step removes the pending posts of
            // hideIndicatorTask before a setter posts a new one.
            if (bufferingDialog.getVisibility() == View.GONE && (event.getY() <= (playerView.getHeight() - navigationBarHeight) && event.getY() >= navigationBarHeight)) {
                mainHandler.removeCallbacks(hideIndicatorTask);

                if (currentVerticalType == SwipeTouchListener.SwipeTarget.BRIGHTNESS && event.getX() <= (playerView.getWidth() / 2f)) {// 左侧屏幕上下滑动 亮度
                    // Without the write-settings permission the brightness is not changed; the
                    // permission request is started only when no request is already showing, so a
                    // long swipe does not stack requests.
                    if (brightnessUtils.isPermissionGranted()) {
                        // The distance is negated before scaling, so its sign is reversed relative
                        // to what SwipeTouchListener passes. With a 1000 px tall view, a negated
                        // distance of 200 and a start of 100, the new level is 100 + 200 / 1000 *
                        // 255 = 151.
                        setBrightnessLevel(computeSwipeValue(-distanceX, startBrightness, pBarBrightness));
                    } else if (!brightnessUtils.isPermissionRequestShowing()) {
                        brightnessUtils.requestWriteSettingsPermission();
                    }
                } else if (currentVerticalType == SwipeTouchListener.SwipeTarget.VOLUME && event.getX() > (playerView.getWidth() / 2f)) {// 右侧屏幕上下滑动 音量
                    setVolumeLevel(computeSwipeValue(-distanceX, startVolume, pBarVolume));
                }
            }
        }

        @Override
        public void onHorizontalRelease(MotionEvent event, float distanceX) {
            // Acts only if the seek overlay is showing, meaning a horizontal scroll was accepted
            // during this touch.
            if (bufferingDialog.getVisibility() == View.GONE && seekingContainer.getVisibility() == View.VISIBLE) {
                long seekTime = Math.max(0, player.getCurrentPosition());
                // The swipe is scaled to at most LIMIT_SEEK_TIME seconds for the full width, then
                // converted to milliseconds. With a 2000 px wide view, a distance of -500 and a
                // position of 50,000 ms, the delta is -30 s, so the target is 20,000 ms.
                seekTime = seekTime + 1000 * computeSwipeDelta(playerView.getWidth(), distanceX, 0, LIMIT_SEEK_TIME);

                // Targets below zero are set to 0, and targets past the end are set to the
                // player's duration.
                if (seekTime >= 0) {
                    if (seekTime > player.getDuration())
                        seekTime = player.getDuration();
                } else
                    seekTime = 0;

                player.seekTo(seekTime);
                seekingContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHorizontalScroll(MotionEvent event, float distanceX) {
            // Ignored while buffering, and when the touch's X lies within navigationBarHeight of
            // the left or right edge.
            if (bufferingDialog.getVisibility() == View.GONE && (event.getX() <= (playerView.getWidth() - navigationBarHeight) && event.getX() >= navigationBarHeight)) {
                seekingContainer.setVisibility(View.VISIBLE);
                // The icon follows the sign of the distance: positive shows fast forward and
                // anything else shows rewind.
                imvSeeking.setImageResource(distanceX > 0 ? R.drawable.ic_fast_forward : R.drawable.ic_fast_rewind);

                // 左右滑动快进、快退
                int forwardSeek = computeSwipeDelta(playerView.getWidth(), distanceX, 0, LIMIT_SEEK_TIME);
                // The preview works in whole seconds and never goes below zero. The committed seek
                // in onHorizontalRelease recomputes the target in milliseconds.
                int currentPosition = Math.max(0, (int) (player.getCurrentPosition() / 1000));

                int newSeekSecond;
                // For example, a position of 10 s with a delta of -30 s previews 0 instead of -20;
                // forward previews are not capped at the duration.
                if (forwardSeek < 0)
                    newSeekSecond = Math.max(0, currentPosition - Math.abs(forwardSeek));
                else
                    newSeekSecond = forwardSeek + currentPosition;

                // Shown as "target / duration", both formatted by formatTime from whole seconds.
                String timeMessage = formatTime(newSeekSecond) + " / " + formatTime((int) (player.getDuration() / 1000));
                tvSeekingProgress.setText(timeMessage);

            }
        }

    }

    // 设定亮度。
    @SuppressLint("DefaultLocale")
    private void setBrightnessLevel(int level) {
        // The bar's max is 255 (set in syncBrightnessBar), and computeSwipeValue scales swipes by
        // that same max, so levels map one to one onto bar steps.
        int max = pBarBrightness.getMax();

        brightnessContainer.setVisibility(View.VISIBLE);

        // Out-of-range values from a long swipe are clamped into 0..max before they reach the
        // brightness manager.
        if (level < 0)
            level = 0;
        else if (level > max)
            level = max;

        brightnessUtils.setBrightness(level);
        pBarBrightness.setProgress(level);

        // Integer percent, truncated: level 180 gives 18000 / 255 = 70 and the medium icon, while
        // 182 gives 71 and the maximum icon. Levels 0 to 2 give 0, which shows the minimum icon
        // and hides the text.
        int progress = (pBarBrightness.getProgress() * 100 / max);
        tvBrightnessProgress.setText(String.format("%d%%", progress));
        tvBrightnessProgress.setVisibility(View.VISIBLE);

        if (progress < 1) {
            imvBrightness.setImageResource(R.drawable.ic_brightness_minimum);
            tvBrightnessProgress.setVisibility(View.GONE);
        } else if (progress <= 70) {
            imvBrightness.setImageResource(R.drawable.ic_brightness_medium);
        } else {
            imvBrightness.setImageResource(R.drawable.ic_brightness_maximum);
        }

        // Posted on every change; the next scroll step removes it first, so only the post from the
        // last step stays pending.
        mainHandler.postDelayed(hideIndicatorTask, 2000);
    }

    //设置音量
    @SuppressLint("DefaultLocale")
    private void setVolumeLevel(int level) {

        // The volume range is whatever max the VolBar reports; the percentage and the swipe
        // scaling both use it.
        int max = pBarVolume.getMax();

        volumeContainer.setVisibility(View.VISIBLE);

        if (level < 0)
            level = 0;
        else if (level > max)
            level = max;

        // Only the bar's progress is set here; any effect on audio comes from VolBar itself.
        pBarVolume.setProgress(level);

        // Integer percent with the same icon bands as brightness: under 1 is mute with the text
        // hidden, 1 to 70 is half, above 70 is full.
        int progress = (pBarVolume.getProgress() * 100 / max);
        tvVolumeProgress.setText(String.format("%d%%", progress));
        tvVolumeProgress.setVisibility(View.VISIBLE);

        if (progress < 1) {
            imvVolume.setImageResource(R.drawable.ic_volume_mute);
            tvVolumeProgress.setVisibility(View.GONE);
        } else if (progress <= 70) {
            imvVolume.setImageResource(R.drawable.ic_volume_half);
        } else {
            imvVolume.setImageResource(R.drawable.ic_volume_full);
        }

        mainHandler.postDelayed(hideIndicatorTask, 2000);
    }


    /**
     * Compared against request codes in onRequestPermissionsResult and handleWriteSettingsResult.
     */
    private static final int REQUEST_WRITE_SETTINGS = 0;
    /**
     * One shared instance is posted by both level setters and removed in onVerticalScroll;
     * Handler.removeCallbacks drops every pending post of this same object.
     */
    Runnable hideIndicatorTask =
            new OverlayHideTask(this);
    /* 设置 / 重设置亮度  */
    private void syncBrightnessBar() {
        // Fixes the brightness scale at 0..255 and seeds the bar from the current brightness, so
        // the first swipe starts from the real value.
        pBarBrightness.setMax(255);
        pBarBrightness.setProgress(brightnessUtils.getBrightness());
    }

    @SuppressLint("InlinedApi")
    private void applyFullscreenLayout() {
        // These flags only lay out content behind the status and navigation bars without hiding
        // them, so the root is padded to keep the toolbar and controls clear of both bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int orientation = getWindowManager().getDefaultDisplay().getRotation();

        Rect padding = new Rect();
        padding.top = statusBarHeight;
        padding.left = 0;
        padding.bottom = 0;
        padding.right = 0;
        // In 90 and 270 degree rotations the navigation bar is padded on the right, otherwise at
        // the bottom; the status bar is always padded at the top.
        if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
            padding.right = navigationBarHeight;
        } else {
            padding.bottom = navigationBarHeight;
        }
        root.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    final void setLandscapeOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    final void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressLint("InlinedApi")
    final void showSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        else
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        root.setPadding(0, 0, 0, 0);
    }

    // Shows or hides the toolbar together with the player controls.
    @Override
    public void onVisibilityChange(int visibility) {
        // The toolbar takes the same visibility as the controller. Visible controls bring the
        // system bars back with padding; hidden controls hide the bars again.
        toolbar.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            applyFullscreenLayout();
        } else {
            showSystemUi();
        }
    }

    /**
     * Accepts cookies only from the server that set them; it is shared by all instances and
     * installed in onCreate.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private com.google.android.exoplayer2.upstream.DataSource.Factory mediaDataSourceFactory;

    /**
     * One meter shared by every instance; it feeds the player and the media data source factory so
     * adaptive selection has bandwidth estimates.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final String DRM_SCHEME_UUID_EXTRA = "drm_scheme_uuid";

    /**
     * Delegates to the application object, which must be a MovieApplication for the cast to work;
     * passing null leaves bandwidth out of the factory.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter)
    {
        return ((MovieApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Used only for DRM license requests, where no bandwidth meter is attached.
     */
    private HttpDataSource.Factory createHttpDataSourceFactory(boolean useBandwidthMeter)
    {
        return ((MovieApplication) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    // 播放器开始......
    @Override
    public void preparePlayback() {
        // Called by the player view's retry action; with a live player, initializePlayer only
        // prepares the media again.
        initializePlayer();
    }

    private void showMessage(int messageId) {
        showToast(getString(messageId));
    }

    private void setBufferingVisible(boolean visible) {
        if (bufferingDialog != null) {
            bufferingDialog.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void handleWriteSettingsResult(int requestCode) {
        boolean writeSettingsGranted;
        // From Android M the system write-settings switch is checked; before M, the manifest
        // permission grant is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            writeSettingsGranted = Settings.System.canWrite(this);
        else
            writeSettingsGranted = (androidx.core.content.ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED);

        // When granted for REQUEST_WRITE_SETTINGS, the bar's current progress is set again.
        if (requestCode == REQUEST_WRITE_SETTINGS && writeSettingsGranted) {
            pBarBrightness.setProgress(pBarBrightness.getProgress());
        }

        // This flag gates the brightness branch of onVerticalScroll.
        brightnessUtils.setPermissionGranted(writeSettingsGranted);
    }

    private com.google.android.exoplayer2.source.MediaSource buildMediaSource(Uri uri, String overrideExtension,
                                                               Handler handler,
                                                               MediaSourceEventListener listener) {

        // A non-empty override extension wins over the URI, e.g. "m3u8" is tested as ".m3u8";
        // otherwise the type is inferred from the URI itself.
        int type =
                TextUtils.isEmpty(overrideExtension)
                        ? Util.inferContentType(uri)
                        : Util.inferContentType("." + overrideExtension);

        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case C.TYPE_SS:
                // SmoothStreaming and DASH load chunks through the metered factory but fetch
                // manifests through a factory without the meter.
                return new SsMediaSource.Factory(
                        new com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        createDataSourceFactory(/* useBandwidthMeter= */ false))
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            case C.TYPE_DASH:
                return new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                        new com.google.android.exoplayer2.source.dash.DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        createDataSourceFactory(/* useBandwidthMeter= */ false))
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            // Any other type is played as a progressive stream; every branch attaches the same DRM
            // session manager, which may be null.
            case com.google.android.exoplayer2.C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManager(drmSessionManager).createMediaSource(uri);
            // Types outside the four handled ones fail with an exception rather than a fallback
            // source.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DrmSessionManager
    buildDrmSessionManager(UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession) throws UnsupportedDrmException {
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory( /* useBandwidthMeter= */ false));
        if (keyRequestPropertiesArray != null) {
            // The array holds key/value pairs in order; with an odd length the last element is
            // skipped, e.g. length 5 sets pairs 0/1 and 2/3 and ignores index 4.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        // Wraps the platform MediaDrm for the given scheme, sends license requests through the
        // HTTP callback and passes multiSession through.
        return new com.google.android.exoplayer2.drm.DefaultDrmSessionManager(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, multiSession);
    }

    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // The flag is reset on every state change, so any state but buffering hides the
            // buffering indicator. That indicator also blocks every swipe gesture.
            isBuffering = false;

            // Only STATE_BUFFERING sets the flag back to true.
            if (playbackState == Player.STATE_BUFFERING) {
                isBuffering = true;
            }

            setBufferingVisible(isBuffering);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // After an error, each discontinuity moves the saved window and position to where the
            // player now is, so a later retry resumes there.
            if (inErrorState) {
                saveResumeState();
            }
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            String errorString = null;

            // Only renderer errors caused by a decoder init failure get a specific message; other
            // errors show no toast.
            if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = error.getRendererException();
                if (cause instanceof com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) {
                    com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException) cause;
                    // With no codec info, no decoder was found: the message says the decoder query
                    // failed, a secure decoder was required for the MIME type, or no decoder
                    // exists for it. With codec info, the named decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }

            if (errorString != null) {
                showToast(errorString);
            }
            // A stream behind the live window restarts from the default position on the same
            // player; any other error keeps the current position for a retry through the player
            // view.
            inErrorState = true;
            if (isBehindLiveWindow(error)) {
                clearResumePosition();
                initializePlayer();
            } else {
                saveResumeState();
            }
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            // Arrays are compared by reference, so each new track group array is checked once, and
            // the unsupported video or audio warnings appear once per new array.
            if (trackGroups != lastSeenTrackGroupArray) {
                com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showMessage(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showMessage(R.string.error_unsupported_audio);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }
    }
    /**
     * Vertical swipes are scaled by the view height and the bar's max.
     */
    private int computeSwipeValue(float swipeValue, int startValue, ProgressBar progressBar) {
        return computeSwipeDelta(playerView.getHeight(), swipeValue, startValue, progressBar.getMax());
    }

    /**
     * Adds swipeValue / baseValue of max to startValue. The swipe is truncated to an int before
     * dividing, and the sum is truncated toward zero: 100 + 200 / 1000 * 255 = 151.
     */
    private int computeSwipeDelta(int baseValue, float swipeValue, int startValue, int max) {
        return (int) (startValue + ((float) (int) swipeValue / baseValue) * max);
    }

    private void initializePlayer() {
        Intent intent = getIntent();
        // The title comes from the intent's "name" extra on every call, including re-prepares with
        // a live player.
        tvVideoTitle.setText(intent.getStringExtra("name"));
        // Only a missing player gets a new track selector, DRM manager and player; with an
        // existing player, the code below only builds and prepares the media again.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            lastSeenTrackGroupArray = null;

            drmSessionManager = null;
            // DRM is set up only when a scheme extra is present. "drm_scheme" is preferred over
            // "drm_scheme_uuid", and before SDK 18 DRM is reported as not supported.
            if (intent.hasExtra(DRM_SCHEME_EXTRA) || intent.hasExtra(DRM_SCHEME_UUID_EXTRA)) {
                String drmLicenseUrl = intent.getStringExtra(DRM_LICENSE_URL_EXTRA);
                String[] keyRequestPropertiesArray = intent.getStringArrayExtra(DRM_KEY_REQUEST_PROPERTIES_EXTRA);
                boolean multiSession = intent.getBooleanExtra(DRM_MULTI_SESSION_EXTRA, false);
                int errorStringId = R.string.error_drm_unknown;
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        String drmSchemeExtra = intent.hasExtra(DRM_SCHEME_EXTRA) ? DRM_SCHEME_EXTRA : DRM_SCHEME_UUID_EXTRA;
                        UUID drmSchemeUuid = Util.getDrmUuid(intent.getStringExtra(drmSchemeExtra));
                        // Util.getDrmUuid returns null for a scheme it cannot resolve, which is
                        // reported as an unsupported scheme.
                        if (drmSchemeUuid == null) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        } else {
                            drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession);
                        }
                    } catch (UnsupportedDrmException e) {
                        errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    }
                }
                // Any DRM failure shows a message and returns with no player; player stays null,
                // so the next onResume tries again.
                if (drmSessionManager == null) {
                    showMessage(errorStringId);
                    return;
                }
            }
            // Extension renderers are turned off, so only the default renderers are built; the
            // shared bandwidth meter matches the one in the data source factory.
            player = new com.google.android.exoplayer2.SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();
            player.addListener(new PlayerEventListener());
            player.setPlayWhenReady(shouldAutoPlay);
            playerView.setPlayer(player);
            // Lets the player view's retry action call preparePlayback on this activity.
            playerView.setPlaybackPreparer(this);
        }
        String action = intent.getAction();
        Uri[] uris;
        String[] extensions;
        // Only the two action strings below are accepted: VIEW plays the intent's data URI with an
        // optional "extension", and VIEW_LIST plays every string in "uri_list".
        if (ACTION_VIEW.equals(action)) {
            uris = new Uri[]{intent.getData()};
            extensions = new String[]{intent.getStringExtra(EXTENSION_EXTRA)};
        } else if (ACTION_VIEW_LIST.equals(action)) {
            String[] uriStrings = intent.getStringArrayExtra(URI_LIST_EXTRA);
            uris = new Uri[uriStrings.length];
            for (int i = 0; i < uriStrings.length; i++) {
                uris[i] = Uri.parse(uriStrings[i]);
            }
            // Without an extension list, an array of nulls of the same length makes every source
            // infer its type from its URI.
            extensions = intent.getStringArrayExtra(EXTENSION_LIST_EXTRA);
            if (extensions == null) {
                extensions = new String[uriStrings.length];
            }
        } else {
            showToast(getString(R.string.unexpected_intent_action, action));
            return;
        }
        // When a storage permission request is started, preparation waits for
        // onRequestPermissionsResult, which calls this method again.
        if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
            return;
        }
        MediaSource[] mediaSources = new com.google.android.exoplayer2.source.MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i], mainHandler, null);
        }
        // A single source is played directly; several are joined into one concatenated timeline in
        // list order.
        com.google.android.exoplayer2.source.MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] : new com.google.android.exoplayer2.source.ConcatenatingMediaSource(mediaSources);
        // The seek must come before prepare, and prepare is told to reset the position only when
        // there is nothing to resume, so a saved window and position survive.
        boolean haveResumePosition = resumeWindow != -1;
        if (haveResumePosition) {
            player.seekTo(resumeWindow, resumePosition);
        }
        player.prepare(mediaSource, !haveResumePosition, false);
        // Cleared only after a prepare is issued, so every early return above leaves the previous
        // value in place.
        inErrorState = false;
    }

    private void releasePlayer() {
        if (player != null) {
            // This value is captured before the player is dropped, so the next initializePlayer
            // hands it back through player.setPlayWhenReady.
            shouldAutoPlay = player.getPlayWhenReady();
            // Window and position are saved while the player still exists; saveResumeState reads
            // from the player directly.
            saveResumeState();
            player.release();
            player = null;
            // Dropping both references makes the next initializePlayer build a fresh track
            // selector and player.
            trackSelector = null;
        }
    }

    private static boolean isBehindLiveWindow(com.google.android.exoplayer2.ExoPlaybackException error) {
        // Only errors with type equal to 0 are examined. Their whole cause chain is then walked.
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        // Walks the full cause chain, since the behind-live-window exception may be wrapped by
        // other exceptions.
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof com.google.android.exoplayer2.source.BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void saveResumeState() {
        // Requires a live player. The position is clamped to at least 0, so an unset negative
        // position resumes at the start.
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = Math.max(0, player.getContentPosition());
    }

    /**
     * Action and extra names must match the sending intent exactly; any other action is rejected
     * with a toast in initializePlayer.
     */
    private static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";
    private static final String EXTENSION_EXTRA = "extension";

    private static final String
            ACTION_VIEW_LIST = "com.google.android.exoplayer.demo.action.VIEW_LIST";
    private static final String URI_LIST_EXTRA = "uri_list";
    private static final String EXTENSION_LIST_EXTRA = "extension_list";
    private static final String DRM_SCHEME_EXTRA = "drm_scheme";
    private static final String DRM_LICENSE_URL_EXTRA = "drm_license_url";
    private static final String DRM_KEY_REQUEST_PROPERTIES_EXTRA = "drm_key_request_properties";
    private static final String DRM_MULTI_SESSION_EXTRA = "drm_multi_session";

    private void clearResumePosition() {
        // -1 is the "nothing to resume" marker that initializePlayer tests before seeking.
        resumeWindow = -1;
        resumePosition = C.TIME_UNSET;
    }

}
