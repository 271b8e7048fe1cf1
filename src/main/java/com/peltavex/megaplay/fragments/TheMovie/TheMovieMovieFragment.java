/*
 * Shows a paged grid of movies or TV shows, filled either from a filtered discover query or from a
 * search query, through a ViewModel that pushes Resource states to handleResource. Outside search
 * mode, genres load first; when they arrive, onGenresLoaded resets the filter and requests page 1,
 * and each later page comes from the scroll listener reaching the bottom. The isRefreshing,
 * isLoadingMore and isEndPage flags are shared with TheMovieScrollListener, and they decide
 * whether a page replaces the grid or is appended to it and whether another page may be requested.
 * Search mode needs setSearchQuery before a request; discover mode needs currentFilter set.
 */
package com.peltavex.megaplay.fragments.TheMovie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.adapters.TheMovieAdapter;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.customs.ItemOffsetDecoration;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.models.entities.DiscoverFilter;
import com.peltavex.megaplay.tmdb.genre.Genre;
import com.peltavex.megaplay.tmdb.search.SearchPage;
import com.peltavex.megaplay.tmdb.search.SearchResult;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TheMovieMovieFragment extends BaseFragment<TheMovieViewModel> implements TheMovieView,
        TheMovieAdapter.OnMovieClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    View coordinatorLayout;
    RecyclerView recyclerViewMovies;
    SwipeRefreshLayout swipeRefreshMovie;
    View loadMoreLayout;
    View tvNoData;
    View lnNoInternetConnection;
    View rlSearchSomething;
    View loadingDialog;

    private boolean isFromSearch = false;
    /**
     * Next page to request, starting at 1; showMoviePage moves it to the returned page plus one.
     */
    private int currentPage = 1;
    /**
     * While isRefreshing is true, the next page replaces the grid and the loading dialog shows;
     * when it is false, pages are appended. isLoadingMore blocks a second scroll-triggered
     * request.
     */
    boolean isLoadingMore = false,
            isRefreshing = true,
            isReachedBottom, isEndPage = false;
    private boolean isRunningOnTV;

    private MovieFragment.OnRetryListener onNoInternetRetryClickListener;
    private TheMovieAdapter movieAdapter;
    /**
     * 1 means movies, any other non-zero value means TV shows, and 0 makes requestMovies do
     * nothing but hide the loading views.
     */
    private int movieCategory = 0;
    private DiscoverFilter currentFilter;
    private List<Genre> genres;
    private int numColumns;
    private int discoveryType;
    private String currentSearchQuery;


    /**
     * Only asks for genres; the movies follow once the genre list comes back through
     * handleResource to onGenresLoaded.
     */
    private void requestInitialData() {
        if (AppUtils.isNetworkConnected(activity)) {
            presenter.loadGenres(movieCategory ==1? AppConstants.ContentType.MOVIE:AppConstants.ContentType.TV_SHOWS);

        } else {
            showNoInternetSnackbar();
            showNoInternetState();
        }

    }

    /**
     * Setting isLoadingMore before the request keeps further scroll events from requesting the
     * same page again.
     */
    final void loadMoreMovies() {
        if (AppUtils.isNetworkConnected(activity)) {
            isLoadingMore = true;
            setLoadMoreVisible(true);
            requestMovies();
        } else {
            showNoInternetSnackbar();
        }
    }

    /**
     * Clearing isRefreshing here means that every later page is appended until resetPagination
     * sets it again.
     */
    private void hideLoadingStates() {
        isLoadingMore = false;
        isRefreshing = false;
        if (swipeRefreshMovie.isRefreshing()) {
            swipeRefreshMovie.setRefreshing(false);
        }

        loadingDialog.setVisibility(View.GONE);

        setLoadMoreVisible(false);
    }

    /**
     * Returns to page 1 in replace mode, so the next result overwrites the grid.
     */
    private void resetPagination() {
        currentPage = 1;
        isEndPage = false;
        isLoadingMore = false;
        isRefreshing = true;
    }

    private void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                activity.getResources().getString(R.string.no_internet_connection),
                Snackbar.LENGTH_LONG).setAction(activity.getResources().getString(R.string.retry),
                new TheMovieRetryClickListener(this));

        snackbar.setActionTextColor(Color.RED);

        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    private void setSearchHintVisible(boolean visible) {
        rlSearchSomething.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadMoreVisible(boolean visible) {
        loadMoreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Also hides the no-internet view, so data or the no-data text replaces the offline state.
     */
    private void setNoDataVisible(boolean visible) {
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerViewMovies.setVisibility(visible ? View.GONE : View.VISIBLE);
        lnNoInternetConnection.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();

            this.isFromSearch = bundle.getBoolean("is_from_search");
            this.movieCategory = bundle.getInt("movie_category");
            this.discoveryType = bundle.getInt("discovery_type");
            // Column count and TV mode are read only when arguments exist; otherwise numColumns
            // keeps any earlier value, or 0.
            this.numColumns = activity.getColumnCount();

            isRunningOnTV = AppUtils.isTvMode(activity);
        }
    }

    @Override
    protected void initData() {
        // The ViewModel is scoped to this fragment, and the observer is tied to the fragment's
        // lifecycle.
        presenter = ViewModelProviders.of(this).get(TheMovieViewModel.class);
        presenter.attachView(this);
        presenter.getState().observe(this, resource -> {
            handleResource(resource);
        });
    }

    @Override
    protected void initListeners() {
        swipeRefreshMovie.setOnRefreshListener(this);

        recyclerViewMovies.addOnScrollListener(new TheMovieScrollListener(this));

        setSearchHintVisible(isFromSearch);

        recyclerViewMovies.setHasFixedSize(true);
        recyclerViewMovies.setLayoutManager(new GridLayoutManager(activity, numColumns));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerViewMovies.addItemDecoration(itemDecoration);
        movieAdapter = new TheMovieAdapter(getContext(), new ArrayList<>(), this.movieCategory);
        // Stable ids let the grid keep item identity when setMovies replaces the list on refresh.
        movieAdapter.setHasStableIds(true);
        movieAdapter.setClickListener(this);
        recyclerViewMovies.setAdapter(movieAdapter);

        // Load movies if we're not in search mode
        if (!isFromSearch) {
            requestInitialData();
        }

        // Show no internet state if we're in search mode
        if (isFromSearch && !AppUtils.isNetworkConnected(activity)) {
            hideLoadingStates();
            showNoInternetState();
        }
    }

    public DiscoverFilter getCurrentFilter() {
        return currentFilter;
    }

    public List<Genre> getGenres() {
        return genres;
    }

    public void requestMovies() {
        if (AppUtils.isNetworkConnected(activity)) {
            // Once the last page has loaded, or with no category, this only clears the loading
            // views.
            if (!isEndPage && movieCategory != 0) {
                AppConstants.ContentType contentType;
                if (movieCategory == 1) {
                    contentType = AppConstants.ContentType.MOVIE;
                } else {
                    contentType = AppConstants.ContentType.TV_SHOWS;

                    // TV shows are sorted by first air date instead of release date
                    if (!isFromSearch
                            && currentFilter.getCurrentSortValue().equals("release_date")) {
                        currentFilter.setCurrentSortValue("first_air_date");
                    }
                }

                if (isFromSearch) {
                    this.presenter.loadQueryPage(contentType, this.currentSearchQuery, this.currentPage);
                } else {
                    // Discover requests send every filter field plus the current page and any
                    // search query.
                    this.presenter.discoverWithFilters(contentType, this.currentFilter.getCurrentSortValue(), this.currentFilter.getCurrentSortBy(), this.currentFilter.getCurrentGenres(),
                            this.currentFilter.getCurrentGenreType(), this.currentFilter.getYearFrom(), this.currentFilter.getYearTo(),
                            this.currentFilter.getVoteFrom(),
                            this.currentFilter.getVoteTo(), this.currentPage, this.currentSearchQuery);
                }
            } else {
                hideLoadingStates();
            }
        } else {
            showNoInternetState();
        }
    }

    public void resetFilter() {
        currentFilter = new DiscoverFilter();
    }

    public void showNoInternetState() {
        setSearchHintVisible(false);

        tvNoData.setVisibility(View.GONE);
        recyclerViewMovies.setVisibility(View.GONE);
        lnNoInternetConnection.setVisibility(View.VISIBLE);

        // The click listener is set again on each call; it notifies the outside listener first and
        // then runs a full refresh.
        this.lnNoInternetConnection.findViewById(R.id.imvRetry).setOnClickListener((view) -> {
            if (onNoInternetRetryClickListener != null) {
                onNoInternetRetryClickListener.onRetry();
            }
            onRefresh();
        });
    }

    public void reloadMovies() {
        resetPagination();
        requestMovies();
    }

    /**
     * Values of 0 or below are only stored. A call made before initViews with arguments is
     * overwritten by the activity's column count.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        if (this.numColumns > 0 && recyclerViewMovies != null) {
            recyclerViewMovies.setLayoutManager(new GridLayoutManager(activity, numColumns));
            recyclerViewMovies.invalidateItemDecorations();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; on a refresh the loading dialog shown by the
        // LOADING state takes its place.
        swipeRefreshMovie.setRefreshing(false);

        if (AppUtils.isNetworkConnected(activity)) {
            isRefreshing = true;
            resetPagination();
            // Without genres the refresh restarts from the genre load, because onGenresLoaded is
            // what builds the filter.
            if (genres == null) {
                requestInitialData();
            } else {
                requestMovies();
            }
        } else {
            hideLoadingStates();
            showNoInternetState();
        }
    }

    public void showError(String message) {
        setSearchHintVisible(false);
        if (activity != null) {
            AppUtils.showToast(activity, message);
        }
        hideLoadingStates();
    }

    @Override
    public void onMovieClick(long movieId, String thumbUrl, int movieCategory) {
        Intent intent = new Intent(activity, isRunningOnTV ?
                MovieDetailSimplifyActivity.class : MovieDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("category_id", movieCategory);
        // Category 2 opens the detail screen with 3 tabs; every other category opens it with 2.
        intent.putExtra("numberOfTabs", movieCategory == 2 ? 3 : 2);
        intent.putExtra("discovery_type", discoveryType);
        intent.putExtra("thumb_url", thumbUrl);
        startActivity(intent);
    }

    public void setSearchQuery(String currentSearchQuery) {
        this.currentSearchQuery = currentSearchQuery;
        // The filter is dropped, so the next request has to take the search path.
        currentFilter = null;
        resetPagination();
    }

    /**
     * A successful SearchPage is rendered as movies; any other successful data is cast to a genre
     * list.
     */
    private void handleResource(Resource resource) {
        switch (resource.status) {
            case LOADING:
                if (isRefreshing) {
                    loadingDialog.setVisibility(View.VISIBLE);
                }
                break;
            case ERROR:
                this.showError(resource.message);
                break;
            case SUCCESS:
                if (resource.data instanceof SearchPage) {
                    showMoviePage((SearchPage) resource.data);
                    hideLoadingStates();
                } else {
                    onGenresLoaded((List<Genre>) resource.data);
                }
                break;
        }
    }

    /**
     * Results with an empty poster path are removed from the page's own list before it is shown.
     * On a refresh the grid scrolls to the top and is replaced, otherwise the page is appended.
     * For example, with page 3 of 5, currentPage becomes 4 and isEndPage stays false; with page 5
     * of 5, 6 > 5 sets isEndPage.
     */
    public void showMoviePage(SearchPage movies) {
        setSearchHintVisible(false);
        Iterator<SearchResult> iterator = movies.getResults().iterator();
        while (iterator.hasNext()) {
            SearchResult result = iterator.next();
            if (TextUtils.isEmpty(result.getPosterPath())) {
                iterator.remove();
            }
        }

        if (isRefreshing) {
            this.recyclerViewMovies.scrollToPosition(0);
            movieAdapter.setMovies(movies.getResults());
            // Checked after the filtering, so a page where every result lacks a poster shows the
            // no-data view.
            setNoDataVisible(movieAdapter.getItemCount() == 0);
        } else {
            movieAdapter.addMovies(movies.getResults());
        }

        currentPage = movies.getPage() + 1;
        isEndPage = currentPage > movies.getTotalPages();

        hideLoadingStates();
    }

    public void onGenresLoaded(List<Genre> genres) {
        this.genres = genres;
        // Replaces any filter passed through setCurrentFilter with a fresh DiscoverFilter before
        // page 1 is requested.
        this.resetFilter();
        this.requestMovies();
    }

    public void setOnNoInternetRetryClickListener(MovieFragment.OnRetryListener onNoInternetRetryClickListener) {
        this.onNoInternetRetryClickListener = onNoInternetRetryClickListener;
    }

    public void setCurrentFilter(DiscoverFilter currentFilter) {
        this.currentFilter = currentFilter;
    }
}
