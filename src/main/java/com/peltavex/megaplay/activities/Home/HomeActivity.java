/*
 * Runs the home screen: a left menu drawer, a right filter drawer, and a fragment container
 * showing a movie list, a discovery view or a movie-discovery view. Genres come from the
 * presenter's state through handleResult; a successful load adds an "All" genre first and opens
 * the movie list. Until then genres is empty, so code that reads genres.get(0) must not run.
 * currentGenre and currentFilter are shared filter state: the sort, genre and year dialogs change
 * them, updateFilterBar redraws the drawer, and applyFilterToFragment sends them to the visible
 * fragment.
 */
package com.peltavex.megaplay.activities.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.core.FragmentNavigator;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.activities.Download.DownloadActivity;
import com.peltavex.megaplay.activities.Favorite.FavoriteActivity;
import com.peltavex.megaplay.activities.Search.SearchActivity;
import com.peltavex.megaplay.activities.Settings.SettingsActivity;
import com.peltavex.megaplay.activities.TVCalendar.TVCalendarActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.config.ContactInfo;
import com.peltavex.megaplay.config.SocialLinks;
import com.peltavex.megaplay.customs.NavigationBarFilterView;
import com.peltavex.megaplay.customs.NavigationBarView;
import com.peltavex.megaplay.customs.filter.GenresFilterDialog;
import com.peltavex.megaplay.customs.filter.SingleYearFilterDialog;
import com.peltavex.megaplay.customs.filter.SortFilterDialog;
import com.peltavex.megaplay.customs.update.AppUpdater;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.fragments.Discovery.DiscoveryFragment;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.fragments.TheMovieDiscovery.TheMovieDiscoveryFragment;
import com.peltavex.megaplay.models.entities.FirebasePayloadData;
import com.peltavex.megaplay.models.entities.MovieSortParams;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;
import com.peltavex.megaplay.utilities.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private view fields such as toolbar, mDrawerLayout and tvTitle are never assigned in
 * this class, so they must already be bound when initViews, initData and the drawer methods run.
 */
public class HomeActivity extends BaseActivity<HomePresenter> implements HomeView {
    /**
     * Drawer id for toggleDrawer; any other id opens the filter drawer instead.
     */
    private static final int DRAWER_MENU = 1;
    /**
     * Routes the uninstaller's result to onActivityResult, where it is kept apart from request
     * code 4 used for the unknown-sources settings screen.
     */
    private static final int UNINSTALL_REQUEST_CODE = 2;

    AppBarLayout appbarLayout;
    DrawerLayout mDrawerLayout;
    NavigationView mNavView, mNavViewFilter;
    View layoutMainButton;
    TextView tvTitle;
    Toolbar toolbar;

   private final String TAG = "TAG_CCCCC";

    private ContactInfo contactResponse;
    private SocialLinks settings;
    private FragmentNavigator fragmentUtils;

    private NavigationHeader mNavigationViewHeader;
    private NavigationBarFilterView mNavigationBarFilterView;

    /**
     * Shared by the three filter dialogs, updateFilterBar and applyFilterToFragment;
     * showMovieFragment and showDiscoveryFragment replace it with fresh defaults.
     */
    private MovieSortParams currentFilter;
    /**
     * Points at an entry of genres; resetGenreFilter and showGenreDialog toggle its selected flag.
     */
    private Film currentGenre;
    /**
     * Queue of still-installed package names from the apps_uninstall extra, consumed from the
     * front by uninstallNextApp.
     */
    private List<String> appsUninstall = new ArrayList<>();

    /**
     * Each fragment field holds the last instance created for that screen and is never cleared, so
     * callers check isVisible before forwarding to it.
     */
    private MovieFragment movieFragment;
    private DiscoveryFragment discoveryFragment;
    TheMovieDiscoveryFragment theMovieDiscoveryFragment;

    /**
     * Prompts only when the in-app notification preference (default false) is on but the system
     * has notifications off for the app. For example, preference on and system off shows the
     * dialog; preference off never does.
     */
    private void checkNotificationPermission() {
        // The notification runtime permission exists from Android 13 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean isNotificationPrefEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(getString(R.string.key_notification), false);
            boolean isNotificationSettingEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            AppUtils.logDebug(TAG, "isNotificationPrefEnabled: " + isNotificationPrefEnabled  + " -- isNotificationSettingEnabled: " + isNotificationSettingEnabled);
            if(isNotificationPrefEnabled && !isNotificationSettingEnabled) {
                showNotificationPermissionDialog();
            }
        }
    }

    /**
     * Configures the left drawer's header once: the Facebook and Twitter buttons show only when
     * settings exists and holds a non-empty link, and the activate-code entry is always hidden.
     */
    private static class NavigationHeader {
        private NavigationBarView mNavigationBarView;

        NavigationHeader(View headerView, Activity activity, final String appName, String appUrl, SocialLinks settings) {
            mNavigationBarView = headerView.findViewById(R.id.layoutNavMenu);
            mNavigationBarView.setActivity(activity);
            mNavigationBarView.setNameAndLink(appName, appUrl);
            mNavigationBarView.setFacebookVisibility(settings != null && !TextUtils.isEmpty(settings.getFanpage()));
            mNavigationBarView.setTwitterVisibility(settings != null && !TextUtils.isEmpty(settings.getTwitter()));
            mNavigationBarView.setActivateCodeVisibility(false);
        }

        /**
         * Called by toggleDrawer each time the menu drawer is opened.
         */
        public void reset() {
            mNavigationBarView.requestSelectedFocus();
        }
    }

    /**
     * Closes at most one drawer per call, checking the menu drawer first, and returns true only
     * when neither was open. onBackPressed relies on this so a back press that closes a drawer
     * does not also show the exit dialog; onDrawerMenuItemSelected ignores the result.
     */
    private boolean closeOpenDrawers() {
        if (mDrawerLayout.isDrawerOpen(mNavView)) {
            mDrawerLayout.closeDrawer(mNavView);
            return false;
        } else if (mDrawerLayout.isDrawerOpen(mNavViewFilter)) {
            mDrawerLayout.closeDrawer(mNavViewFilter);
            return false;
        }
        return true;
    }

    /**
     * The OK and Help buttons only write to the debug log; OK reads the entered code from the
     * inflated view at click time.
     */
    private void showActivateCodeDialog() {
        AlertDialog.Builder menuAlert = new AlertDialog.Builder(this, R.style.AlertDialogDarkCustom);
        menuAlert.setTitle(String.format("%s Activate Code", getResources().getString(R.string.app_name)));
        View view = getLayoutInflater().inflate(R.layout.layout_activate_code_dialog, null);
        menuAlert.setView(view);
        menuAlert.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> AppUtils.logDebug(TAG, "Code: " + ((EditText) view.findViewById(R.id.edtActivateCode)).getText()));
        menuAlert.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        menuAlert.setNeutralButton(getResources().getString(R.string.help), (dialog, which) -> AppUtils.logDebug(TAG, "Help"));
        menuAlert.create().show();
    }

    private void openDownloads() {
        startActivity(new Intent(this, DownloadActivity.class));
    }

    private void openFavorites() {
        startActivity(new Intent(this, FavoriteActivity.class));
    }

    /**
     * Tells SearchActivity which screen it was opened from. With the discovery fragment visible it
     * sends discoveryCategory and that fragment's tab; with the movie list visible it sends
     * filmsCategory and whether movie_category is 1. If the movie-discovery fragment is visible,
     * discovery_type 1 is added and movie_tab_activated is set from whether its selected index is
     * 0.
     */
    final void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        // && binds tighter than ||, so this reads as (discovery visible) or (movie list visible).
        if (discoveryFragment != null && discoveryFragment.isVisible() || movieFragment != null && movieFragment.isVisible()) {
            intent.putExtra("data_type", discoveryFragment != null && discoveryFragment.isVisible()
                    ? AppConstants.HomeCategories.discoveryCategory : AppConstants.HomeCategories.filmsCategory);
            if (discoveryFragment != null && discoveryFragment.isVisible()) {
                intent.putExtra("movie_tab_activated", discoveryFragment.isMoviesTab());
            } else {
                // A missing movie_category argument defaults to 1 and so counts as the movie tab;
                // drawer item 1 sets 2, which gives false.
                intent.putExtra("movie_tab_activated", movieFragment.getArguments().getInt("movie_category", 1) == 1);
            }
        }

        if (theMovieDiscoveryFragment != null && theMovieDiscoveryFragment.isVisible()) {
            intent.putExtra("discovery_type", 1);
            intent.putExtra("movie_tab_activated", theMovieDiscoveryFragment.getSelectedIndex() == 0);
        }
        startActivity(intent);
    }

    private void openSettings() {
        startActivity(new Intent(this, com.peltavex.megaplay.activities.Settings.SettingsActivity.class));
    }

    private void openTvCalendar() {
        startActivity(new Intent(this, TVCalendarActivity.class));
    }


    /**
     * Hides the app bar, shows filter section 2, then replaces the container with a new fragment.
     * updateFilterBar runs before theMovieDiscoveryFragment is reassigned. On the first call the
     * field is still null, so the now filters are bound; on later calls the previous instance's
     * filter is read.
     */
    private void openTheMovieDiscovery() {

        setAppBarVisible(false);
        updateFilterBar(2);
        tvTitle.setText(getResources().getString(R.string.discovery));

        theMovieDiscoveryFragment = new TheMovieDiscoveryFragment();
        Bundle args = new Bundle();
        args.putInt("discovery_type", 1);
        theMovieDiscoveryFragment.setArguments(args);
        theMovieDiscoveryFragment.setHomeInterface(new HomeNavigationListener(this));

        fragmentUtils.commitFragment(FragmentNavigator.TransactionType.REPLACE, theMovieDiscoveryFragment, "THE_MOVIE_DISCOVERY_FRAGMENT", false);

    }

    /**
     * The genres come back through the state observer registered in initDependencies, not as a
     * return value.
     */
    private void initBaseData() {
        presenter.loadSavedGenres();
    }

    /**
     * Chooses wording from the queue size: one package gives "There is old app", two or more give
     * "There are old apps". OK starts the uninstall chain with the first queued package.
     */
    private void showUninstallWarning() {
        boolean plural = appsUninstall.size() > 1;
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Warning message");
        adb.setMessage(String.format("There %s old app%s in your phone.\nDo you want to uninstall the old app%s?", plural ? "are" : "is", plural ? "s" : "", plural ? "s" : ""));
        adb.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> uninstallNextApp());
        adb.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        adb.create().show();
    }

    /**
     * Allow opens this app's system details page, where notifications can be switched on; nothing
     * here re-checks the setting afterwards.
     */
    private void showNotificationPermissionDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        String appName = getResources().getString(R.string.app_name);
        adb.setTitle(getResources().getString(R.string.allow_notifications_title, appName));
        adb.setMessage(getResources().getString(R.string.allow_notifications_message, appName));
        adb.setPositiveButton(getResources().getString(R.string.allow), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + appContext.getPackageName()));
            startActivity(intent);
        });
        adb.setNegativeButton(getResources().getString(R.string.dimiss), (dialog, which) -> dialog.dismiss());
        adb.create().show();
    }

    // Takes the next queued package; onActivityResult continues with the rest
    private void uninstallNextApp() {
        if (appsUninstall.isEmpty()) return;
        // The head is removed before the uninstaller launches, so each package is tried once. A
        // cancel or failure stops the chain, because onActivityResult only continues on RESULT_OK.
        String packageName = appsUninstall.get(0);
        appsUninstall.remove(0);
        AppUtils.logDebug("TAG_CCCCCC", "uninstallApps: " + packageName);

        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        // Asks the uninstaller to return a result code, which onActivityResult needs to tell
        // success from cancel.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
    }

    /**
     * Resets the filter state, then either switches the tab on an already visible discovery
     * fragment or replaces the container with a new one. Its discovery_type selects the tab: 0
     * from drawer item 3, 1 from item 4.
     */
    private void showDiscoveryFragment(int discoveryType) {

        setAppBarVisible(true);


        tvTitle.setText(getResources().getString(R.string.discovery));

        // With no genres loaded, "All" (no genre filter), which onGenresLoaded puts first.
        currentGenre = genres.isEmpty() ? new Film(-1, "All") : genres.get(0);
        currentFilter = new MovieSortParams();
        // Looks the fragment up by tag, so a visible instance kept by the fragment manager is
        // reused instead of replaced.
        discoveryFragment = (DiscoveryFragment) getSupportFragmentManager().findFragmentByTag("DISCOVERY_FRAGMENT");

        if (discoveryFragment != null && discoveryFragment.isVisible()) {
            // On this branch the freshly reset genre and filter are not passed to the fragment;
            // only a newly created fragment receives them.
            discoveryFragment.selectTab(discoveryType);
        } else {
            discoveryFragment = new DiscoveryFragment();
            Bundle args = new Bundle();
            args.putInt("discovery_type", discoveryType);
            discoveryFragment.setArguments(args);
            fragmentUtils.commitFragment(FragmentNavigator.TransactionType.REPLACE, discoveryFragment, "DISCOVERY_FRAGMENT", false);
            discoveryFragment.applyFilter(currentGenre, currentFilter);
        }
    }

    /**
     * When the movie-discovery fragment is showing, it clears its own filter. Otherwise the now
     * filters return to "All" at genres[0] with default sort params, the selected flag moves to
     * it, and the change is applied to the visible fragment. This needs genres to be loaded.
     */
    public void resetGenreFilter() {
        if (theMovieDiscoveryFragment != null && theMovieDiscoveryFragment.isAdded() &&
                theMovieDiscoveryFragment.isVisible()) {
            theMovieDiscoveryFragment.clearFilter();
        } else {
            currentGenre.setSelected(false);
            currentGenre = genres.get(0);
            currentGenre.setSelected(true);
            currentFilter = new MovieSortParams();
            updateFilterBar(1);
            applyFilterToFragment(currentGenre, currentFilter);
        }
    }

    /**
     * Marks the current genre selected before handing the whole list to the dialog. The callback
     * replaces currentGenre with the chosen item and keeps the sort and year already in
     * currentFilter.
     */
    public void showGenreDialog() {
        currentGenre.setSelected(true);
        FragmentManager fm = getSupportFragmentManager();
        GenresFilterDialog genresFilterDialog = GenresFilterDialog.newInstance(genres);
        genresFilterDialog.setGenresFilterDialogInterface(item -> {
            currentGenre = item;
            AppUtils.logDebug(TAG, "Genre selected: " + currentGenre.getName());
            updateFilterBar(1);
            applyFilterToFragment(currentGenre, currentFilter);
        });
        genresFilterDialog.show(fm, "filter_genre_nows_fr_dialog");
    }

    /**
     * Seeds the dialog with the current sort field and sort value. The callback writes both into
     * the shared currentFilter in place, so the year and genre are kept.
     */
    public void showSortDialog() {
        FragmentManager fm = getSupportFragmentManager();
        SortFilterDialog sortFilterDialog = SortFilterDialog.newInstance(currentFilter.getSortBy(), currentFilter.getSortValue());
        sortFilterDialog.setSortFilterDialogInterface((sortBy, sortValue) -> {
            currentFilter.setSortBy(sortBy);
            currentFilter.setSortValue(sortValue);
            updateFilterBar(1);
            applyFilterToFragment(currentGenre, currentFilter);
        });
        sortFilterDialog.show(fm, "filter_sort_fr_dialog");
    }

    public void showYearDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Year 0 means no year filter and opens the dialog in "year_any" mode; any non-zero year
        // opens "year_one" mode with that year preselected.
        SingleYearFilterDialog yearFilterDialog = SingleYearFilterDialog.newInstance(currentFilter.getYear() == 0 ? "year_any" : "year_one", currentFilter.getYear());
        yearFilterDialog.setYearFilterDialogInterface(year -> {
            currentFilter.setYear(year);
            AppUtils.logDebug(TAG, "Year selected: " + currentFilter.getYear());
            updateFilterBar(1);
            applyFilterToFragment(currentGenre, currentFilter);
        });
        yearFilterDialog.show(fm, "filter_year_nows_fr_dialog");
    }

    /**
     * Items 0–2 are the now filters handled here. Items 3–6 and 7–10 are the same four actions
     * (sort, genre, year, vote) for the two movie-discovery filter sections, forwarded to
     * theMovieDiscoveryFragment, which must be non-null for them. Other values do nothing.
     */
    public void onFilterItemSelected(int selectedItem) {
        switch (selectedItem) {
            case 0:
                showSortDialog();
                break;
            case 1:
                showGenreDialog();
                break;
            case 2:
                showYearDialog();
                break;
            case 3:
            case 7:
                theMovieDiscoveryFragment.showSortDialog();
                break;
            case 4:
            case 8:
                theMovieDiscoveryFragment.showGenreDialog();
                break;
            case 5:
            case 9:
                theMovieDiscoveryFragment.showYearDialog();
                break;
            case 6:
            case 10:
                theMovieDiscoveryFragment.showVoteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Closes one open drawer, then maps the menu position to a screen. 0 and 1 open a new movie
     * list with movie_category 1 or 2, 3 and 4 show discovery on tab 0 or 1, and 8 opens movie
     * discovery. The rest start activities, open social links or show the activate-code dialog.
     * The args bundle is only used by items 0 and 1.
     */
    public void onDrawerMenuItemSelected(int selectedItem) {
        closeOpenDrawers();

        Bundle args = new Bundle();
        args.putString("data_type", AppConstants.HomeCategories.filmsCategory);

        switch (selectedItem) {
            case 0:
                tvTitle.setText(getResources().getString(R.string.movies));
                args.putInt("movie_category", 1);
                showMovieFragment(args);
                break;
            case 1:
                tvTitle.setText(getResources().getString(R.string.tv_shows));
                args.putInt("movie_category", 2);
                showMovieFragment(args);
                break;
            case 2:
                openFavorites();
                break;
            case 3:
                showDiscoveryFragment(0);
                break;
            case 4:
                showDiscoveryFragment(1);
                break;
            case 5:
                openTvCalendar();
                break;
            case 6:
                openDownloads();
                break;
            case 7:
                openSettings();
                break;
            case 8:
                openTheMovieDiscovery();
                break;
            case 9:
                // Social items do nothing unless the link is configured, matching the visibility
                // rules in NavigationHeader.
                if (settings != null && !TextUtils.isEmpty(settings.getFanpage())) {
                    AppUtils.openFacebookPage(this, settings.getFanpage());
                }
                break;
            case 10:
                if (settings != null && !TextUtils.isEmpty(settings.getTwitter())) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getTwitter()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // If no installed app can open the link, ActivityNotFoundException is caught
                    // and shown as a toast.
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.showToast(this, getString(R.string.unable_to_open_web_view));
                    }
                }
                break;
            case 11:
                showActivateCodeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Location 1 shows the now filters, made of genre plus sort params. Any other location shows
     * the movie-discovery filter, as MOVIE for 2 and TV_SHOWS for every other value. If no
     * movie-discovery fragment exists yet, the now filters are bound anyway, but showFilterSection
     * still receives the requested location.
     */
    public void updateFilterBar(int location) {
        if (location == 1 || theMovieDiscoveryFragment == null) {
            mNavigationBarFilterView.bindNowFilters(currentGenre, currentFilter);
        } else {
            mNavigationBarFilterView.bindDiscoveryFilters(theMovieDiscoveryFragment.getCurrentFilter(), location == 2
                    ? AppConstants.ContentType.MOVIE : AppConstants.ContentType.TV_SHOWS);
        }
        mNavigationBarFilterView.showFilterSection(location);
    }

    /**
     * Only a successful uninstall advances the queue. Cancel and RESULT_FIRST_USER failure are
     * logged and end the chain, leaving any remaining packages queued. Request code 4 returns from
     * the unknown-sources settings screen opened in onRequestPermissionsResult, and hands back to
     * the updater to check the install permission again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UNINSTALL_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AppUtils.showToast(this, getResources().getString(R.string.uninstall_app_success));
                uninstallNextApp();
            } else if (resultCode == RESULT_CANCELED) {
                AppUtils.logDebug("TAG_CCCCCC", "onActivityResult: user canceled the (un)install");
            } else if (resultCode == RESULT_FIRST_USER) {
                AppUtils.logDebug("TAG_CCCCCC", "onActivityResult: failed to (un)install");
            }
        }else if (requestCode == 4){
            updateAppVersion.ensureInstallPermission();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the transparent status bar colour each time the window is attached.
        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    /**
     * The exit dialog appears only when no drawer was open. OK calls the base back handling. The
     * neutral button either opens the fan page or shares the app link, and both paths finish the
     * activity. When no app URL is known, the share path skips the chooser but still finishes.
     */
    @Override
    public void onBackPressed() {
        if (closeOpenDrawers()) {
            AlertDialog.Builder dlgAlerts = new AlertDialog.Builder(this);
            dlgAlerts.setMessage(getResources().getString(R.string.confirm_exit_app));
            dlgAlerts.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> super.onBackPressed());
            if (settings != null && !TextUtils.isEmpty(settings.getFanpage())) {
                dlgAlerts.setNeutralButton(getResources().getString(R.string.follow), (dialog, which) -> {
                    AppUtils.openFacebookPage(this, settings.getFanpage());
                    finish();
                });
            } else {
                dlgAlerts.setNeutralButton(getResources().getString(R.string.share_app), (dialog, which) -> {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    if (contactResponse != null && !TextUtils.isEmpty(contactResponse.getAppurl())) {
                        String link = contactResponse.getAppurl();
                        String app_name = getResources().getString(R.string.app_name);
                        String text = String.format("%s is best app for you and your family. Download app: %s", app_name, link);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }
                    finish();
                });
            }
            dlgAlerts.setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());
            dlgAlerts.create().show();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    /**
     * Created only when the user accepts the new-version dialog and null otherwise; the permission
     * callback for code 1 checks it for null before use.
     */
    private AppUpdater updateAppVersion = null;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 1 restarts the update once the permission is granted and shows a toast if it is denied.
     * Code 3 installs the APK when granted. If denied on Android 8 or later, it opens this app's
     * unknown-sources settings with request code 4, whose return onActivityResult routes back to
     * the updater.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(updateAppVersion!=null){
                        updateAppVersion.startUpdate();
                    }
                } else {
                    AppUtils.showToast(this, getString(R.string.permission_external_denied));
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateAppVersion.installApk();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Routes toolbar clicks by view id. The filter button opens the right drawer at location 1 for
     * the now filters. When the movie-discovery fragment is visible, it uses location 2 if the
     * selected tab index is 0, else 3, matching updateFilterBar's MOVIE and TV_SHOWS sections.
     */
    public void onToolbarItemClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutMenu:
                toggleDrawer(DRAWER_MENU, 0);
                break;

            case R.id.rlImvSearch:
                openSearch();
                break;
            case R.id.rlImvFilter:
                if (theMovieDiscoveryFragment != null && theMovieDiscoveryFragment.isVisible()) {
                    toggleDrawer(2, theMovieDiscoveryFragment.getSelectedIndex() == 0 ? 2 : 3);
                } else {
                    toggleDrawer(2, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads saved settings and contact config, builds the navigator over fragment_container, pads
     * the toolbar and filter drawer for the status bar, then handles launch extras. A non-empty
     * new_version_url shows the update dialog and returns early. In that launch the notification,
     * uninstall and activate-code extras are ignored and the notification-permission check is
     * skipped.
     */
    @Override
    protected void initViews() {

        settings = SessionManager.getInstance().getUserSettings();
        contactResponse = MovieApplication.getAppConfigUtils().getContactInfo();
        Bundle bundle = getIntent().getExtras();

        currentFilter = new MovieSortParams();
        fragmentUtils = new FragmentNavigator(this, new ArrayList<>(), R.id.fragment_container);

        applyStatusBarPadding(toolbar, mNavViewFilter);

        if (bundle != null) {

            String versionUrl = bundle.getString("new_version_url", "");
            if (!TextUtils.isEmpty(versionUrl)) {
                showNewVersionDialog(versionUrl);
                return;
            }

            // The payload is copied into an intent with action pushNotification for
            // AppUtils.handlePushNotification; an id of -1 is left out of the extras.
            FirebasePayloadData firebasePayloadData = bundle.getParcelable("noti_intent");
            if (firebasePayloadData != null) {
                AppUtils.logDebug("TAG_CCCC", "Home Activity "+firebasePayloadData);

                Intent intent = new Intent();
                intent.setAction("pushNotification");
                if (firebasePayloadData.getId() != -1) {
                    intent.putExtra("id", firebasePayloadData.getId());
                }
                intent.putExtra("pptitle", firebasePayloadData.getTitle());
                intent.putExtra("ppmsg", firebasePayloadData.getMessage());
                intent.putExtra("pptype", firebasePayloadData.getType());
                intent.putExtra("ppaction", firebasePayloadData.getUrl());

                AppUtils.handlePushNotification(this, intent);
            }

            String appUninstall = bundle.getString("apps_uninstall", "");
            if (!TextUtils.isEmpty(appUninstall)) {
                // The value holds comma-separated package names, and only those still installed
                // are queued. For example "a,b" with only b installed queues one package and shows
                // the singular warning.
                String[] apps = appUninstall.split(",");
                for (String packageName : apps) {
                    if (AppUtils.isPackageInstalled(this, packageName)) {
                        appsUninstall.add(packageName);
                    }
                }
                if (appsUninstall.size() > 0) {
                    showUninstallWarning();
                }
            }

            boolean openActivateCode = bundle.getBoolean("showing_activate_code", false);
            if (openActivateCode) {
                showActivateCodeDialog();
            }

        }
        checkNotificationPermission();
    }

    /**
     * Registers the activity as the presenter's view and observes its state with this activity as
     * lifecycle owner, so genre results reach handleResult only while the activity is at least
     * started.
     */
    @Override
    protected void initDependencies() {
        presenter = ViewModelProviders.of(this).get(HomePresenter.class);
        presenter.attachView(this);
        presenter.getState().observe(this, this::handleResult);
    }

    /**
     * Dereferences contactResponse and uses settings, both read in initViews, so initViews must
     * have run first. The right filter drawer is locked closed against swipes and opens only
     * through toggleDrawer's openDrawer call. The genre load started at the end later shows the
     * movie list.
     */
    @Override
    protected void initData() {
        disableFitsSystemWindows(toolbar);
        mNavigationViewHeader = new NavigationHeader(mNavView.getHeaderView(0), this, getResources().getString(R.string.app_name), contactResponse.getAppurl(), settings);
        mNavigationBarFilterView = mNavViewFilter.findViewById(R.id.navigationBarFilterView);
        mNavigationBarFilterView.setActivity(this);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        tvTitle.setText(getResources().getString(R.string.movies));

        initBaseData();
    }

    /**
     * Unlike closeOpenDrawers, this closes both drawers if open, tolerates a null layout and
     * returns nothing.
     */
    public void closeDrawers() {

        if (mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(mNavView))
                mDrawerLayout.closeDrawer(mNavView);

            if (mDrawerLayout.isDrawerOpen(mNavViewFilter))
                mDrawerLayout.closeDrawer(mNavViewFilter);
        }
    }

    /**
     * On KitKat and later, turns off system-window fitting on the content root and pads the
     * toolbar and menu by the status bar height instead.
     */
    private void applyStatusBarPadding(View toolbar, View menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            disableFitsSystemWindows(rootView);
            applyTopPadding(toolbar, menu);
        }
    }

    /**
     * Calls ExternalStorageUtils.backupAll before prompting. The dialog cannot be cancelled and
     * has only an Update button. The updater is built from the trimmed URL and kept in
     * updateAppVersion for the later permission and settings callbacks.
     */
    private void showNewVersionDialog(String url) {
        ExternalStorageUtils.backupAll(this);
       AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.new_version_title))
                .setMessage(getString(R.string.new_version_message))
               .setPositiveButton(getString(R.string.update), (dialog1, which) -> {
                   dialog1.dismiss();
                   updateAppVersion = new AppUpdater(this,url.trim());
                   updateAppVersion.startUpdate();
               }).create();
       dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Grows the toolbar's height by the status bar height and pushes its content down by the same
     * amount. For example, a 56 px toolbar under a 24 px status bar becomes 80 px tall with 24 px
     * top padding. This expects a fixed pixel height, since wrap_content and match_parent are
     * negative constants. The menu only gets the padding.
     */
    protected void applyTopPadding(View toolbar, View menu) {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + statusBarHeight;
        toolbar.setPadding(0, statusBarHeight, 0, 0);
        menu.setPadding(0, statusBarHeight, 0, 0);
    }

    public void showMessage(String message) {
        AppUtils.showToast(this, message);
    }

    /**
     * SUCCESS passes the genre list to onGenresLoaded, ERROR shows the message as a toast, and
     * every other status is ignored.
     */
    private void handleResult(Resource<List<Film>> resource) {
        switch (resource.status) {
            case SUCCESS:
                onGenresLoaded(resource.data);
                break;
            case ERROR:
                showMessage(resource.message);
                break;
            default:
                break;
        }
    }

    /**
     * ScrollingViewBehavior places the container below the app bar. Removing it when the bar is
     * gone lets the fragment use the full height, and requestLayout applies the changed params.
     */
    private void setAppBarVisible(boolean isVisible) {
        FrameLayout fragContainer = findViewById(R.id.fragment_container);
        CoordinatorLayout.LayoutParams cl = (CoordinatorLayout.LayoutParams) fragContainer.getLayoutParams();
        if (isVisible) {
            appbarLayout.setVisibility(View.VISIBLE);
            cl.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        } else {
            appbarLayout.setVisibility(View.GONE);
            cl.setBehavior(null);
        }
        fragContainer.requestLayout();
    }

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    /**
     * Holds the synthetic "All" entry (id -1) at index 0 once genres load, and is empty before
     * that.
     */
    List<Film> genres = new ArrayList<>();

    /**
     * Null or empty lists are ignored, leaving the previous genres and screen. The list is copied
     * before "All" is inserted, so the caller's list is unchanged; for example three loaded genres
     * become four with "All" first. Each successful load resets currentGenre and reopens the movie
     * list in category 1.
     */
    public void onGenresLoaded(List<Film> genresList) {
        if (genresList != null && genresList.size() > 0) {
            genres = new ArrayList<>(genresList);
            genres.add(0, new Film(-1, "All"));
            currentGenre = genres.get(0);
            Bundle args = new Bundle();
            args.putString("data_type", AppConstants.HomeCategories.filmsCategory);
            args.putInt("movie_category", 1);
            showMovieFragment(args);
        }
    }

    /**
     * The movie list takes priority: the discovery fragment gets the filter only when the movie
     * list is not visible. The movie-discovery fragment keeps its own filter and is never targeted
     * here.
     */
    private void applyFilterToFragment(Film genre, MovieSortParams filter) {
        if (movieFragment != null && movieFragment.isVisible()) {
            movieFragment.setGenre(genre);
            movieFragment.setFilter(filter);
            movieFragment.loadMovies();
        } else if (discoveryFragment != null && discoveryFragment.isVisible()) {
            discoveryFragment.applyFilter(genre, filter);
        }
    }

    /**
     * Only opens a drawer and never closes it. For the filter drawer, updateFilterBar runs first
     * so the shown section matches the current screen.
     */
    public void toggleDrawer(int drawerId, int location) {
        if (drawerId == DRAWER_MENU) {
            mDrawerLayout.openDrawer(mNavView);
            mNavigationViewHeader.reset();
        } else {
            updateFilterBar(location);
            mDrawerLayout.openDrawer(mNavViewFilter);
        }
    }

    /**
     * Always creates a new fragment and resets the genre to "All" with default sort params,
     * discarding earlier filters. genres must be non-empty.
     */
    private void showMovieFragment(Bundle args) {
        setAppBarVisible(true);

        currentGenre = genres.get(0);
        currentFilter = new MovieSortParams();
        movieFragment = new MovieFragment();
        movieFragment.setGenre(currentGenre);
        movieFragment.setFilter(currentFilter);
        movieFragment.setArguments(args);
        fragmentUtils.commitFragment(FragmentNavigator.TransactionType.REPLACE, movieFragment, "MOVIE_FRAGMENT", false);
    }

    /**
     * The movie list gets the new column count even when hidden. The two discovery fragments are
     * updated only when added and visible, and at most one of them, the discovery fragment taking
     * precedence.
     */
    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {
        columnCount = numColumns;
        if (movieFragment != null) {
            movieFragment.updateColumns(numColumns);
        }
        if (discoveryFragment != null && discoveryFragment.isAdded() &&
                discoveryFragment.isVisible()) {
            discoveryFragment.setNumColumns(numColumns);
        } else if (theMovieDiscoveryFragment != null && theMovieDiscoveryFragment.isAdded() &&
                theMovieDiscoveryFragment.isVisible()) {
            theMovieDiscoveryFragment.setNumColumns(numColumns);
        }
    }

}
