/*
 * Shows saved favorites in two tabs, TV shows and then movies, each a MovieFragment set up through
 * arguments and filled from grouped items loaded by ExternalStorageUtils. initViews registers a
 * broadcast receiver and grows the toolbar under the status bar. initData builds the pager and
 * loads at once only when storage permission is already held; otherwise onRequestPermissionsResult
 * loads after a grant. FavoriteReceiver reloads both lists on each FAVORITE_RECEIVER broadcast,
 * and FavoritePageChangeListener keeps selectedIndex in step with the chosen tab.
 */
package com.peltavex.megaplay.activities.Favorite;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends BaseActivity {

    Toolbar toolbar;

    TabLayout tabLayout;

    ViewPager viewPager;

    MovieFragment moviesFragment;
    MovieFragment tvShowsFragment;

    FavoritePagerAdapter pagerAdapter;

    /**
     * Page shown first when initData runs, updated by FavoritePageChangeListener; index 0 is the
     * TV Shows tab because it is added first.
     */
    int selectedIndex = 0;

    /**
     * Registered in initViews and unregistered in onDestroy; each broadcast it receives calls
     * loadFavorites.
     */
    private BroadcastReceiver favoriteBroadcastReceiver = new FavoriteReceiver(this);

    @Override
    protected void initDependencies() {

    }

    @Override
    protected void initViews() {
        registerReceiver(favoriteBroadcastReceiver,new IntentFilter("FAVORITE_RECEIVER"));

        applyToolbarInset(toolbar);
    }

    @Override
    protected void initData() {

        setupToolbar();

        // Type 1 gives movie_category 1 and type 2 gives 2, but the tabs are added in the opposite
        // order, so TV Shows is position 0 and Movies position 1.
        moviesFragment = createMovieFragment(1);
        tvShowsFragment = createMovieFragment(2);

        pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(tvShowsFragment,"TV Shows");
        pagerAdapter.addFragment(moviesFragment,"Movies");

        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both tabs' fragments alive instead of recreating
        // them when the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new FavoritePageChangeListener(this));
        tabLayout.setupWithViewPager(viewPager);

        // requestStoragePermission returning false leaves the first load to
        // onRequestPermissionsResult, which handles request code 1.
        if(ExternalStorageUtils.requestStoragePermission(this)) {
            loadFavorites();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_favorite;
    }

    private MovieFragment createMovieFragment(int favoriteType){
        MovieFragment moviesFragment = new MovieFragment();
        Bundle moviesBundle = new Bundle();
        moviesBundle.putBoolean("is_from_favorite", true);
        // Any type other than 2 falls back to category 1, e.g. 1 gives 1 and 5 gives 1.
        moviesBundle.putInt("movie_category", favoriteType == 2 ? 2 : 1);
        moviesBundle.putString("data_type", AppConstants.HomeCategories.filmsCategory);
        moviesFragment.setArguments(moviesBundle);

        return moviesFragment;
    }

    /**
     * Package-visible so FavoriteReceiver can trigger it. Both fragments are updated only when the
     * grouped map holds both the "Movies" and "TV Shows" keys; if either group is absent, neither
     * tab changes and the old lists stay.
     */
    final void loadFavorites(){
        Map<String, List<Movie>> favoritesMap = ExternalStorageUtils.loadGroupedItems(this,ExternalStorageUtils.StorageCategory.FAVORITE,false);

        if (favoritesMap.containsKey("Movies") && favoritesMap.containsKey("TV Shows")) {

            moviesFragment.setMovies(favoritesMap.get("Movies"));

            tvShowsFragment.setMovies(favoritesMap.get("TV Shows"));

        }
    }

    private void setupToolbar() {
        toolbar.setTitle(getResources().getString(R.string.favorites));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    /**
     * Only on KitKat and later: the first child of the content frame goes to
     * disableFitsSystemWindows, then the toolbar gets status bar padding.
     */
    private void applyToolbarInset(View toolbar){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup root = findViewById(android.R.id.content);
            View rootView = root.getChildAt(0);

            disableFitsSystemWindows(rootView);
            applyStatusBarPadding(toolbar);
        }
    }

    /**
     * Adds the status bar height to both the toolbar's height and its top padding, so its content
     * keeps its size below the bar; e.g. a 56px toolbar under a 24px bar becomes 80px with 24px
     * top padding. Each call adds the height again.
     */
    protected void applyStatusBarPadding(View toolbar){
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void onScreenConfigChanged(Configuration configuration, int numColumns) {
        // The isAdded checks skip fragments not yet attached, so updateColumns only reaches
        // fragments in the activity.
        if(moviesFragment != null && moviesFragment.isAdded()){
            moviesFragment.updateColumns(numColumns);
        }

        if(tvShowsFragment != null && tvShowsFragment.isAdded()){
            tvShowsFragment.updateColumns(numColumns);
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs before the default back handling, so both the toolbar's up arrow and the
        // back key close the screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(favoriteBroadcastReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the first permission in the result loads favorites; an empty result, as
        // from a cancelled request, shows the denial toast.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadFavorites();
            }else{
                AppUtils.showToast(this, "Write external storage was denied");
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists filled together by addFragment, so position
     * n in one matches position n in the other.
     */
    private static class FavoritePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
