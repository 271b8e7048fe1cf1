/*
 * Shows a horizontally paged list of recommendations for one movie or TV id and opens a detail
 * screen when an item is clicked. initViews reads the id and category from the arguments. initData
 * wires the view model's state to handleResult, and initListeners builds the list and requests
 * page one. Later pages come from MovieScrollListener calling loadNextPage, and showMovies then
 * replaces or appends items, advances currentPage and sets isEndPage. isLoadingMore is shared with
 * the scroll listener. It decides between replace and append, and it is cleared when a request
 * finishes, fails or is skipped.
 */
package com.peltavex.megaplay.fragments.TheMovieRecommendations;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.adapters.TheMovieRecommendationAdapter;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.core.BaseFragment;
import com.peltavex.megaplay.customs.ItemOffsetDecoration;
import com.peltavex.megaplay.tmdb.movielist.MovieListItem;
import com.peltavex.megaplay.tmdb.movielist.MovieListPage;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class TheMovieRecommendationsFragment extends BaseFragment<MovieRecommendationsViewModel>
        implements MovieRecommendationsView, TheMovieRecommendationAdapter.OnMovieClickListener {

    /**
     * This is the next page to request. It starts at 1 and becomes the returned page plus one
     * after each success.
     */
    private int currentPage = 1;
    View coordinatorLayout;
    RecyclerView recyclerViewMovies;
    View loadMoreLayout;
    View tvNoData;

    TheMovieRecommendationAdapter movieAdapter;
    /**
     * Set from loadNextPage until hideLoadMore runs. While it is set, results are appended instead
     * of replacing the list.
     */
    boolean isLoadingMore = false;
    boolean isEndPage = false;
    private boolean isRunningOnTV;
    /**
     * Stays 0 until the arguments supply a category. While it is 0, fetchMovies sends no request.
     */
    private int movieCategory = 0;
    private long movieId = 0;
    boolean isReachedEnd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_movie_recommendation;
    }

    final void loadNextPage() {
        if (AppUtils.isNetworkConnected(activity)) {
            // The flag is set before fetchMovies so that this request's result is appended. When
            // offline, nothing is requested and the flag keeps its old value.
            isLoadingMore = true;
            setLoadMoreVisible(true);
            fetchMovies();
        } else {
            showNoInternetMessage();
        }
    }

    private void hideLoadMore() {
        isLoadingMore = false;
        setLoadMoreVisible(false);
    }

    private void showNoInternetMessage() {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, activity
            .getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    private void setLoadMoreVisible(boolean isVisible) {
        loadMoreLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setNoDataVisible(boolean isVisible) {
        tvNoData.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        recyclerViewMovies.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }


    @Override
    protected void initViews() {
        // Without arguments, movieId and movieCategory keep their 0 defaults, so later fetches are
        // skipped.
        if (getArguments() == null) {
            return;
        }

        Bundle args = getArguments();
        movieId = args.getLong("id");
        movieCategory = args.getInt("movie_category");
        isRunningOnTV = AppUtils.isTvMode(activity);
    }

    @Override
    protected void initData() {
        presenter = ViewModelProviders.of(this).get(MovieRecommendationsViewModel.class);
        presenter.attachView(this);
        // fetchMovies uses presenter, so presenter must be assigned before the first fetch in
        // initListeners.
        presenter.getState().observe(this, this::handleResult);
    }

    @Override
    protected void initListeners() {
        recyclerViewMovies.addOnScrollListener(new MovieScrollListener(this));
        // The adapter is created here, before fetchMovies, so that showMovies has an adapter to
        // fill.
        setupRecyclerView(false);
        fetchMovies();
    }

    public void fetchMovies() {
        if (AppUtils.isNetworkConnected(activity)) {
            // A request goes out only when pages remain and the category is known. Otherwise the
            // load-more state is cleared so the scroll listener is not left blocked.
            if (!isEndPage && movieCategory != 0) {
                presenter.requestMovies(movieId, movieCategory, currentPage);
            } else {
                hideLoadMore();
            }
        } else {
            hideLoadMore();
            showNoInternetMessage();
        }
    }

    /**
     * With keepAdapter true, the existing adapter and its loaded items are kept, and the decoration
     * step is skipped. Only the layout manager is replaced.
     */
    public void setupRecyclerView(boolean keepAdapter) {
        LinearLayoutManager layoutManager =
                new MovieLayoutManager(this, activity,LinearLayoutManager.HORIZONTAL, false);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(activity, R.dimen.item_offset);
        recyclerViewMovies.setHasFixedSize(true);
        recyclerViewMovies.setLayoutManager(layoutManager);
        // Adding the decoration again when the adapter is kept would stack a second offset on
        // every item.
        if (!keepAdapter) {
            recyclerViewMovies.addItemDecoration(itemOffsetDecoration);
        }
        recyclerViewMovies.setNestedScrollingEnabled(false);
        if (!keepAdapter) {
            movieAdapter = new TheMovieRecommendationAdapter(getContext(), new ArrayList<>(), movieCategory);
            movieAdapter.setClickListener(this);
            // Stable ids must be set before setAdapter, because RecyclerView rejects this change
            // once the adapter has registered observers.
            movieAdapter.setHasStableIds(true);
        }
        recyclerViewMovies.setAdapter(movieAdapter);
    }

    public void showError(String message) {
        if (activity != null) {
            AppUtils.showToast(activity, message);
        }
        // Clearing isLoadingMore after a failure lets a later scroll retry the same page, since
        // currentPage was not advanced.
        hideLoadMore();
    }

    @Override
    public void onMovieClick(long movieId, String imagePath, int type) {
        Intent intent;
        if (this.isRunningOnTV) {
            intent = new Intent(this.activity, MovieDetailSimplifyActivity.class);
        } else {
            intent = new Intent(this.activity, MovieDetailActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("category_id", type);
        // Type 2 opens the detail screen with three tabs; any other type opens it with two.
        if (type == 2) {
            intent.putExtra("numberOfTabs", 3);
        } else {
            intent.putExtra("numberOfTabs", 2);
        }
        intent.putExtra("discovery_type", 1);
        intent.putExtra("thumb_url", imagePath);
        startActivity(intent);
    }

    private void handleResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                showMovies((MovieListPage) resource.data);
                break;
            case ERROR:
                showError(resource.message);
                break;
            // Loading and any other status change nothing here, because the load-more indicator is
            // driven from loadNextPage.
            default:
                break;
        }
    }

    public void showMovies(MovieListPage movies) {
        List<MovieListItem> newList = movies.getResults();
        // A first load replaces the list, returns to position 0 and shows the no-data view when
        // the list is empty. A load-more result is appended instead.
        if (!isLoadingMore) {
            recyclerViewMovies.scrollToPosition(0);
            movieAdapter.setMovies(newList);
            setNoDataVisible((movieAdapter.getItemCount() == 0));
        } else {
            movieAdapter.addMovies(newList);
        }
        currentPage = movies.getPage() + 1;
        // Example: page 3 of 3 gives currentPage 4, which exceeds 3, so isEndPage becomes true. An
        // empty result reporting 0 total pages also ends paging after page 1.
        isEndPage = currentPage > movies.getTotalPages();
        hideLoadMore();
    }
}
