/*
 * Shows the details of one movie or TV show and lets the user play it, mark it as a favorite,
 * watch trailers or jump to related titles. The activity reads the id, category, data type,
 * thumbnail and discovery mode from the launching intent, then asks the presenter for details;
 * results come back through the presenter's observed state into onResourceChanged, which routes
 * them to the loading overlay, onMovieLoaded or showError. onMovieLoaded fills the screen and
 * keeps a reduced Movie plus a list of episode links, which later playback, favoriting, trailer
 * analytics and layout rebuilds after configuration changes all read. Favorites live in external
 * storage, so storage permission requests can defer that work to onRequestPermissionsResult.
 * Toolbar and menu views get D-pad focus wiring that points down to Watch Now or, when offline, to
 * the retry button.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavex.megaplay.GlideHelper;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.activities.Episodes.EpisodesActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.adapters.SeasonMovieAdapter;
import com.peltavex.megaplay.adapters.TrailerAdapter;
import com.peltavex.megaplay.adapters.MovieItemAdapter;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.core.FragmentNavigator;
import com.peltavex.megaplay.customs.ReadMoreTextView;
import com.peltavex.megaplay.customs.favorite_icon_animation.FavoriteFocusListener;
import com.peltavex.megaplay.customs.ItemOffsetDecoration;
import com.peltavex.megaplay.films.DetailResponse;
import com.peltavex.megaplay.films.Episode;
import com.peltavex.megaplay.films.Film;
import com.peltavex.megaplay.films.Genre;
import com.peltavex.megaplay.films.Season;
import com.peltavex.megaplay.films.Video;
import com.peltavex.megaplay.fragments.TheMovieRecommendations.TheMovieRecommendationsFragment;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MovieDetailSimplifyActivity extends BaseActivity<MovieDetailPresenter>
        implements MovieDetailView, FavoriteFocusListener {

    /**
     * Set in initData as categoryId == 2; controls whether the seasons section is shown and
     * rebuilt on configuration changes.
     */
    private boolean isTVShows = false;
    /**
     * Comes from the "movie_id" extra (0 when absent); used for the favorites lookup, and
     * playMovie refuses to start when it is not above 0.
     */
    private long movieId = 0;
    /**
     * Starts at 1, but initViews overwrites it with the "category_id" extra defaulting to 0, so a
     * launch without that extra ends up with 0, which hides Watch Now and the play item.
     */
    private int categoryId = 1;
    /**
     * Passed unchanged to the presenter's server load and forwarded to related titles opened from
     * the see-also list.
     */
    private String dataType;
    /**
     * Thumbnail from the "thumb_url" extra, shown as the background until the loaded details
     * supply a backdrop.
     */
    private String backgroundUrl;

    // discoveryType is not NO_DISCOVERY_MODE when discovering movie in The MovieDB
    private int discoveryType = NO_DISCOVERY_MODE;
    /**
     * Sentinel for normal mode; any other value from the "discovery_type" extra switches loading,
     * recommendations and labels to discovery behavior.
     */
    private static final int NO_DISCOVERY_MODE = -1;
    /**
     * Mirrors the favorites storage: read at start or after the read permission is granted, and
     * flipped only after a storage write succeeds in toggleFavorite.
     */
    private boolean isFavorite = false;

    /**
     * Adapters are kept as fields so their click lambdas can map a clicked position back to the
     * season, trailer or movie.
     */
    private SeasonMovieAdapter seasonMovieAdapter;
    private TrailerAdapter trailerAdapter;
    private MovieItemAdapter seeAlsoMovieAdapter;
    /**
     * IMDb id of the loaded film, forwarded to GetLinkActivity and EpisodesActivity.
     */
    private String imdb;

    /**
     * One IdName per episode, appended by addLinks; playMovie shows an "unavailable" toast instead
     * of playing while this is empty.
     */
    List<IdName> links = new ArrayList<>();

    Toolbar toolbar;

    ImageView imvMovieBackground;
    View lnSeasonLayout, lnSeeAlsoLayout, lnTrailers;
    View lnDiscoveryRecommendation;
    TextView tvYearAndDuration, tvName, tvIMDb, tvGenres;
    ReadMoreTextView tvDescription;
    RecyclerView rvListSeasonMovies, rvListSeeAlsoMovies, rvTrailers;
    View tvSeasonNoData, tvSeeAlsoNoData;
    /**
     * Created only in discovery mode, so it stays null otherwise and every caller checks for null.
     */
    TheMovieRecommendationsFragment recommendationsFragment;

    /**
     * Loading
     */
    View loadingDialog;

    /**
     * No Internet
     */
    View lnNoInternetConnection;
    /**
     * Hidden while loading or offline and shown again by onMovieLoaded.
     */
    View movieDetailContent;
    /**
     * Visible only under the rule in updateWatchNowVisibility and hidden whenever the offline
     * panel is shown.
     */
    Button btnWatchNow;

    /**
     * The first button at toolbar
     */
    ImageButton navigationButton;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_movie_detail_simplify;
    }

    /**
     * Finishes after starting the home screen so Back does not return to this detail page.
     */
    private void returnToHome() {
        startActivity(new Intent(MovieDetailSimplifyActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Same rule as the play menu item in onPrepareOptionsMenu: category 1 with discoveryType -1
     * shows the button; category 2, or category 1 with discoveryType 0, hides it.
     */
    private void updateWatchNowVisibility() {
        if (categoryId == 1 && discoveryType == NO_DISCOVERY_MODE) {
            btnWatchNow.setVisibility(View.VISIBLE);
        } else {
            btnWatchNow.setVisibility(View.GONE);
        }
    }

    /**
     * Checks connectivity before any request; when connected it swaps the content and offline
     * panel for the loading overlay and picks the presenter call by mode, with the result arriving
     * later through onResourceChanged.
     */
    private void loadMovieDetail() {
        if (AppUtils.isNetworkConnected(this)) {
            movieDetailContent.setVisibility(View.GONE);
            lnNoInternetConnection.setVisibility(View.GONE);
            loadingDialog.setVisibility(View.VISIBLE);
            if (discoveryType == NO_DISCOVERY_MODE) {
                presenter.loadMovieDetailFromServer(movieId, categoryId, dataType);
            } else {
                presenter.loadDetail(movieId, categoryId);
            }
            updateWatchNowVisibility();
            // Restores focus targets to Watch Now, since an earlier offline state may have pointed
            // them at the retry button.
            setFocusToWatchNow();
        } else {
            showNoInternet();
        }
    }

    private void hideLoading() {
        loadingDialog.setVisibility(View.GONE);
    }

    /**
     * Besides reloading details, discovery mode also asks the recommendations fragment to fetch
     * again, as it loads its list independently.
     */
    private void retryLoad() {
        loadMovieDetail();
        if (discoveryType != NO_DISCOVERY_MODE) {
            if (recommendationsFragment != null) {
                recommendationsFragment.fetchMovies();
            }
        }
    }

    /**
     * Makes D-pad down from the toolbar's navigation button and its menu item views land on Watch
     * Now. Menu views are looked up by their item ids and may be null before the menu is laid out,
     * hence the null checks and the posted call in onCreateOptionsMenu. The focus targets are set
     * inside focus listeners, so they take effect once a view has gained or lost focus.
     */
    private void setFocusToWatchNow() {
        if (navigationButton != null) {
            // Right from the navigation button goes to the home menu item.
            navigationButton.setOnFocusChangeListener((v, hasFocus) -> {
                v.setNextFocusDownId(R.id.btn_watch_now);
                v.setNextFocusRightId(R.id.item_home);
            });
        }

        View homeItem = findViewById(R.id.item_home);
        if (homeItem != null) {
            homeItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.btn_watch_now));
        }

        View favoriteItem = findViewById(R.id.item_favorite);
        if (favoriteItem != null) {
            favoriteItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.btn_watch_now));
        }

        View playItem = findViewById(R.id.item_play);
        if (playItem != null) {
            playItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.btn_watch_now));
        }

        View moreItem = findViewById(R.id.item_more);
        if (moreItem != null) {
            moreItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.btn_watch_now));
        }
    }

    /**
     * Mirror of setFocusToWatchNow for the offline state: down from the toolbar goes to the retry
     * image inside the no-internet panel.
     */
    private void setFocusToRetry() {
        if (navigationButton != null) {
            navigationButton.setOnFocusChangeListener((v, hasFocus) -> {
                v.setNextFocusDownId(R.id.imvRetry);
                v.setNextFocusRightId(R.id.item_home);
            });
        }

        View homeItem = findViewById(R.id.item_home);
        if (homeItem != null) {
            homeItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.imvRetry));
        }

        View favoriteItem = findViewById(R.id.item_favorite);
        if (favoriteItem != null) {
            favoriteItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.imvRetry));
        }

        View playItem = findViewById(R.id.item_play);
        if (playItem != null) {
            playItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.imvRetry));
        }

        View moreItem = findViewById(R.id.item_more);
        if (moreItem != null) {
            moreItem.setOnFocusChangeListener((v, hasFocus) -> v.setNextFocusDownId(R.id.imvRetry));
        }
    }

    /**
     * Offers retry twice, through the snackbar action and the panel's retry image, and hides Watch
     * Now so it cannot take focus or be pressed while offline.
     */
    private void showNoInternet() {
        showNoInternetSnackbar();

        movieDetailContent.setVisibility(View.GONE);

        lnNoInternetConnection.setVisibility(View.VISIBLE);
        // Setting the click listener again on each call replaces the previous one, so repeated
        // offline states do not stack retries.
        lnNoInternetConnection.findViewById(R.id.imvRetry)
                .setOnClickListener(view -> retryLoad());
        btnWatchNow.setVisibility(View.GONE);

        setFocusToRetry();
    }

    /**
     * Long snackbar anchored on the detail container whose retry action reloads the same way as
     * the panel's button.
     */
    private void showNoInternetSnackbar() {
        Snackbar snack = Snackbar.make(
                findViewById(R.id.movie_detail_container),
                getResources().getString(R.string.no_internet_connection),
                Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.retry),
                        view -> retryLoad());
        snack.setActionTextColor(Color.RED);
        View v = snack.getView();
        // snackbar_text is the Material snackbar's own message view, recolored here to yellow.
        TextView snack_tv = v.findViewById(R.id.snackbar_text);
        snack_tv.setTextColor(Color.YELLOW);
        snack.show();
    }

    /**
     * The menu item is null before the options menu is inflated, in which case
     * onPrepareOptionsMenu sets the icon later instead.
     */
    private void updateFavoriteIcon() {
        MenuItem actionFavorite = toolbar.getMenu().findItem(R.id.item_favorite);

        if (actionFavorite != null) {
            actionFavorite.setIcon(ContextCompat.getDrawable(this,
                    isFavorite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite));
        }
    }

    @SuppressLint("DefaultLocale")
    private void showMovieInfo(Film movieResponse) {
        StringBuilder movieGenres = new StringBuilder();
        for (Genre genre : movieResponse.getGenres()) {
            movieGenres.append("• ").append(genre.getName()).append(" ");
        }

        String duration = AppUtils.formatDuration(movieResponse.getRuntime());
        tvYearAndDuration.setText(String.format("• %s • %s", movieResponse.getYear(), duration));
        tvName.setText(movieResponse.getName());

        if (!TextUtils.isEmpty(movieResponse.getImdb())) {
            // Example: a score of "7.5" reads "• IMDb: 7.5" in normal mode and "• TMDB Score: 7.5"
            // in discovery mode.
            String prefix = this.discoveryType == NO_DISCOVERY_MODE ? "IMDb" : "TMDB Score";
            tvIMDb.setText(String.format("• %s: %s", prefix, movieResponse.getImdb()));
        } else {
            tvIMDb.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(movieGenres.toString())) {
            tvGenres.setVisibility(View.GONE);
        } else {
            tvGenres.setText(movieGenres.toString());
        }
    }

    /**
     * Falls back to the default cover resource for an empty URL; Glide accepts either the resource
     * id or the URL string through the Object variable, with the thumb drawable shown while
     * loading and on error.
     */
    private void loadBackground(String backgroundUrl) {
        Object background = R.drawable.default_image_cover;
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // The MovieDB Background
            if (!backgroundUrl.startsWith("http")) {
                // A value such as "/abc.jpg" is a relative The MovieDB path and gets the fixed
                // w342 image base put in front of it.
                backgroundUrl = "https://image.tmdb.org/t/p/w342" + backgroundUrl;
            }

            background = backgroundUrl;
        }

        GlideHelper.with(this)
                .load(background)
                .placeholder(R.drawable.default_image_thumb)
                .error(R.drawable.default_image_thumb)
                .into(imvMovieBackground);
    }

    /**
     * Stops the root content view from fitting system windows so the layout draws under the status
     * bar, then pads the given view to keep its content below it.
     */
    private void setupStatusBarPadding(View view) {
        disableFitsSystemWindows(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        applyStatusBarPadding(view);
    }

    /**
     * Expanding toolbar height to displaying content(such as back button, favorite button ...)
     * below status bar
     *
     * @param view The view to apply status bar padding.
     */
    protected void applyStatusBarPadding(View view) {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // Example: with a 63px status bar, a 147px toolbar becomes 210px with 63px of top padding,
        // so its content keeps its height; each call adds the height again, so it runs once from
        // initViews.
        view.getLayoutParams().height += statusBarHeight;
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Makes the status bar transparent so the background image shows through it.
        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_movie_detail_simplify, menu);

        // Posted so the focus wiring runs after the menu item views exist; it chooses the Watch
        // Now or retry targets by current connectivity.
        new Handler().post(() -> {
            if (AppUtils.isNetworkConnected(this)) {
                setFocusToWatchNow();
            } else {
                setFocusToRetry();
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The imdb sub-item is consumed with no action; unknown ids go to the base class.
        switch (item.getItemId()) {
            case R.id.item_play:
                playMovie();
                return true;
            case R.id.item_home:
                returnToHome();
                return true;
            case R.id.item_favorite:
                toggleFavorite();
                // Icon follows isFavorite after the toggle, so it stays unchanged if the storage
                // write failed or the permission was not granted.
                item.setIcon(ContextCompat.getDrawable(this,
                        isFavorite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite));
                return true;
            case R.id.sub_item_imdb:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Uses the same condition as updateWatchNowVisibility so the menu play item and the button
        // agree.
        menu.findItem(R.id.item_play)
                .setVisible(categoryId == 1 && discoveryType == NO_DISCOVERY_MODE);

        menu.findItem(R.id.item_favorite)
                .setIcon(ContextCompat.getDrawable(this,
                        isFavorite ? R.drawable.ic_favorite : R.drawable.ic_unfavorite));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // [Request Access Storage Permission]
        boolean accessStorageGranted = grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        // Code 2 answers the favorite read requested in initViews and re-reads the favorites list;
        // code 1 retries the toggle once access is granted.
        if (requestCode == 2) {
            if (accessStorageGranted) {
                // indexOfById returns a non-negative index only when the id is present in the
                // loaded favorites.
                isFavorite = ExternalStorageUtils.indexOfById(this.movieId,
                        ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.FAVORITE,
                                false)) >= 0;
                updateFavoriteIcon();
            } else {
                AppUtils.logDebug("TAG_CCCCC", "[Read Favorite] Read external storage was denied");
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toggleFavorite();
            } else {
                AppUtils.showToast(this, "Access external storage was denied");
            }
        }
    }

    @Override
    public void onFavoriteFocusChanged(boolean on) {

    }

    /**
     * links is filled only inside onMovieLoaded after movieResponse is assigned, so a non-empty
     * list means movieResponse is set when it is dereferenced here.
     */
    public void playMovie() {
        if (movieId > 0 && !links.isEmpty()) {
            GetLinkActivity.start(
                    MovieDetailSimplifyActivity.this,
                    movieResponse.getId(),
                    movieResponse.getName(),
                    movieResponse.getThumb(),
                    links,
                    movieResponse.getCategoryId(),
                    imdb,
                    -1,
                    -1
            );
        } else {
            AppUtils.showToast(this, getString(R.string.unavailable_eps));
        }
    }

    /**
     * Null until the first successful load; a reduced copy of the film used for playback,
     * favorites, trailer analytics and configuration-change rebuilds.
     */
    private Movie movieResponse;

    @SuppressLint("NonConstantResourceId")
    public void toggleFavorite() {
        boolean resultComplete = false;

        // [Request Access Storage Permission]
        boolean permissionResult = ExternalStorageUtils.requestStoragePermission(
                this, new int[0]);

        if (permissionResult) {
            if (isFavorite) {
                resultComplete = ExternalStorageUtils.removeItemById(
                        ExternalStorageUtils.StorageCategory.FAVORITE, this.movieId);
            } else if (movieResponse != null) {
                resultComplete = ExternalStorageUtils.prependToList(ExternalStorageUtils.StorageCategory.FAVORITE, movieResponse);
            }

            if (resultComplete) {
                isFavorite = !isFavorite;
                sendBroadcast(new Intent("FAVORITE_RECEIVER"));
                AppUtils.showToast(
                        MovieDetailSimplifyActivity.this,
                        getResources().getString(isFavorite
                                ? R.string.add_to_favorite_successfully
                                : R.string.remove_favorite_successfully)
                );
            } else {
                AppUtils.showToast(
                        this,
                        getResources().getString(R.string.cannot_update_to_favorite)
                );
            }
        }

        updateFavoriteIcon();
    }

    @Override
    protected void initViews() {

        if (getIntent() != null) {
            Intent intent = getIntent();
            movieId = intent.getLongExtra("movie_id", 0);

            // Read Favorite Movies/TV Shows
            // [Request Access Storage Permission]
            boolean readFavoriteComplete = ExternalStorageUtils.requestStoragePermission(
                    this, new int[]{2});

            if (readFavoriteComplete) {
                isFavorite = ExternalStorageUtils.indexOfById(this.movieId,
                        ExternalStorageUtils.loadItems(ExternalStorageUtils.StorageCategory.FAVORITE,
                                false)) >= 0;
            }

            categoryId = intent.getIntExtra("category_id", 0);
            dataType = intent.getStringExtra("data_type");

            backgroundUrl = intent.getStringExtra("thumb_url");

            // Only overwritten when the extra exists, so a plain launch keeps the normal mode.
            if (intent.hasExtra("discovery_type")) {
                discoveryType = intent.getIntExtra("discovery_type", NO_DISCOVERY_MODE);
            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle bundle = new Bundle();
            // Any category other than 1 is logged as "TV Show", including the 0 default.
            bundle.putString("detail_category", (categoryId == 1 ? "Movie" : "TV Show"));
            mFirebaseAnalytics.logEvent("detail", bundle);
        }

        // The toolbar must become the support action bar before the home-as-up button and the
        // options menu appear on it.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupStatusBarPadding(toolbar);
    }

    @Override
    protected void initDependencies() {
        // ViewModelProviders scopes the presenter to this activity; the state is observed with the
        // activity as lifecycle owner, so updates stop after it is destroyed.
        presenter = ViewModelProviders.of(this).get(MovieDetailPresenter.class);
        presenter.attachView(this);
        presenter.getState()
                .observe(this, this::onResourceChanged);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initData() {

        /*
         * Finding the navigation button of the toolbar
         * */
        int childCount = toolbar.getChildCount();
        // Takes the first ImageButton child of the toolbar as its navigation button, which is only
        // present because initViews enabled home-as-up.
        for (int i = 0; i < childCount; i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                navigationButton = (ImageButton) toolbar.getChildAt(i);
                break;
            }
        }

        updateWatchNowVisibility();

        lnNoInternetConnection.findViewById(R.id.imvRetry).setOnFocusChangeListener((v, hasFocus) -> {
        });

        isTVShows = (categoryId == 2);

        lnSeasonLayout.setVisibility(isTVShows ? View.VISIBLE : View.GONE);

        // Discovery mode hides the see-also list and puts a recommendations fragment into
        // frTheMovieRecommendation, passing the id and category as arguments.
        if (discoveryType != NO_DISCOVERY_MODE) {
            lnSeeAlsoLayout.setVisibility(View.GONE);
            lnDiscoveryRecommendation.setVisibility(View.VISIBLE);

            FragmentNavigator fragmentNavigator = new FragmentNavigator(this, new ArrayList<>(),
                    R.id.frTheMovieRecommendation);

            recommendationsFragment = new TheMovieRecommendationsFragment();

            Bundle bundle = new Bundle();
            bundle.putLong("id", movieId);
            bundle.putInt("movie_category", categoryId);

            recommendationsFragment.setArguments(bundle);
            fragmentNavigator.commitFragment(FragmentNavigator.TransactionType.REPLACE,
                    recommendationsFragment, "FRAGMENT_FOR_RELATED", false);

        } else {
            lnDiscoveryRecommendation.setVisibility(View.GONE);
        }

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // Shows the intent's thumbnail right away so a backdrop from the loaded details can
        // replace it later.
        loadBackground(backgroundUrl);
        loadMovieDetail();
    }

    /**
     * Logs "<id> - <name>" to analytics before launching; movieResponse is set at this point
     * because trailers are only shown from onMovieLoaded. Without an app that can open the YouTube
     * link, a toast is shown instead of crashing.
     */
    private void openTrailer(String key) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("trailer_movie",
                movieResponse.getId() + " - " + movieResponse.getName());
        mFirebaseAnalytics.logEvent("trailer", bundle);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + key));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            AppUtils.showToast(this, "Unable to open YouTube!");
        }
    }

    /**
     * An empty list hides the trailers section but still sets up the adapter; the layout manager
     * receives the item count.
     */
    private void showTrailers(List<Video> trailers) {
        int numberOfItems = trailers.size();

        int visibility = numberOfItems == 0 ? View.GONE : View.VISIBLE;
        lnTrailers.setVisibility(visibility);

        trailerAdapter = new TrailerAdapter(this, trailers);
        trailerAdapter.setClickListener(position -> {
            AppUtils.logDebug("TAG_AAAA", "Trailer Path: " +  trailerAdapter.getVideo(position).getPath());
            openTrailer(trailerAdapter.getVideo(position).getPath());
        });

        RecyclerView.LayoutManager layoutManager = new SimplifyLayoutManager(this, this,
                RecyclerView.HORIZONTAL, false, numberOfItems);
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);

        rvTrailers.setLayoutManager(layoutManager);
        rvTrailers.addItemDecoration(itemOffsetDecoration);
        rvTrailers.setNestedScrollingEnabled(false);
        rvTrailers.setAdapter(trailerAdapter);
    }

    private void showDescription(Film movieResponse) {
        tvDescription.setText(movieResponse.getDescription());

        showTrailers(movieResponse.getVideos());
    }

    /**
     * Drops seasons with no released episodes first, in place, so the caller's list shrinks too:
     * released counts 5, 0, 8 leave two seasons. With forceRefresh true, as on configuration
     * changes, the item decoration is not added again because one is already attached.
     */
    private void showSeasons(List<Season> seasons, boolean forceRefresh) {
        removeEmptySeasons(seasons);
        int numberOfItemsInRow = seasons.size();

        boolean isEmpty = seasons.isEmpty();
        int visibility = isEmpty ? View.GONE : View.VISIBLE;
        rvListSeasonMovies.setVisibility(visibility);
        tvSeasonNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (!isEmpty) {
            RecyclerView.LayoutManager layoutManager = new SimplifySeasonLayoutManager(this, this,
                    RecyclerView.HORIZONTAL, false, numberOfItemsInRow);
            ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);

            rvListSeasonMovies.setLayoutManager(layoutManager);
            if (!forceRefresh) {
                rvListSeasonMovies.addItemDecoration(itemOffsetDecoration);
            }
            rvListSeasonMovies.setHasFixedSize(true);
            rvListSeasonMovies.setNestedScrollingEnabled(false);

            seasonMovieAdapter = new SeasonMovieAdapter(this, seasons);
            seasonMovieAdapter.setClickListener(position -> {
                // Season clicks do nothing when discoveryType is 1; otherwise EpisodesActivity
                // receives the season, IMDb id, poster and the full filtered season list.
                if (discoveryType != 1) {
                    Season season = seasonMovieAdapter.getSeason(position);
                    EpisodesActivity.launch(this,
                            season.getId(),
                            imdb,
                            season.getPoster(),
                            seasonMovieAdapter.getSeasons()
                    );
                }
            });
            rvListSeasonMovies.setAdapter(seasonMovieAdapter);
        }
    }

    /**
     * Hides the loading overlay too, so an error never leaves it on screen.
     */
    public void showError(String message) {
        AppUtils.showToast(this, message);
        hideLoading();
    }

    /**
     * Same layout and decoration rules as showSeasons. A click opens another instance of this
     * activity for the chosen movie in normal mode, since no discovery_type is passed, reusing
     * this screen's data type; numberOfTabs is 3 for category 2 and 2 otherwise.
     */
    private void showSeeAlso(List<Movie> seeAlsoList, boolean forceRefresh) {
        int numberOfItemsInRow = seeAlsoList.size();

        boolean isEmpty = seeAlsoList.isEmpty();
        int visibility = isEmpty ? View.GONE : View.VISIBLE;
        rvListSeeAlsoMovies.setVisibility(visibility);
        tvSeeAlsoNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

        if (!isEmpty) {
            RecyclerView.LayoutManager layoutManager = new SimplifySeeAlsoLayoutManager(this, this,
                    RecyclerView.HORIZONTAL, false, numberOfItemsInRow);
            ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);

            rvListSeeAlsoMovies.setLayoutManager(layoutManager);
            if (!forceRefresh) {
                rvListSeeAlsoMovies.addItemDecoration(itemOffsetDecoration);
            }
            rvListSeeAlsoMovies.setNestedScrollingEnabled(false);
            rvListSeeAlsoMovies.setHasFixedSize(true);
            seeAlsoMovieAdapter = new MovieItemAdapter(this, seeAlsoList);
            seeAlsoMovieAdapter.setClickListener(position -> {
                Movie movie = seeAlsoMovieAdapter.getItem(position);
                Intent intent = new Intent(this, MovieDetailSimplifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("movie_id", movie.getId());
                intent.putExtra("category_id", movie.getCategoryId());
                intent.putExtra("numberOfTabs", (movie.getCategoryId() == 2) ? 3 : 2);
                intent.putExtra("data_type", this.dataType);
                intent.putExtra("thumb_url", movie.getThumb());
                MovieDetailSimplifyActivity.this.startActivity(intent);
            });

            rvListSeeAlsoMovies.setAdapter(seeAlsoMovieAdapter);
        }
    }

    /**
     * Removes the seasons which have no episode.
     *
     * @param seasons The array which contains the seasons data
     *                of a TV show.
     */
    private void removeEmptySeasons(List<Season> seasons) {
        // Removing through the iterator avoids the ConcurrentModificationException a for-each loop
        // would throw.
        Iterator<Season> iterator = seasons.iterator();
        while (iterator.hasNext()) {
            Season s = iterator.next();
            if (s.getReleasedEpsCount() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Stores the new column count, then rebuilds the lists from the cached movieResponse with
     * forceRefresh true; before any load, only the recommendations fragment is refreshed.
     */
    @Override
    protected void onScreenConfigChanged(Configuration configuration, int columnCount) {
        this.columnCount = columnCount;

        if (movieResponse != null) {
            if (discoveryType == NO_DISCOVERY_MODE) {
                showSeeAlso(movieResponse.getOthers(), true);
            }
        }

        if (movieResponse != null) {
            if (isTVShows) {
                showSeasons(movieResponse.getSeasons(), true);
            }
        }

        if (discoveryType != NO_DISCOVERY_MODE) {
            if (recommendationsFragment != null) {
                recommendationsFragment.setupRecyclerView(true);
            }
        }
    }

    /**
     * Fills the screen in order: name fallback, reduced Movie, links, header, description and
     * trailers, backdrop, then see-also and seasons, caching the last two on movieResponse for
     * later rebuilds.
     */
    public void onMovieLoaded(DetailResponse response) {

        movieDetailContent.setVisibility(View.VISIBLE);

        Film film = response.getData().getFilm();
        // An empty name falls back to the old name, and the fixed name is used for the title and
        // the reduced Movie.
        film.setName(TextUtils.isEmpty(film.getName()) ? film.getOldName() : film.getName());

        movieResponse = new Movie();
        movieResponse.setId(film.getId());
        movieResponse.setCategoryId(film.getCategoryId());
        movieResponse.setName(film.getName());
        movieResponse.setThumb(film.getThumb());
        movieResponse.setYear(film.getYear());

        imdb = film.getImdbId();

        // Only discovery type 1 is stored on the reduced Movie, so favorites saved from that mode
        // carry it.
        if (discoveryType == 1) {
            movieResponse.setDiscoveryType(discoveryType);
        }

        // Stays null for a missing or empty episode list, which addLinks treats as nothing to add.
        List<Episode> filmEpisodes = null;

        if ((film.getEpisodes() != null) && (!film.getEpisodes().isEmpty())) {
            filmEpisodes = film.getEpisodes();
        }

        addLinks(filmEpisodes);

        List<String> backgrounds = new ArrayList<>();
        if (film.getBackdrops() != null) {
            backgrounds = film.getBackdrops();
        }

        toolbar.setTitle(film.getName());

        showMovieInfo(film);
        showDescription(film);
        // The first backdrop replaces the intent thumbnail; with no backdrops the thumbnail stays.
        if (backgrounds.size() > 0) {
            loadBackground(backgrounds.get(0));
        }

        if (discoveryType == NO_DISCOVERY_MODE) {
            showSeeAlso(response.getData().getOthers(), false);
            movieResponse.setOthers(response.getData().getOthers());
        }

        if (isTVShows) {
            showSeasons(film.getSeasons(), false);
            movieResponse.setSeasons(film.getSeasons());
        }

    }

    /**
     * Appends one IdName of episode id and key map per episode; a null list leaves links
     * unchanged.
     */
    private void addLinks(List<Episode> episodes) {
        if (episodes != null) {
            for (Episode e : episodes) {
                links.add(new IdName(e.getId(), e.getKeyMap()));
            }
        }
    }

    /**
     * A SUCCESS with null data only hides the loading overlay, leaving the content hidden; ERROR
     * shows the message as a toast.
     */
    private void onResourceChanged(Resource resource) {
        switch (resource.status) {
            case LOADING:
                loadingDialog.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                if (resource.data != null) {
                    onMovieLoaded((DetailResponse) resource.data);
                }
                hideLoading();
                break;
            case ERROR:
                showError(resource.message);
                break;
            default:
                break;
        }
    }
}
