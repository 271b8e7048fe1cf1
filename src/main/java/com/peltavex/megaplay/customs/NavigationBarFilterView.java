/*
 * Drawer panel of filter rows that shows the current sort, genre, year and vote filters for the
 * now-playing list and for movie and TV discovery, and reports taps to HomeActivity. The
 * constructor inflates the layout and registers this view as click listener of every row and of
 * the done and reset labels. setActivity must be given a HomeActivity before any tap or bind call,
 * because both cast or use mActivity. showFilterSection chooses which of the three row groups is
 * visible, and the two bind methods turn filter objects into row text.
 */
package com.peltavex.megaplay.customs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.models.entities.DiscoverFilter;
import com.peltavex.megaplay.models.entities.MovieSortParams;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

public class NavigationBarFilterView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set only through setActivity; cast to HomeActivity on every tap.
     */
    private Activity mActivity;

    TextView tvFilterLayout;

    TextView tvFilterDone;

    TextView tvFilterReset;

    LinearLayout nowFilterLayout;

    private NavigationFilterItem nowFilterSort;

    NavigationFilterItem nowGenres;

    NavigationFilterItem nowYear;

    LinearLayout discoveryMovieLayout;

    NavigationFilterItem movieSortBy;

    NavigationFilterItem movieGenres;

    NavigationFilterItem movieYear;

    NavigationFilterItem movieVoteAverage;

    LinearLayout discoveryTvLayout;

    NavigationFilterItem tvSortBy;

    NavigationFilterItem tvGenres;

    NavigationFilterItem tvYear;

    NavigationFilterItem tvVoteAverage;

    /**
     * Index 0 to 10 of the last tapped row, in the order handled in onClick; it starts at 0.
     */
    private int selectedIndex;

    /**
     * Inflates navigation_filter_menu straight into this layout, then looks up each row and hooks
     * it to onClick.
     */
    public NavigationBarFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Returning here leaves every child view field null, since no lookup has run yet.
        if (inflater == null) {
            return;
        }
        View view = inflater.inflate(R.layout.navigation_filter_menu, this, true);

        tvFilterLayout = view.findViewById(R.id.tv_filter_layout);

        tvFilterDone = view.findViewById(R.id.tv_filter_done);
        tvFilterDone.setOnClickListener(this);

        tvFilterReset = view.findViewById(R.id.tv_filter_reset);
        tvFilterReset.setOnClickListener(this);

        nowFilterLayout = view.findViewById(R.id.ln_filter_now);

        nowFilterSort = view.findViewById(R.id.item_now_sort_by);
        nowFilterSort.setOnClickListener(this);

        nowGenres = view.findViewById(R.id.item_now_genres);
        nowGenres.setOnClickListener(this);

        nowYear = view.findViewById(R.id.item_now_year);
        nowYear.setOnClickListener(this);

        discoveryMovieLayout = view.findViewById(R.id.ln_filter_discovery_movie);

        movieSortBy = view.findViewById(R.id.item_movie_sort_by);
        movieSortBy.setOnClickListener(this);

        movieGenres = view.findViewById(R.id.item_movie_genres);
        movieGenres.setOnClickListener(this);

        movieYear = view.findViewById(R.id.item_movie_year);
        movieYear.setOnClickListener(this);

        movieVoteAverage = view.findViewById(R.id.item_movie_vote_average);
        movieVoteAverage.setOnClickListener(this);

        discoveryTvLayout = view.findViewById(R.id.ln_filter_discovery_tv_shows);

        tvSortBy = view.findViewById(R.id.item_tv_sort_by);
        tvSortBy.setOnClickListener(this);

        tvGenres = view.findViewById(R.id.item_tv_genres);
        tvGenres.setOnClickListener(this);

        tvYear = view.findViewById(R.id.item_tv_year);
        tvYear.setOnClickListener(this);

        tvVoteAverage = view.findViewById(R.id.item_tv_vote_average);
        tvVoteAverage.setOnClickListener(this);
    }



    /**
     * Delegates the reset to HomeActivity; this view's row texts change only when a bind method is
     * called again.
     */
    private void resetFilters() {
        ((HomeActivity) mActivity).resetGenreFilter();
    }


    // 1 = now playing filters, 2 = discovery movies, 3 = discovery TV shows
    public void showFilterSection(int drawerMenuIndex) {
        // For 1 to 3 exactly one group is shown; any other value, such as 0, shows the discovery
        // title and hides all three groups.
        tvFilterLayout.setText(getResources().getString(
                drawerMenuIndex == 1 ? R.string.home : R.string.discovery));
        nowFilterLayout.setVisibility(drawerMenuIndex == 1 ? VISIBLE : GONE);
        discoveryMovieLayout.setVisibility(drawerMenuIndex == 2 ? VISIBLE : GONE);
        discoveryTvLayout.setVisibility(drawerMenuIndex == 3 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Rows store their index and fall through to the onFilterItemSelected report below; done
        // and reset return first and report nothing, and an id that matches no case reports the
        // previous selectedIndex again.
        switch (view.getId()) {
            case R.id.item_now_sort_by:
                selectedIndex = 0;
                break;
            case R.id.item_now_genres:
                selectedIndex = 1;
                break;
            case R.id.item_now_year:
                selectedIndex = 2;
                break;
            case R.id.item_movie_sort_by:
                selectedIndex = 3;
                break;
            case R.id.item_movie_genres:
                selectedIndex = 4;
                break;
            case R.id.item_movie_year:
                selectedIndex = 5;
                break;
            case R.id.item_movie_vote_average:
                selectedIndex = 6;
                break;
            case R.id.item_tv_sort_by:
                selectedIndex = 7;
                break;
            case R.id.item_tv_genres:
                selectedIndex = 8;
                break;
            case R.id.item_tv_year:
                selectedIndex = 9;
                break;
            case R.id.item_tv_vote_average:
                selectedIndex = 10;
                break;
            case R.id.tv_filter_done:
                applyFilters();
                return;
            case R.id.tv_filter_reset:
                resetFilters();
                return;

        }
        ((HomeActivity) mActivity).onFilterItemSelected(selectedIndex);
    }

    /**
     * Must be called with a HomeActivity before any click or bind, since onClick casts this value
     * and the bind methods read strings from it.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * A null film leaves the genre row unchanged, and a null movieSortParams leaves the sort and
     * year rows unchanged.
     */
    public void bindNowFilters(Film film, MovieSortParams movieSortParams) {
        if (film != null) {
            nowGenres.setItemValue(film.getName());
        }
        if (movieSortParams != null) {
            // A sort key that matches no case keeps this empty string, so the row reads ",
            // Descending" or ", Ascending".
            String sortBy = "";

            // getSortBy() must not return null, since switching on a null String throws
            // NullPointerException.
            switch (movieSortParams.getSortBy()) {
                case "sort":
                    sortBy = mActivity.getString(R.string.top_update);
                    break;
                case "id":
                    sortBy = mActivity.getString(R.string.top_new);
                    break;
                case "rating":
                    sortBy = mActivity.getString(R.string.top_popular);
                    break;
                case "imdb":
                    sortBy = mActivity.getString(R.string.imdb_score);
                    break;
                case "tmdb_score":
                    sortBy = mActivity.getString(R.string.tmdb_score);
                    break;
                case "tmdb_rating":
                    sortBy = mActivity.getString(R.string.tmdb_rating);
                    break;
                case "name":
                    sortBy = mActivity.getString(R.string.name);
                    break;
            }

            // Only the exact text "asc" gives ascending; any other value, such as "desc" or "ASC",
            // shows descending.
            final String sortValue = movieSortParams.getSortValue()
                    .equals("asc") ? mActivity.getString(R.string.ascending) :
                    mActivity
                            .getString(R.string.descending);

            // Shows the sort field first and the direction second, for example "Top new,
            // Descending" for key "id" with direction "desc".
            nowFilterSort.setItemValue(String.format("%s, %s", sortBy, sortValue));

            // A year above 0 prints as its number, such as "2019"; 0 or below prints "Any".
            nowYear.setItemValue(String.valueOf(movieSortParams.getYear() > 0 ?
                    movieSortParams.getYear() : "Any"));
        }
    }

    /**
     * A null discoverFilter changes nothing; otherwise the same four texts go either to the movie
     * rows or to the TV rows.
     */
    public void bindDiscoveryFilters(DiscoverFilter discoverFilter,
                                     AppConstants.ContentType contentType) {
        if (discoverFilter != null) {
            // The current sort value picks the field label: "release_date" and "popularity" have
            // their own labels, and anything else shows vote average.
            final String sortValue = discoverFilter.getCurrentSortValue()
                    .equals("release_date") ?
                    mActivity.getString(R.string.release_date) :
                    discoverFilter.getCurrentSortValue()
                            .equals("popularity") ?
                            mActivity.getString(R.string.popularity) :
                            mActivity.getString(R.string.vote_average);
            // Here the direction comes from getCurrentSortBy(), again with only "asc" meaning
            // ascending.
            final String sortBy = discoverFilter.getCurrentSortBy()
                    .equals("asc") ?
                    mActivity.getString(R.string.ascending) :
                    mActivity.getString(R.string.descending);

            // Direction comes first here, for example "Ascending, Release date"; the genres lookup
            // below reads element 0, so getCurrentGenres() must hold at least one entry.
            final String sort = String.format("%s, %s", sortBy, sortValue);

            // A first genre with id -1 stands for "any genre"
            final String genres = discoverFilter.getCurrentGenres()
                    .get(0).getId() == -1 ? "Any" :
                    AppUtils.joinStrings(
                            AppUtils.extractNames(discoverFilter.getCurrentGenres()), ", ");


            // Every branch below overwrites this starting value.
            String year = "Any";

            // Both bounds set gives a range, such as 2000 and 2010 giving "2000 to 2010"; one
            // bound alone prints just that bound, such as 2005 and 0 giving "2005".
            if (discoverFilter.getYearFrom() != 0 && discoverFilter.getYearTo() != 0) {
                year = String.format("%s to %s", discoverFilter.getYearFrom(),
                        discoverFilter.getYearTo());
            } else if (discoverFilter.getYearFrom() == 0 && discoverFilter.getYearTo() == 0) {
                year = "Any";
            } else {
                year = String.valueOf(
                        discoverFilter.getYearFrom() != 0 ? discoverFilter.getYearFrom() :
                                discoverFilter.getYearTo());
            }

            String vote = "Any";
            // Unlike the year, if either vote bound is set both are printed, so a lower bound with
            // no upper still shows the zero upper bound.
            if(discoverFilter.getVoteFrom() != 0 || discoverFilter.getVoteTo() != 0) {
                vote = String.format("%s to %s", discoverFilter.getVoteFrom(),
                        discoverFilter.getVoteTo());
            }

            // Any other content type, null included, fills the TV rows.
            if (contentType == AppConstants.ContentType.MOVIE) {
                movieSortBy.setItemValue(sort);
                movieGenres.setItemValue(genres);
                movieYear.setItemValue(year);
                movieVoteAverage.setItemValue(vote);
            } else {
                tvSortBy.setItemValue(sort);
                tvGenres.setItemValue(genres);
                tvYear.setItemValue(year);
                tvVoteAverage.setItemValue(vote);
            }
        }
    }

    /**
     * Applying the filters only asks HomeActivity to close its drawers; the values are not read
     * back from this view.
     */
    private void applyFilters() {
        ((HomeActivity) mActivity).closeDrawers();
    }
}
