/*
 * Hosts a two-page ViewPager of TheMovieMovieFragment pages, with movies at index 0 and TV shows
 * at index 1, and keeps selectedIndex in step with the page shown. The genre, sort, vote and year
 * dialogs read the selected page's DiscoverFilter. Their callbacks change that filter in place,
 * set it back on the page, refresh the home activity's filter bar through updateHomeToolbar and
 * call reloadMovies. Toolbar clicks come from the binding's listeners and go to the home activity
 * as selection codes. The inner adapter fills both page fields, and the filter methods dereference
 * both pages, so those pages must already exist.
 */
package com.peltavex.megaplay.fragments.TheMovieDiscovery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.customs.filter.TheMovieGenresFilterDialog;
import com.peltavex.megaplay.customs.filter.TheMovieSortFilterDialog;
import com.peltavex.megaplay.customs.filter.VoteFilterDialog;
import com.peltavex.megaplay.customs.filter.YearFilterDialog;
import com.peltavex.megaplay.fragments.TheMovie.TheMovieMovieFragment;
import com.peltavex.megaplay.models.entities.DiscoverFilter;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

public class TheMovieDiscoveryFragment extends BaseFragment {

    private FragmentPagerAdapter discoveryPagerAdapter;

    /**
     * Page count, also used as the offscreen page limit, so with two pages both stay attached once
     * created.
     */
    private static int NUM_ITEMS = 2;

    private HomeActivity.SelectionListener homeInterface;

    /**
     * 0 for movies and 1 for TV shows; package-private so DiscoveryPageChangeListener can update
     * it.
     */
    int selectedIndex = 0;

    /**
     * Assigned by TheMovieDiscoveryFragment_ViewBinding and set back to null by its unbind.
     */
    TabLayout tabLayout;

    ViewPager viewPager;

    Toolbar toolbar;

    /**
     * Set by DiscoveryPagerAdapter in getItem or instantiateItem, and null until the pager creates
     * or restores the page.
     */
    private TheMovieMovieFragment movieFragment;
    private TheMovieMovieFragment tvShowFragment;

    /**
     * Read from the "discovery_type" argument and copied into each page's arguments by
     * createCategoryFragment; it stays 0 when there are no arguments.
     */
    private int discoveryType;

    private int numColumns;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_the_movie_discovery;
    }

    @Override
    protected void initViews() {
        // An analytics "discovery" event with no parameters is logged each time initViews runs.
        FirebaseAnalytics.getInstance(activity).logEvent("discovery", new Bundle());
        if(getArguments() != null){
            discoveryType = getArguments().getInt("discovery_type");
        }

        if(activity != null){
            numColumns = activity.getColumnCount();
            // A column count of zero or less from the activity falls back to 3 columns.
            numColumns = numColumns <= 0 ? 3 : numColumns;
        }
    }

    @Override
    protected void initListeners() {
        int statusBarHeight = AppUtils.getStatusBarHeight(activity);
        // The toolbar grows by the status bar height and is padded down by the same amount, so its
        // content sits below the status bar.
        toolbar.getLayoutParams().height += statusBarHeight;
        toolbar.setPadding(0, statusBarHeight, 0, 0);

        // The pages are managed by this fragment's child fragment manager.
        discoveryPagerAdapter = new TheMovieDiscoveryFragment.DiscoveryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(discoveryPagerAdapter);
        viewPager.setOffscreenPageLimit(NUM_ITEMS);
        viewPager.setCurrentItem(selectedIndex);

        viewPager.addOnPageChangeListener(new DiscoveryPageChangeListener(this));

        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    // page 0 (movies) maps to bar 2, any other page (TV shows) to bar 3
    void updateHomeToolbar(int currentPage){
        ((HomeActivity) activity).updateFilterBar(currentPage == 0 ? 2 : 3);
    }

    /**
     * Index 0 reads the movie page's filter, and any other index reads the TV page's filter.
     */
    public DiscoverFilter getCurrentFilter(){
        if(getSelectedIndex() == 0){
            return movieFragment.getCurrentFilter();
        }
        return tvShowFragment.getCurrentFilter();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Resets only the selected page's filter to a new DiscoverFilter, and only when that filter is
     * non-null. For example, with index 1, a null TV filter and a set movie filter, nothing
     * changes.
     */
    public void clearFilter() {
        if (movieFragment.getCurrentFilter() == null && tvShowFragment.getCurrentFilter() == null) return;
        if (selectedIndex == 0 && movieFragment.getCurrentFilter() != null) {
            movieFragment.setCurrentFilter( new DiscoverFilter());
            updateHomeToolbar(selectedIndex);
            movieFragment.reloadMovies();
        } else if (selectedIndex == 1 && tvShowFragment.getCurrentFilter() != null) {
            tvShowFragment.setCurrentFilter(new DiscoverFilter());
            updateHomeToolbar(selectedIndex);

            tvShowFragment.reloadMovies();
        }
    }

    /**
     * Opens the genre dialog seeded with the selected page's genre combination type and its full
     * genre list. Returns early if the selected page has no filter.
     */
    public void showGenreDialog() {
        if (movieFragment.getCurrentFilter() == null && tvShowFragment.getCurrentFilter() == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        TheMovieGenresFilterDialog genresDialog = null;
        // Only the selected page's filter seeds the dialog, so index 0 with a null movie filter
        // returns even when the TV filter is set.
        if (getSelectedIndex() == 0 && movieFragment.getCurrentFilter() != null) {
            genresDialog = TheMovieGenresFilterDialog.newInstance(movieFragment.getCurrentFilter().getCurrentGenreType(), movieFragment.getGenres());

        } else if (getSelectedIndex() == 1 && tvShowFragment.getCurrentFilter() != null) {
            genresDialog = TheMovieGenresFilterDialog.newInstance(tvShowFragment.getCurrentFilter().getCurrentGenreType(), tvShowFragment.getGenres());
        } else {
            return;
        }

        // The callback reads getSelectedIndex again when the dialog returns, so the result goes to
        // whichever page is selected at that point; any index other than 0 goes to the TV page.
        genresDialog.setGenresFilterDialogInterface((genres, genreType) -> {
            if (getSelectedIndex() == 0) {
                DiscoverFilter filter = movieFragment.getCurrentFilter();
                filter.setCurrentGenres(genres);
                filter.setCurrentGenreType(genreType);

                // The filter is changed in place, then handed back through setCurrentFilter before
                // the bar refresh and the reload.
                movieFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);

                movieFragment.reloadMovies();
            } else {
                DiscoverFilter filter = tvShowFragment.getCurrentFilter();
                filter.setCurrentGenres(genres);
                filter.setCurrentGenreType(genreType);

                tvShowFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);

                tvShowFragment.reloadMovies();
            }
        });
        genresDialog.show(fm, "the_movie_filter_year_fr_dialog");
    }

    /**
     * Same flow as showGenreDialog but for sort order; newInstance takes the sort value before the
     * sort-by field, and the callback returns them in that same order.
     */
    public void showSortDialog() {
        if (movieFragment.getCurrentFilter() == null && tvShowFragment.getCurrentFilter() == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        TheMovieSortFilterDialog sortDialog = null;
        // The dialog opens for index 0 with a movie filter or index 1 with a TV filter; in any
        // other case the method returns without showing one.
        if (getSelectedIndex() == 0 && movieFragment.getCurrentFilter() != null) {
            sortDialog = TheMovieSortFilterDialog.newInstance(movieFragment.getCurrentFilter().getCurrentSortValue(), movieFragment.getCurrentFilter().getCurrentSortBy());
        } else if (getSelectedIndex() == 1 && tvShowFragment.getCurrentFilter() != null) {
            sortDialog = TheMovieSortFilterDialog.newInstance(tvShowFragment.getCurrentFilter().getCurrentSortValue(), tvShowFragment.getCurrentFilter().getCurrentSortBy());
        } else {
            return;
        }

        sortDialog.setSortFilterDialogInterface((sortValue, sortBy) -> {
            if (getSelectedIndex() == 0) {
                DiscoverFilter filter = movieFragment.getCurrentFilter();
                filter.setCurrentSortValue(sortValue);
                filter.setCurrentSortBy(sortBy);

                movieFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);
                movieFragment.reloadMovies();
            } else {
                DiscoverFilter filter = tvShowFragment.getCurrentFilter();
                filter.setCurrentSortValue(sortValue);
                filter.setCurrentSortBy(sortBy);

                tvShowFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);
                tvShowFragment.reloadMovies();
            }

        });
        sortDialog.show(fm, "the_movie_filter_sort_fr_dialog");
    }

    /**
     * The dialog opens in "vote_any" mode when both bounds are 0 and in "vote_range" otherwise. So
     * bounds of 5 and 0 open as a range, although discoverWithFilters sends vote bounds only when
     * both are above 0.
     */
    public void showVoteDialog() {
        if (movieFragment.getCurrentFilter() == null && tvShowFragment.getCurrentFilter() == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        int voteFrom = 0, voteTo = 0;
        if (getSelectedIndex() == 0 && movieFragment.getCurrentFilter() != null) {
            voteFrom = movieFragment.getCurrentFilter().getVoteFrom();
            voteTo = movieFragment.getCurrentFilter().getVoteTo();
        } else if (getSelectedIndex() == 1 && tvShowFragment.getCurrentFilter() != null) {
            voteFrom = tvShowFragment.getCurrentFilter().getVoteFrom();
            voteTo = tvShowFragment.getCurrentFilter().getVoteTo();
        } else {
            return;
        }

        VoteFilterDialog voteDialog = VoteFilterDialog.newInstance(
                (voteFrom == 0 && voteTo == 0) ? "vote_any" : "vote_range",
                voteFrom, voteTo);
        // Stores the returned bounds as given; discoverWithFilters decides whether they become a
        // request filter.
        voteDialog.setVoteFilterDialogInterface((voteType, newVoteFrom, newVoteTo) -> {
            AppUtils.logDebug("TAG_CCCCC", "voteType: " + voteType + " ----- voteFrom: " + newVoteFrom + " ---- voteTo: " + newVoteTo);
            if (getSelectedIndex() == 0) {
                DiscoverFilter filter = movieFragment.getCurrentFilter();
                filter.setVoteFrom(newVoteFrom);
                filter.setVoteTo(newVoteTo);

                movieFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);
                movieFragment.reloadMovies();
            } else {
                DiscoverFilter filter = tvShowFragment.getCurrentFilter();
                filter.setVoteFrom(newVoteFrom);
                filter.setVoteTo(newVoteTo);

                tvShowFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);

                tvShowFragment.reloadMovies();
            }
        });
        voteDialog.show(fm, "the_movie_filter_genres_fr_dialog");
    }

    /**
     * The mode follows the stored years: 2010 and 2015 give "year_between", 0 and 0 give
     * "year_any", and 2015 with 0 gives "year_one", which discoverWithFilters sends as a single
     * year.
     */
    public void showYearDialog() {
        if (movieFragment.getCurrentFilter() == null && tvShowFragment.getCurrentFilter() == null) return;

        FragmentManager fm = activity.getSupportFragmentManager();
        int yearFrom = 0, yearTo = 0;
        if (getSelectedIndex() == 0 && movieFragment.getCurrentFilter() != null) {
            yearFrom = movieFragment.getCurrentFilter().getYearFrom();
            yearTo = movieFragment.getCurrentFilter().getYearTo();
        } else if (getSelectedIndex() == 1 && tvShowFragment.getCurrentFilter() != null) {
            yearFrom = tvShowFragment.getCurrentFilter().getYearFrom();
            yearTo = tvShowFragment.getCurrentFilter().getYearTo();
        } else {
            return;
        }

        YearFilterDialog yearDialog = YearFilterDialog.newInstance(
                (yearFrom != 0 && yearTo != 0) ? "year_between" :
                        ((yearFrom == 0 && yearTo == 0) ? "year_any" : "year_one"),
                yearFrom, yearTo);
        yearDialog.setYearFilterDialogInterface((yearType, newYearFrom, newYearTo) -> {
            AppUtils.logDebug("TAG_CCCCC", "yearType: " + yearType + " ----- yearFrom: " + newYearFrom + " ---- yearTo: " + newYearTo);
            if (getSelectedIndex() == 0) {
                DiscoverFilter filter = movieFragment.getCurrentFilter();
                filter.setYearFrom(newYearFrom);
                filter.setYearTo(newYearTo);

                movieFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);
                movieFragment.reloadMovies();
            } else {
                DiscoverFilter filter = tvShowFragment.getCurrentFilter();
                filter.setYearFrom(newYearFrom);
                filter.setYearTo(newYearTo);

                tvShowFragment.setCurrentFilter(filter);
                updateHomeToolbar(selectedIndex);

                tvShowFragment.reloadMovies();
            }
        });
        yearDialog.show(fm, "the_movie_filter_genres_fr_dialog");
    }


    /**
     * Always stores the value. It is pushed at once only to pages for which isAdded() returns true.
     */
    public void setNumColumns(int numColumns){
        this.numColumns = numColumns;

        if(movieFragment != null && movieFragment.isAdded()){
            movieFragment.setNumColumns(this.numColumns);
        }
        if(tvShowFragment != null && tvShowFragment.isAdded()){
            tvShowFragment.setNumColumns(this.numColumns);
        }

    }

    // selection codes passed to the home activity: 1 menu, 2 search, 3 filter
    public void onToolbarItemClicked(View view) {
        // homeInterface must be set through setHomeInterface before any click arrives; ids other
        // than these three do nothing.
        switch (view.getId()) {

            case R.id.layoutMenu:
                homeInterface.onItemSelected(1);
                break;
            case R.id.rlImvSearch:
                homeInterface.onItemSelected(2);
                break;
            case R.id.rlImvFilter:
                homeInterface.onItemSelected(3);
                break;
        }
    }

    public void setHomeInterface(HomeActivity.SelectionListener homeInterface) {
        this.homeInterface = homeInterface;
    }

    /**
     * Pages are created on demand, and each creation overwrites the matching field; a page the
     * manager restores (after a rotation) sets it in instantiateItem. Positions other than 0 and 1
     * return null.
     */
    private class DiscoveryPagerAdapter extends FragmentPagerAdapter {
        DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    movieFragment = createCategoryFragment(AppConstants.ContentType.MOVIE);
                    return movieFragment;

                case 1:
                    tvShowFragment = createCategoryFragment(AppConstants.ContentType.TV_SHOWS);
                    return tvShowFragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Runs for both new and restored pages, so the fields point at the pages the manager
            // holds; every position other than 0 is stored as the TV page.
            TheMovieMovieFragment page = (TheMovieMovieFragment) super.instantiateItem(container, position);
            if (position == 0) {
                movieFragment = page;
            } else {
                tvShowFragment = page;
            }
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 is labelled "TV SHOWS".
            return position == 0 ? "MOVIES" : "TV SHOWS";
        }
    }
    /**
     * Category 1 marks movies and 2 marks any other content type; discoveryType is whatever
     * initViews has read by the time the pager creates the page.
     */
    public TheMovieMovieFragment createCategoryFragment(AppConstants.ContentType type){
        TheMovieMovieFragment fragment = new TheMovieMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("movie_category", type == AppConstants.ContentType.MOVIE ? 1 : 2);
        bundle.putInt("discovery_type", discoveryType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
