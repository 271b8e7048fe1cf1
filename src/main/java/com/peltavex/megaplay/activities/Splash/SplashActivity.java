/*
 * Runs the launch sequence before the home screen. It signs in to Firebase, reusing the current
 * user or signing in anonymously, then fetches an ID token via SplashAuthCallback and looks up a
 * push token. An update check follows, then the app config and genre requests through
 * SplashViewModel. Each step starts the next from its callback, and currentAPITask tells apart
 * results arriving on the view model's single state stream. On success it opens HomeActivity with
 * any notification payload, uninstall list and new-version URL, then finishes. A connectivity
 * receiver either opens home once config has arrived or retries the auth chain.
 */
package com.peltavex.megaplay.activities.Splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.config.AppConfig;
import com.peltavex.megaplay.config.PopupConfig;
import com.peltavex.megaplay.config.Session;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.backup.SharedPreferenceStore;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.customs.update.AppUpdater;
import com.peltavex.megaplay.models.entities.AppInfo;
import com.peltavex.megaplay.models.entities.FirebasePayloadData;
import com.peltavex.megaplay.services.broadcast_receiver.NetworkChangeReceiver;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.UpdateChecker;

import java.util.List;
import java.util.Objects;

public class SplashActivity extends AppCompatActivity implements
        UpdateChecker.OnUpdateNeededListener, SplashView
{
    private static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Created only when the user taps Update for an in-app update; the permission callbacks below
     * use it to start or install the download.
     */
    private AppUpdater updateAppVersion = null;
    /**
     * Comma-joined package names from the config, e.g. ["a.b", "c.d"] becomes "a.b,c.d"; left
     * empty, no extra is added for home.
     */
    private String packagesUninstall = "";
    private String newVersionUrl = "";
    /**
     * Non-null once the config request has succeeded; the network receiver uses it to choose
     * between opening home and retrying.
     */
    private Session appConfigAPIResponse;
    private FirebaseUser currentUser;
    /**
     * Set from launch extras or from a config popup, whichever comes later, and passed to
     * HomeActivity as "noti_intent".
     */
    private FirebasePayloadData firebasePayloadData;
    private FirebaseAuth mAuth;
    /**
     * Package-private so SplashAuthCallback can set the verify token; the auth and push steps each
     * add their field before the config request sends it.
     */
    AppInfo appInfo;
    private NetworkChangeReceiver networkChangeReceiver;
    private SplashViewModel viewModel;
    /**
     * Both requests report through the same LiveData, so this records which one is in flight when
     * a result arrives.
     */
    private ApiTask currentAPITask;
    private enum ApiTask
    {
        CONFIG, GENRES
    }
    private void initAuthAndAppInfo() {
        mAuth = FirebaseAuth.getInstance();
        // Device details collected here become the body of the config request.
        appInfo = AppUtils.buildDeviceInfo(this);
    }

    private void registerNetworkReceiver() {
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver(() -> {
            AppUtils.logDebug("TAG_CCCCC","onNetworkChanged");
            // Config already received means the chain finished and only home remains; otherwise
            // the whole auth chain restarts from checkNetworkAndAuth.
            if(appConfigAPIResponse != null) {
                if (hasAppConfigUrl()) {
                    newVersionUrl = appConfigAPIResponse.getNewVersion().getUrl();
                }
                openHomeActivity();
            } else {
                AppUtils.logDebug("TAG_CCCCC","retry to get config");
                checkNetworkAndAuth();
            }
        });
        registerReceiver(networkChangeReceiver, networkFilter);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait, while TV mode keeps the system orientation.
        if (!AppUtils.isTvMode(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // With readAgain false, defaults from app_preferences are written only the first time,
        // leaving values the user changed untouched.
        PreferenceManager.setDefaultValues(this, R.xml.app_preferences, false);
        initViewModel();
        setContentView(R.layout.activity_splash);

        Bundle dataActions = getIntent().getExtras();
        // A non-empty "pptitle" extra marks a launch from a notification; its fields become a
        // payload with id -1 and data type 0.
        if (dataActions != null && !TextUtils.isEmpty(dataActions.getString("pptitle"))) {
            firebasePayloadData = buildPayload(-1,dataActions.getString("pptitle"),
                    dataActions.getString("ppmsg"), dataActions.getString("pptype"),
                    dataActions.getString("ppaction"),0);
            AppUtils.logDebug("TAG_CCCCCC",firebasePayloadData.toString());
        }
        initAuthAndAppInfo();
        // Registered in onCreate and removed in onDestroy, so it stays active for the whole life
        // of the activity, including while the update dialog is shown.
        registerNetworkReceiver();
    }

    private void initViewModel() {
        // ViewModelProviders keeps the same view model across configuration changes, so an
        // in-flight request survives a rotation.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(SplashViewModel.class);
        viewModel.attachView(this);
        viewModel.getState().observe(this, this::handleViewState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 4 is the return from the unknown-app-sources settings screen opened in the
        // permission callback below.
        if (requestCode == 4) {
            updateAppVersion.ensureInstallPermission();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 starts the update once storage permission is granted. Code 3 installs the
        // downloaded file. If code 3 is denied on Android 8.0 or later, it opens the
        // unknown-app-sources settings, whose return arrives in onActivityResult with code 4.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (updateAppVersion != null) {
                        updateAppVersion.startUpdate();
                    }
                } else {
                    AppUtils.showToast(SplashActivity.this, getString(R.string.permission_external_denied));
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateAppVersion.installApk();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Builds "package:" followed by this app's package name, scoping the settings
                    // screen to this app.
                    intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                    startActivityForResult(intent, 4);
                }
                break;
        }
    }

    /**
     * True only when config has arrived with a new-version entry whose URL is non-empty.
     */
    private boolean hasAppConfigUrl() {
        return appConfigAPIResponse != null && appConfigAPIResponse.getNewVersion() != null &&
                !TextUtils.isEmpty(appConfigAPIResponse.getNewVersion().getUrl());
    }

    private void openHomeActivity() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);

        // Every payload built in this class has data type 0, so whenever one is attached, home
        // starts as a fresh task with the back stack cleared.
        if (firebasePayloadData != null) {
            intent.putExtra("noti_intent", firebasePayloadData);
            if (firebasePayloadData.getDataType() == 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        if (!TextUtils.isEmpty(packagesUninstall)) {
            intent.putExtra("apps_uninstall", packagesUninstall);
        }

        if (!TextUtils.isEmpty(newVersionUrl)) {
            intent.putExtra("new_version_url", newVersionUrl);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Finishing removes the splash, so pressing back from home does not return here.
        finish();
    }

    /**
     * Reached when the config request succeeds without data; it does nothing, so the splash stays
     * on screen.
     */
    public void onLoadComplete()
    {
    }

    /**
     * Package-private so SplashAuthCallback can report failure; the chain stops here until a
     * connectivity change retries it.
     */
    final void onAuthFailed() {
        AppUtils.logDebug(TAG, "onComplete ---- Authentication failed");
        AppUtils.showToast(SplashActivity.this, "Authentication failed.");
    }

    private void fetchIdToken() {
        AppUtils.fetchIdToken(currentUser, new SplashAuthCallback(this));
    }

    private void signInAnonymously() {
        // Bound to this activity, so the Task API drops the listener if the activity stops before
        // sign-in completes.
        mAuth.signInAnonymously().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // Like the existing-user path, this saves the uid to the device info and the app
                // config before fetching the ID token.
                currentUser = mAuth.getCurrentUser();
                if (currentUser != null) {
                    appInfo.setUid(currentUser.getUid());
                    MovieApplication.getAppConfigUtils().saveUid(currentUser.getUid());
                    fetchIdToken();
                } else {
                    onAuthFailed();
                }
            } else {
                onAuthFailed();
            }
        });
    }

    private void openUrl(String url) {
        // Only http and https links are opened; null, empty or other schemes are ignored without
        // feedback.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(SplashActivity.this, getString(R.string.unable_to_open_web_view));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reread on each start, so a user signed in during an earlier start is reused rather than
        // signing in again.
        currentUser = mAuth.getCurrentUser();
        if (AppUtils.isNetworkConnected(SplashActivity.this)) {
            checkNetworkAndAuth();
        } else {
            AppUtils.showNoInternetDialog(SplashActivity.this);
        }
    }
    private void checkNetworkAndAuth() {
        if (AppUtils.isNetworkConnected(SplashActivity.this)) {
            // An existing Firebase user, anonymous or not, skips sign-in.
            if (currentUser != null) {
                AppUtils.logDebug(TAG, "User: " + currentUser.isAnonymous() + " ----- Token: " + currentUser.getUid());
                appInfo.setUid(currentUser.getUid());
                MovieApplication.getAppConfigUtils().saveUid(currentUser.getUid());
                fetchIdToken();
            } else {
                signInAnonymously();
            }
        } else {
            AppUtils.showNoInternetDialog(SplashActivity.this);
        }
    }

    /**
     * Package-private so SplashAuthCallback can call it once the ID token is set. A stored push id
     * is reused; otherwise FCM is asked for a token when Play Services are present. "Unavailable"
     * is sent if that request fails or Play Services are missing. Every path ends in the same
     * update check, with this activity as listener.
     */
    final void fetchPushToken() {
        String pushId = MovieApplication.getAppConfigUtils().getPushId();
        if(TextUtils.isEmpty(pushId))
        {
            if(AppUtils.isPlayServicesAvailable(this)) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        // requireNonNull throws if a failed task carries no exception.
                        AppUtils.logDebug(TAG, "Fetching FCM registration token failed" + ": " +
                                Objects.requireNonNull(task.getException()).toString());
                        appInfo.setPushId("Unavailable");
                        UpdateChecker.newBuilder()
                                .onUpdateNeeded(this)
                                .check();
                        return;
                    }
                    String token = task.getResult();
                    AppUtils.logDebug(TAG, "Get new FCM registration token: " + token);
                    appInfo.setPushId(token);

                    UpdateChecker.newBuilder()
                            .onUpdateNeeded(this)
                            .check();
                });
            } else {
                AppUtils.logDebug(TAG,"Set Default PUSH_ID: " + "Unavailable");
                appInfo.setPushId("Unavailable");
                UpdateChecker.newBuilder()
                        .onUpdateNeeded(this)
                        .check();
            }
        } else {
            appInfo.setPushId(pushId);
            AppUtils.logDebug(TAG,"PUSH_ID: " + pushId + "\n------" + appInfo.toString());
            UpdateChecker.newBuilder()
                    .onUpdateNeeded(this)
                    .check();
        }
    }

    private void loadAppConfig() {
        currentAPITask = ApiTask.CONFIG;
        // The request is tagged before it starts, so the state it posts is routed to the config
        // handling.
        viewModel.fetchAppConfig(appInfo);
    }

    private void loadGenres()
    {
        currentAPITask = ApiTask.GENRES;
        viewModel.fetchGenres();
    }

    /**
     * Statuses other than SUCCESS and ERROR, such as loading, are ignored. Config with data moves
     * on to genres, any genres success opens home, and config with null data falls to
     * onLoadComplete.
     */
    private void handleViewState(Resource state) {
        switch (state.status) {
            case SUCCESS:
                if(currentAPITask == ApiTask.CONFIG && state.data != null) {
                    onAppConfigReceived((Session)state.data);

                } else if(currentAPITask == ApiTask.GENRES) {
                    openHomeActivity();
                } else {
                    onLoadComplete();
                }
                break;
            case ERROR:
                onApiError(state.message);
                break;
        }
    }

    public void onApiError(String message)
    {
        // A config failure only shows the message and leaves the splash on screen, while a genres
        // failure still continues to home.
        if(currentAPITask == ApiTask.CONFIG) {
            AppUtils.logDebug(TAG, "ERROR: " + message);
            AppUtils.showToast(this, message);
        }
        else {
            openHomeActivity();
        }
    }

    @Override
    public void onBaseConfigUrl(String appConfigUrl) {
        AppUtils.logDebug(TAG, "FirebaseRemoteConfig, App config URL: " + appConfigUrl);
        // Covers null, empty and whitespace-only values, e.g. "  " is replaced by the built-in
        // default URL before saving.
        if (TextUtils.isEmpty(appConfigUrl) || TextUtils.isEmpty(appConfigUrl.trim())) {
            appConfigUrl = "http://config.example/";
        }

        new SharedPreferenceStore(SplashActivity.this).saveAppConfigUrl(appConfigUrl);
    }
    public void onAppConfigReceived(Session response) {
        // Stored first, so hasAppConfigUrl and the network receiver see the new response.
        appConfigAPIResponse = response;
        if (hasAppConfigUrl()) {
            newVersionUrl = appConfigAPIResponse.getNewVersion().getUrl();
        }

        AppConfig appConfig = response.getConfig();
        if (appConfig != null) {
            PopupConfig popupConfig = appConfig.getPopup();

            // Handle app special custom popup
            if (popupConfig != null && !TextUtils.isEmpty(popupConfig.getTitle())) {
                // Each popup id is shown once: with a cached id of 5, a popup with id 7 becomes
                // the payload, while id 5 or -1 is skipped. A new payload replaces any payload
                // from the launch extras.
                if (popupConfig.getId() != -1 && popupConfig.getId() != viewModel.getCachedConfigVersion()) {
                    firebasePayloadData = buildPayload(popupConfig.getId(),popupConfig.getTitle(),
                            popupConfig.getMsg(), popupConfig.getType(),popupConfig.getAction(),0);
                }
            }

            // Handle apps need to uninstall
            List<String> appsUninstall = appConfig.getAppsUninstall();
            if (appsUninstall.size() > 0) {
                packagesUninstall = TextUtils.join(",", appsUninstall);
            }
            // Both branches continue with genres, so a response without a config object still
            // reaches home.
            loadGenres();
        } else {
            //Load genres
            loadGenres();
        }
    }
    private FirebasePayloadData buildPayload(int id, String title,String msg,String type,
                                              String action, int dataType) {
        FirebasePayloadData payload = new FirebasePayloadData();
        payload.setId(id);
        payload.setTitle(title);
        payload.setMessage(msg);
        payload.setType(type);
        payload.setAction(action);
        payload.setDataType(dataType);
        return payload;
    }

    @Override
    public void onUpdateRequired(boolean isNewVersionAvailable, String url, boolean isAppUpdate) {
        // With a new version, this path stops at a dialog that cannot be dismissed and does not
        // request config; otherwise the chain continues with the config request.
        if (isNewVersionAvailable) {
            ExternalStorageUtils.backupAll(this);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.new_version_title))
                    .setMessage(getString(R.string.new_version_message))
                    .setPositiveButton("Update", (dialogInterface, i) -> {
                        // isAppUpdate chooses between downloading through AppUpdater and opening
                        // the URL in a browser; the URL is trimmed only for the download.
                        if (isAppUpdate) {
                            updateAppVersion = new AppUpdater(this, url.trim());
                            updateAppVersion.startUpdate();
                        } else {
                            openUrl(url);
                        }
                    }).create();

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            loadAppConfig();
        }

    }

}
