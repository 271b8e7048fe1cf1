/*
 * Stateless static helpers that screens call directly, each reading what it needs from the Context
 * or Activity passed in. They cover system services (network, UI mode, running services, packages,
 * keyboard), resources (bar heights, columns, dp sizes) and AlertDialogs whose buttons are handled
 * by separate listener classes. Some reach app-wide state through MovieApplication, such as the
 * push id and the application instance used for permission checks. The token helpers hand a
 * LoadCallback to AuthTaskListener after a forced ID-token refresh. The grid helpers chain:
 * getGridColumnWidth divides the screen width by getColumnCount, which depends on isTvMode and
 * isLargeScreen.
 */
package com.peltavex.megaplay.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.callbacks.LoadCallback;
import com.peltavex.megaplay.models.entities.AppInfo;
import com.peltavex.megaplay.tmdb.genre.Genre;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: logging, toasts, device and network state, sizes, dialogs
 * and the decoding of the backend's data field.
 */
public class AppUtils {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so the null check has to come
        // first; a network that exists but is still connecting also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The backend sends its JSON as Base64 of the UTF-8 text. Anything that is not Base64 of valid
     * UTF-8 gives "".
     */
    public static String decryptString(String data) {
        if (data == null) {
            return "";
        }
        try {
            // Input that is not valid Base64 makes decode throw IllegalArgumentException, which
            // the catch below turns into "".
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // A fresh CharsetDecoder reports malformed bytes as CharacterCodingException, whereas
            // new String(bytes, UTF_8) would quietly insert replacement characters; this is what
            // makes invalid UTF-8 end as "".
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return "";
        }
    }

    /**
     * The suppression covers the int versionCode field and WifiManager.getConnectionInfo, both
     * deprecated on newer API levels.
     */
    @SuppressWarnings("deprecation")
    public static AppInfo buildDeviceInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.setPackageName(context.getPackageName());
        // If the lookup of this app's own package fails, the version fields stay unset and the
        // rest of the info is still filled in.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appInfo.setVersionName(packageInfo.versionName);
            appInfo.setVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appInfo.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        appInfo.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        appInfo.setOsVersion(Build.VERSION.RELEASE);
        // The WifiManager is taken from the application context, not from the context passed in.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        appInfo.setMacAddress(wifiManager.getConnectionInfo().getMacAddress());
        appInfo.setCountry(Locale.getDefault().getCountry());
        appInfo.setPushId(MovieApplication.getAppConfigUtils().getPushId());
        return appInfo;
    }

    /**
     * Asks the user's ID token anew; AuthTaskListener saves it and reports to the callback.
     */
    public static void fetchIdToken(FirebaseUser user, LoadCallback callback) {
        // getIdToken(true) forces a refresh even when the cached token is still valid; the result
        // arrives later on the listener, so this method returns before any token exists.
        user.getIdToken(true).addOnCompleteListener(new AuthTaskListener(callback));
    }

    /**
     * Returns false, and starts nothing, when no user is signed in.
     */
    public static boolean ensureFreshToken(LoadCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            return false;
        }
        // The callback is only reached through this asynchronous refresh, so a false return means
        // it will never be called.
        fetchIdToken(user, callback);
        return true;
    }

    /**
     * Shows the pushed popup: title "pptitle", message "ppmsg", and a link "ppaction" that the
     * positive button opens.
     */
    public static void handlePushNotification(Activity activity, Intent intent) {
        // hasLink is worked out once from the intent and handed, together with the intent, to the
        // positive button's listener.
        boolean hasLink = !TextUtils.isEmpty(intent.getStringExtra("ppaction"));
        new AlertDialog.Builder(activity)
                .setTitle(intent.getStringExtra("pptitle"))
                .setMessage(intent.getStringExtra("ppmsg"))
                .setPositiveButton(R.string.ok, new OpenUrlClickListener(intent, activity, hasLink))
                .setNegativeButton(R.string.dimiss, new DismissDialogListener())
                .show();
    }

    public static void showNoInternetDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet_connection)
                .setPositiveButton(R.string.wifi_settings, new WifiSettingsClickListener(context))
                .setNegativeButton(R.string.cancel, new DismissDialogListener())
                .show();
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer platforms getRunningServices lists only the caller's own services, which is
        // enough to check one of this app's services; Integer.MAX_VALUE puts no limit on how many
        // are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Fully qualified class names are compared, so a class with the same simple name in
            // another package does not match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 make this a bare existence check: any answer means installed, and the
            // exception means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when the package is not installed.
     */
    @SuppressWarnings("deprecation")
    public static Integer getVersionCode(Context context, String packageName) {
        try {
            // The int is boxed so that null can mean not installed, distinct from every real
            // version code.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The decoded value of the query parameter, or null when the URL has none of that name.
     */
    public static String getUrlParameter(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }

    public static boolean isTvMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isLargeScreen(Context context) {
        // The size bits are masked out of screenLayout and compared as numbers, so both LARGE and
        // XLARGE count while NORMAL and SMALL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier gives 0 when the platform defines no such dimen, and the height is then 0
        // instead of a lookup of an invalid id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The Activity is used only as a Context for getColumnCount.
     */
    public static int calculateColumnCount(Activity activity, boolean isLandscape) {
        return getColumnCount(activity, isLandscape);
    }

    /**
     * Phones show 3 columns upright and 5 lying; TVs and large screens 4 and 6.
     */
    public static int getColumnCount(Context context, boolean isLandscape) {
        if (isTvMode(context) || isLargeScreen(context)) {
            return isLandscape ? 6 : 4;
        }
        return isLandscape ? 5 : 3;
    }

    /**
     * The width in pixels of one grid column at the current orientation.
     */
    public static int getGridColumnWidth(Context context) {
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Integer division drops the remainder: a 1080 px wide phone held upright gives 1080 / 3 =
        // 360, while 1000 px gives 333 with 1 px left over.
        return context.getResources().getDisplayMetrics().widthPixels / getColumnCount(context, isLandscape);
    }

    public static float dpToPx(Context context, float dp) {
        // For example, at a density of 2.0, 8 dp gives 16.0 px; the result stays a float, so
        // callers round as they need.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A focused view grows a little; it goes back to its size when it loses focus.
     */
    public static void setFocusAnimation(Context context, View view, boolean hasFocus) {
        // 1.1 makes the view 10% larger on each axis, and losing focus animates it back to 1.0
        // instead of jumping.
        float scale = hasFocus ? 1.1f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale)
                .setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request goes to whichever view has focus; SHOW_IMPLICIT marks it as a hint the
        // system may ignore.
        inputMethodManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so hiding works even when no view has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean hasStorageAccess() {
        // The application instance is used so callers need no Context; the result is true only
        // when both the write and the read permission are granted.
        Context context = MovieApplication.getInstance();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openFacebookPage(Activity activity, String url) {
        try {
            // Any app that handles ACTION_VIEW for the URL may open it; when none does,
            // startActivity throws and a toast is shown instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.unable_to_open_web_view));
        }
    }

    /**
     * A number is taken as minutes, e.g. 125 gives "125 min"; any other value is shown as it is.
     */
    public static String formatDuration(Object runtime) {
        if (runtime instanceof Number) {
            // intValue truncates, so 125.9 also gives "125 min".
            return ((Number) runtime).intValue() + " min";
        }
        // A String such as "2h 5m" is returned unchanged.
        return runtime == null ? "" : runtime.toString();
    }

    /**
     * The start of the day after the given date (month 1 to 12), in seconds since the epoch, UTC.
     */
    public static long getNextDayKey(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the hour, minute, second and millisecond fields, so the result is exactly
        // midnight rather than carrying the current time of day.
        calendar.clear();
        // Calendar months count from 0, hence month - 1.
        calendar.set(year, month - 1, day);
        // add rolls over months and years: month 12, day 31 becomes day 1 of month 1 of the next
        // year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Midnight UTC is a whole number of seconds, so dividing by 1000 loses nothing.
        return calendar.getTimeInMillis() / 1000;
    }

    public static String joinStrings(List<String> items, String separator) {
        // TextUtils.join calls toString on each item; an empty list gives an empty string.
        return TextUtils.join(separator, items);
    }

    public static List<String> extractIds(List<Genre> genres) {
        List<String> ids = new ArrayList<>();
        // Ids keep the order of the genres and are turned into text with String.valueOf; an empty
        // list gives an empty result.
        for (Genre genre : genres) {
            ids.add(String.valueOf(genre.getId()));
        }
        return ids;
    }

    public static List<String> extractNames(List<Genre> genres) {
        List<String> names = new ArrayList<>();
        // Names are copied as they are, so a genre without a name adds a null entry.
        for (Genre genre : genres) {
            names.add(genre.getName());
        }
        return names;
    }
}
