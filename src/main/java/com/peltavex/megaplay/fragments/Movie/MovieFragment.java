/*
 * Shows a paged grid of movies drawn from a category query, a genre plus sort filter, a search
 * text, or, for favorites, a list handed in directly. The host sets the genre, filter or query,
 * and each of these resets paging. loadMovies then asks MovieViewModel.fetchMovies for
 * currentPage, and results come back through the LiveData observed in initData into handleResource
 * and showMovies. showMovies advances currentPage and sets isEndPage. MovieScrollListener reads
 * isLoadingMore, isRefreshing and isEndPage to ask for the next page when the list hits bottom.
 * Without a connection the fragment shows either a full retry panel or a snackbar.
 */
package com.peltavex.megaplay.fragments.Movie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.adapters.MovieAdapter;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.customs.ItemOffsetDecoration;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.models.response.MoviePage;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.models.entities.MovieSortParams;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MovieFragment extends BaseFragment<MovieViewModel> implements MovieView, MovieAdapter.MovieClickListener, SwipeRefreshLayout.OnRefreshListener {
    View coordinatorLayout;
    RecyclerView recyclerViewMovies;
    SwipeRefreshLayout swipeRefreshMovie;
    View loadingDialog;
    View loadMoreLayout;
    View tvNoData;
    View rlSearchSomething;
    View lnNoInternetConnection;

    MovieAdapter movieAdapter;

    /**
     * When true, onMovieClick opens the simplified detail screen.
     */
    private  boolean isRunningOnTV = false;

    /**
     * Paging state: currentPage is the next page to request, and isRefreshing means the next
     * result replaces the list instead of appending to it. isEndPage starts true, so nothing is
     * fetched until resetPaging clears it.
     */
    private int currentPage = 1;
    boolean isReachedBottom;
    boolean isLoadingMore = false;
    boolean isRefreshing = true;
    boolean isEndPage = true;

    private Film genre;
    private int numColumns;
    private int movieCategory = 0;
    private boolean isFromFavorite =false;
    private boolean isFromSearch = false;
    private String dataType;

    /**
     * Used only in favorite mode to hold the list passed to setMovies, so initListeners can show
     * it even if it arrives before the views exist.
     */
    private List<Movie> movies = new ArrayList<>();
    private String currentSearchQuery;
    private MovieSortParams filter;

    private OnRetryListener onNoInternetRetryClickListener;


    @Override
    protected void initViews() {
        // Without arguments every mode flag keeps its default and numColumns stays 0.
        if(getArguments()!= null){
            Bundle filmArgs = getArguments();
            isFromFavorite = filmArgs.getBoolean("is_from_favorite");
            isFromSearch = filmArgs.getBoolean("is_from_search");
            movieCategory = filmArgs.getInt("movie_category");
            dataType = filmArgs.getString("data_type");

            numColumns = activity.getColumnCount();

            isRunningOnTV = AppUtils.isTvMode(activity);
        }
    }

    @Override
    protected void initData() {
        presenter = androidx.lifecycle.ViewModelProviders.of(this).get(MovieViewModel.class);
        presenter.attachView(this);
        // Every request's LOADING, SUCCESS and ERROR states reach handleResource through LiveData
        // tied to this fragment's lifecycle.
        presenter.getState().observe(this, movieResource -> handleResource(movieResource));
    }

    @Override
    protected void initListeners() {
        // Favorites are a fixed list, so pull-to-refresh and paging on scroll are switched on only
        // in the other modes.
        if(!isFromFavorite){
            swipeRefreshMovie.setOnRefreshListener(this);
            recyclerViewMovies.addOnScrollListener(new MovieScrollListener(this));
        }else{
            swipeRefreshMovie.setEnabled(false);
        }

        setSearchSomethingVisible(isFromSearch);

        //Init recyclerview
        recyclerViewMovies.setHasFixedSize(true);
        recyclerViewMovies.setLayoutManager(new GridLayoutManager(activity, numColumns));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerViewMovies.addItemDecoration(itemDecoration);

        movieAdapter = new MovieAdapter(getContext(), new ArrayList<>());
        movieAdapter.setHasStableIds(true);

        movieAdapter.setClickListener(this);
        recyclerViewMovies.setAdapter(movieAdapter);

        if(!isFromFavorite){
            // A first load starts here only if both genre and filter were set before the views
            // were built; in search mode this block reacts only to being offline.
            if(genre != null && filter != null){
                if(!AppUtils.isNetworkConnected(activity)){
                    stopLoading();
                    showNoInternet();
                    showNoInternetSnackbar();
                }else{
                    loadMovies();
                }
            }else if(isFromSearch && !AppUtils.isNetworkConnected(activity)){
                stopLoading();
                showNoInternet();
            }

        }else{
            movieAdapter.setMovies(movies);
            setNoDataVisible(movies.size() == 0);
        }
    }

    public void loadMovies() {
        if(!AppUtils.isNetworkConnected(activity)){
            // The flag is read before stopLoading clears it. A failed next-page load gets a
            // snackbar, so the shown list stays; a first load or refresh gets the retry panel in
            // place of the list.
            boolean wasLoadingMore = isLoadingMore;
            stopLoading();
            if(wasLoadingMore){
                showNoInternetSnackbar();
            }else{
                showNoInternet();
            }
            return;
        }

        if(isRefreshing){
            loadingDialog.setVisibility(View.VISIBLE);
        }

        // Requests a page only while more pages remain, a category is set, and either genre and
        // filter or a non-empty query are present; otherwise the progress indicators are cleared
        // so none is left running.
        if (!isEndPage  && movieCategory != 0 && ((genre != null && filter != null) || !TextUtils.isEmpty(currentSearchQuery))) {
            presenter.fetchMovies(dataType, currentPage, movieCategory,genre, filter, currentSearchQuery);
        } else {
            stopLoading();
        }
    }

    /**
     * Clearing both request flags lets MovieScrollListener fire again; every progress indicator is
     * hidden.
     */
    public void stopLoading() {
        isLoadingMore = false;
        isRefreshing = false;
        if(swipeRefreshMovie.isRefreshing()){
            swipeRefreshMovie.setRefreshing(false);
        }
        loadingDialog.setVisibility(View.GONE);
        setLoadMoreVisible(false);

    }

    /**
     * Called by the scroll listener and the snackbar retry. isLoadingMore is raised before
     * loadMovies so the scroll listener cannot start a second request while this one is pending.
     */
    final void tryLoadMore(){
        if(AppUtils.isNetworkConnected(activity)){
            isLoadingMore = true;
            setLoadMoreVisible(true);
            loadMovies();
        }else{
            showNoInternetSnackbar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie;
    }

    public void updateColumns(int numColumns) {
        this.numColumns = numColumns;

        // Ignores a count of zero or less and calls made before the views are bound; invalidating
        // the decorations makes them recompute offsets for the new column count.
        if(this.numColumns > 0 && recyclerViewMovies != null){
            recyclerViewMovies.setLayoutManager(new GridLayoutManager(activity, numColumns));
            recyclerViewMovies.invalidateItemDecorations();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once because a refresh shows its progress through
        // loadingDialog, via loadMovies and handleResource.
        swipeRefreshMovie.setRefreshing(false);
        if(!AppUtils.isNetworkConnected(activity)){
            stopLoading();
            showNoInternet();
        }else{
            isRefreshing = true;
            resetPaging();
            loadMovies();
        }
    }

    public void showError(String message) {
        setSearchSomethingVisible(false);

        if(activity != null){
            AppUtils.showToast(activity, message);
        }
        stopLoading();
    }



    /**
     * setSearchQuery, setGenre and setFilter only change inputs and reset paging; none of them
     * starts a request. A query clears genre, while a genre or a filter clears the query.
     */
    public void setSearchQuery(String query) {
        currentSearchQuery = query;
        genre = null;
        resetPaging();
    }

    public void setGenre(Film newGenre) {
        genre = newGenre;
        currentSearchQuery = "";
        resetPaging();
    }

    public void setFilter(MovieSortParams params){
        filter = params;
        currentSearchQuery = "";
        resetPaging();
    }

    /**
     * Prepares a fresh first-page load: the next result will replace the list, and isEndPage is
     * cleared so loadMovies may fetch again.
     */
    private void resetPaging() {
        currentPage = 1;
        isEndPage = false;
        isLoadingMore = false;
        isRefreshing = true;
    }


    public void setOnNoInternetRetryClickListener(OnRetryListener listener){
        this.onNoInternetRetryClickListener = listener;
    }


    private void showNoInternet() {
        setSearchSomethingVisible(false);
        tvNoData.setVisibility(View.GONE);
        recyclerViewMovies.setVisibility(View.GONE);
        lnNoInternetConnection.setVisibility(View.VISIBLE);
        // The retry button notifies the optional listener and then runs onRefresh. That starts
        // over from page one, or shows this panel again if still offline.
        lnNoInternetConnection.findViewById(R.id.imvRetry).setOnClickListener(v -> {
            if(onNoInternetRetryClickListener != null){
                onNoInternetRetryClickListener.onRetry();
            }
            onRefresh();
        });
    }

    private void showNoInternetSnackbar() {
        // The snackbar's retry asks only for the next page and keeps what is already loaded.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, activity.getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
            .setAction(activity.getResources().getString(R.string.retry), v -> tryLoadMore());
        snackbar.setActionTextColor(Color.RED);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
        snackbar.show();
    }


    private void setSearchSomethingVisible(boolean isSearching) {
        rlSearchSomething.setVisibility(isSearching ? View.VISIBLE : View.GONE);
    }

    private void setLoadMoreVisible(boolean isLoading){
        loadMoreLayout.setVisibility(isLoading ?View.VISIBLE : View.GONE);
    }

    private void setNoDataVisible(boolean noData){
        tvNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
        recyclerViewMovies.setVisibility(noData ? View.GONE : View.VISIBLE);
        lnNoInternetConnection.setVisibility(View.GONE);
    }

    @Override
    public void onMovieClick(int position) {
        Movie movie = movieAdapter.getItem(position);

        // On TV the simplified detail screen opens; both screens receive the same extras.
        Intent gotoDetailIntent = new Intent(activity, isRunningOnTV ? MovieDetailSimplifyActivity.class : MovieDetailActivity.class);
        gotoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        gotoDetailIntent.putExtra("movie_id", movie.getId());
        gotoDetailIntent.putExtra("category_id", movie.getCategoryId());

        // Category id 2 gets three tabs in the detail screen; any other id gets two.
        gotoDetailIntent.putExtra("numberOfTabs", movie.getCategoryId().intValue() == 2 ? 3 : 2);

        gotoDetailIntent.putExtra("data_type", dataType);
        // discovery_type is passed only when it equals 1, so for any other value the extra is
        // absent.
        if(movie.getDiscoveryType()==1){
            gotoDetailIntent.putExtra("discovery_type", movie.getDiscoveryType());
        }
        gotoDetailIntent.putExtra("thumb_url", movie.getThumb());
        startActivity(gotoDetailIntent);
    }



    private void handleResource(Resource<MoviePage> movieResource) {
        switch (movieResource.status){
            case LOADING:
                if(isRefreshing){
                    loadingDialog.setVisibility(View.VISIBLE);
                }
                break;
            case SUCCESS:
                showMovies(movieResource.data);
                // stopLoading must run after showMovies, because showMovies still needs
                // isRefreshing to choose between replacing and appending.
                stopLoading();
                break;
            case ERROR:
                // showError also calls stopLoading, so the request flags are cleared on failure
                // too.
                showError(movieResource.message);
                break;
        }
    }

    public void showMovies(MoviePage movieResponse) {
        setSearchSomethingVisible(false);

        // A refresh replaces the list, scrolls to the top and updates the empty-state view; later
        // pages are appended without changing it.
        if(isRefreshing){
            recyclerViewMovies.scrollToPosition(0);
            movieAdapter.setMovies(movieResponse.getData());
            setNoDataVisible(movieAdapter.getItemCount() == 0);
        }else{
            movieAdapter.addMovies(movieResponse.getData());
        }
        // Example: a response with current page 3 and last page 3 gives currentPage 4, so
        // isEndPage becomes true and scrolling stops requesting.
        currentPage = movieResponse.getCurrentPage() + 1;

        isEndPage = currentPage > movieResponse.getLastPage();
    }

    public void setMovies(List<Movie> movies) {
        this.movies = movies;

        // Before the fragment is attached, only the list is stored; initListeners shows it later
        // in favorite mode.
        if(isAdded()){
            movieAdapter.setMovies(movies);
            setNoDataVisible(movies.size() == 0);
        }
    }

    /**
     * Lets the host react when the user taps retry on the no-internet panel.
     */
    public interface OnRetryListener {
        void onRetry();
    }
}
