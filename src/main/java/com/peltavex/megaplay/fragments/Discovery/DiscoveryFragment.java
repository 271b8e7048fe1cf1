/*
 * Two-tab pager screen with a movies tab and a TV shows tab, each a MovieFragment built with the
 * current genre and filter. initViews reads the starting tab and column count, and initListeners
 * then wires the adapter, pager and tabs. selectedIndex holds the visible tab and is updated by
 * PageChangeListener. setNumColumns and applyFilter store their values and push them to children
 * that are already added; the stored genre and filter also go into children created later.
 */
package com.peltavex.megaplay.fragments.Discovery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.models.entities.MovieSortParams;
import com.peltavex.megaplay.utilities.AppConstants;

public class DiscoveryFragment extends BaseFragment {
    /**
     * Used both as the page count and as the offscreen limit, so neither tab is torn down while
     * the other is shown.
     */
    private static int NUM_ITEMS = 2;
    int selectedIndex = 0;

    TabLayout tabLayout;

    ViewPager viewPager;
    private Film genre;

    private int numColumns;
    private FragmentPagerAdapter discoveryPagerAdapter;
    private MovieSortParams filter;
    private MovieFragment movieFragment;
    private MovieFragment tvShowFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // The starting tab comes from the "discovery_type" int; when getArguments() is null, the movies
            // tab (0) is kept.
            selectedIndex = getArguments().getInt("discovery_type");
        }

        if (activity != null) {
            numColumns = activity.getColumnCount();
            // A column count of zero or less falls back to 3; for example 0 becomes 3, while 4
            // stays 4.
            numColumns = numColumns <= 0 ? 3 : numColumns;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        discoveryPagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(discoveryPagerAdapter);
        viewPager.setOffscreenPageLimit(NUM_ITEMS);
        // Set before the listener is added; selectedIndex already holds this value from initViews.
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    public boolean isMoviesTab() {
        // Only true on index 0; it reflects the last page PageChangeListener saw.
        return selectedIndex == 0;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        // Children whose isAdded() is false are skipped, but the count is still kept in numColumns.
        if (movieFragment != null && movieFragment.isAdded()) {
            movieFragment.updateColumns(this.numColumns);
        }

        if (tvShowFragment != null && tvShowFragment.isAdded()) {
            tvShowFragment.updateColumns(this.numColumns);
        }
    }

    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    public void applyFilter(Film genre, MovieSortParams params) {
        this.genre = genre;
        this.filter = params;

        if (movieFragment != null && movieFragment.isAdded()) {
            movieFragment.setGenre(genre);
            movieFragment.setFilter(params);
            movieFragment.loadMovies();
        }

        if (tvShowFragment != null && tvShowFragment.isAdded()) {
            tvShowFragment.setGenre(genre);
            tvShowFragment.setFilter(params);
            tvShowFragment.loadMovies();
        }
    }

    private class DiscoveryPagerAdapter extends FragmentPagerAdapter {

        DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each created child is kept in a field so setNumColumns and applyFilter can reach it.
            switch (position) {
                case 0:
                    movieFragment = createMovieFragment(1);
                    return movieFragment;
                case 1:
                    tvShowFragment = createMovieFragment(2);
                    return tvShowFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the "TV SHOWS" title.
            return position == 0 ? "MOVIES" : "TV SHOWS";
        }
    }

    private MovieFragment createMovieFragment(int movieCategory) {
        MovieFragment movieFragment = new MovieFragment();
        movieFragment.setGenre(genre);
        movieFragment.setFilter(filter);

        Bundle args = new Bundle();
        // Category 1 lists movies, category 2 lists TV shows
        args.putInt("movie_category", movieCategory == 2 ? 2 : 1);
        args.putString("data_type", AppConstants.HomeCategories.discoveryCategory);
        movieFragment.setArguments(args);

        return movieFragment;
    }
}
