/*
 * Shows the episodes of one season of a series, chosen from a season spinner, and opens the link
 * screen for a tapped episode. launch passes the starting season id, thumbnail and imdb value as
 * extras, and hands over the season list through the in-memory SeasonCache, which initViews
 * empties. Selecting a season sets seasonSelectedId and calls loadEpisodes, which checks storage
 * permission, network and a positive id before asking the EpisodesViewModel. The view model's
 * Resource state is observed by handleResource, which shows loading, an error or the loaded list.
 * A sort button reverses the list shown, and swipe-to-refresh or retry reloads the current season.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.adapters.EpisodesMovieAdapter;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.episode.Episode;
import com.peltavex.megaplay.episode.EpisodeResponse;
import com.peltavex.megaplay.films.Season;
import com.peltavex.megaplay.backup.ExternalStorageUtils;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.customs.FilterArrayAdapter;
import com.peltavex.megaplay.models.entities.NamedItem;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EpisodesActivity
        extends BaseActivity<EpisodesViewModel>
        implements EpisodesView, SwipeRefreshLayout.OnRefreshListener, EpisodesMovieAdapter.EpisodeClickListener {


    /**
     * Backing list that onEpisodesLoaded clears and refills in place, so the instance created in
     * initData is kept.
     */
    private List<Episode> episodes;
    private EpisodesMovieAdapter episodesMovieAdapter;


    Toolbar toolbar;
    View backMenu;

    Spinner spSeasons;
    ImageView imvSort;

    SwipeRefreshLayout swipeRefreshEpisodes;
    RecyclerView rvListEpisodes;
    View tvNoData;
    View loadingDialog;
    View lnNoInternetConnection;

    /**
     * Starts empty and is replaced by the list from SeasonCache; while it stays empty, no spinner
     * is set up.
     */
    private List<Season> seasons = new ArrayList<>();



    private static final String ARG_SEASON_SELECTED_ID = "season_selected_id";



    /**
     * Id of the season shown. It is 0 until the launch extra or a spinner selection sets it, and
     * onRefresh reloads nothing while it is not positive.
     */
    int seasonSelectedId = 0;
    private String seasonThumb = "";
    private String imdb = "";

    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_episodes;
    }

    /**
     * Each new list arrives in its original order, so after handing it to the adapter with the
     * current season id, the sort state and the arrow are reset to the unreversed position.
     */
    private void refreshEpisodeList() {
        hideLoading();
        if (episodes == null || episodes.size() <= 0) {
            setEmptyState(true);
        } else {
            episodesMovieAdapter.updateMovies(episodes, seasonSelectedId);
            setEmptyState(false);
            currentSort = 0;
            imvSort.setRotation(0);
        }
    }

    private void hideLoading() {
        if (swipeRefreshEpisodes != null && swipeRefreshEpisodes.isRefreshing()) {
            swipeRefreshEpisodes.setRefreshing(false);
        }
        // The loading overlay is hidden whether or not a swipe refresh was active.
        loadingDialog.setVisibility(View.GONE);
    }

    /**
     * Replaces both the list and the empty message with the no-connection layout. Its retry button
     * goes through onRefresh, so it does nothing while no season is selected. Setting the listener
     * on each call replaces the previous one.
     */
    private void showNoInternet() {
        tvNoData.setVisibility(View.GONE);
        rvListEpisodes.setVisibility(View.GONE);
        lnNoInternetConnection.setVisibility(View.VISIBLE);

        View imvRetry = lnNoInternetConnection.findViewById(R.id.imvRetry);
        imvRetry.setOnClickListener(v -> onRefresh());
    }

    private void showNoInternetSnackbar() {

        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.container), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.retry), view -> loadEpisodes(seasonSelectedId));
        snackbar.setActionTextColor(Color.RED);

        // Changing message text color
        TextView messageTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        messageTextView.setTextColor(Color.YELLOW);
        snackbar.show();
    }


    private void applyWindowInsets(View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // inset the toolbar down by the status bar height
            View rootLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            disableFitsSystemWindows(rootLayout);
            addStatusBarPadding(toolbar);
        }
    }

    protected void addStatusBarPadding(View view) {
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // The height grows by the padding amount, so the toolbar keeps its content height below
        // the status bar.
        view.getLayoutParams().height += statusBarHeight;
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Any error message leaves the screen in the empty state once the toast is shown.
     */
    public void showError(String message) {
        hideLoading();
        AppUtils.showToast(this, message);
        setEmptyState(true);
    }

    @Override
    public void onRefresh() {
        if (seasonSelectedId > 0) {
            loadEpisodes(seasonSelectedId);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    void onBack() {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant retries the load for the season already selected.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadEpisodes(seasonSelectedId);
            } else {
                AppUtils.showToast(this, "Write external storage was denied");
            }
        }
    }

    /**
     * currentSort is 0 for the order the list arrived in and 1 for reversed, and the arrow is
     * rotated 0 or 180 degrees to match. Each tap reverses the adapter's list, so two taps restore
     * the original order.
     */
    void sortByTime() {
        if (currentSort == 0) {
            currentSort = 1;
            imvSort.setRotation(180);
        } else {
            currentSort = 0;
            imvSort.setRotation(0);
        }
        episodesMovieAdapter.reverseMovies();
    }



    @Override
    protected void initViews() {
        Intent movieIntent = getIntent();
        // Without the season id extra, the other extras are not read either, and seasonThumb and
        // imdb keep their empty defaults.
        if (movieIntent.hasExtra(ARG_SEASON_SELECTED_ID) && movieIntent.getExtras() != null) {
            seasonSelectedId = movieIntent.getExtras().getInt(ARG_SEASON_SELECTED_ID, 0);
            seasonThumb = movieIntent.getExtras().getString("season_thumb");

            imdb = movieIntent.getStringExtra("imdb");
        }

        // takeSeasons clears the holder, so a list set by one launch is handed to only one
        // activity instance.
        if (SeasonCache.hasSeasons()) {
            seasons = SeasonCache.takeSeasons();
        }

        applyWindowInsets(toolbar);
    }


    @Override
    protected void initDependencies() {
        // The view model is scoped to this activity and kept across configuration changes.
        // Observing with this activity as owner delivers state to handleResource only while the
        // activity is active.
        presenter = androidx.lifecycle.ViewModelProviders.of(this).get(EpisodesViewModel.class);
        presenter.attachView(this);
        presenter.getState().observe(this, this::handleResource);
    }


    @Override
    protected void initData() {
        episodes = new ArrayList<>();

        swipeRefreshEpisodes.setOnRefreshListener(this);

        rvListEpisodes.setHasFixedSize(true);
        rvListEpisodes.setLayoutManager(new LinearLayoutManager(this));


        episodesMovieAdapter = new EpisodesMovieAdapter(this, new ArrayList<>());
        episodesMovieAdapter.setClickListener(this);

        rvListEpisodes.setAdapter(episodesMovieAdapter);

        // initData loads no episodes directly; the spinner's selection callback does.
        if (seasons != null && seasons.size() > 0) {
            setupSeasonSpinner(seasons);
        }
    }

    // lets the season spinner listener start loading episodes
    static void loadSeasonEpisodes(EpisodesActivity activity, long seasonId) {
        activity.loadEpisodes(seasonId);
    }

    private void setupSeasonSpinner(List<Season> seasons) {
        List<NamedItem> seasonItems = new ArrayList<>();

        for (Season season : seasons) {
            seasonItems.add(new NamedItem(season.getId(), season.getName()));
        }
        // Spinner items are NamedItems in season order, and the same list is given to
        // SeasonSelectionListener, so a spinner position indexes both.
        ArrayAdapter<String> spinnerArrayAdapter = new FilterArrayAdapter(this, R.layout.layout_filter_item, seasonItems);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSeasons.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        spSeasons.setAdapter(spinnerArrayAdapter);
        // The listener is attached before the selection below, so the selection callback sets
        // seasonSelectedId and starts the load.
        spSeasons.setOnItemSelectedListener(new SeasonSelectionListener(this, seasonItems));

        // Finds the launch season by id and selects its position. If none matches, the spinner
        // keeps its default position 0.
        for (int i = 0; i < seasonItems.size(); i++) {
            if (seasonSelectedId == seasonItems.get(i).getId()) {
                spSeasons.setSelection(i);
                break;
            }
        }
    }

    /**
     * The no-connection layout is hidden in both cases, so this also clears a previous offline
     * state.
     */
    private void setEmptyState(boolean isEmpty) {
        tvNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvListEpisodes.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        lnNoInternetConnection.setVisibility(View.GONE);
    }


    @Override
    public void onEpisodeClick(View v, int position) {
        Episode episode = episodesMovieAdapter.getItem(position);
        // An episode with no number is passed with epNum -1, and every episode uses the season
        // thumbnail from launch.
        openGetLink(episode.getId(), episode.getName(), seasonThumb, episode.getKeyMap(), imdb, episode.getSeason(), episode.getNum() != null ? episode.getNum() : -1);
    }

    private void openGetLink(long id, String name, String thumb, String key, String imdb, int season, Integer epNum ) {
        // The link screen takes a list of id/key pairs; here the list holds one pair, the episode
        // id with its key map value.
        List<IdName> keyList = new ArrayList<>();
        keyList.add(new IdName(id, key));

        GetLinkActivity.start(this, id, name, thumb,
                keyList, 2, imdb, season, epNum);
    }

    /**
     * Checks run in this order: storage permission, network, then a positive season id. Without
     * permission only the loading indicators are cleared, and a grant reported to
     * onRequestPermissionsResult reloads. Without network, the snackbar and the no-connection
     * layout are shown. Before the request the swipe spinner is stopped, and progress then shows
     * through loadingDialog when a LOADING state arrives.
     */
    private void loadEpisodes(long seasonId) {
        if (ExternalStorageUtils.requestStoragePermission(this)) {
            if (AppUtils.isNetworkConnected(this)) {
                if (seasonId > 0) {
                    swipeRefreshEpisodes.setRefreshing(false);
                    presenter.loadEpisodes(seasonId);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_data));
                }
            } else {
                hideLoading();
                showNoInternetSnackbar();
                showNoInternet();
            }
        } else {
            hideLoading();
        }
    }

    private void handleResource(Resource resource) {
        // The data of a SUCCESS resource is cast to EpisodeResponse, so the view model must post
        // that type for success.
        switch (resource.status) {
            case ERROR:
                showError(resource.message);
                break;
            case SUCCESS:
                onEpisodesLoaded((EpisodeResponse) resource.data);
                break;
            case LOADING:
                loadingDialog.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null response or null data leaves the previous list in place but still refreshes the
     * screen, which hides loading. Loaded items replace the list's contents, not the list itself.
     */
    public void onEpisodesLoaded(EpisodeResponse response) {
        if (response != null && response.getData() != null) {
            List<Episode> items = response.getData().getEpisodes();
            episodes.clear();
            episodes.addAll(items);
        }
        refreshEpisodeList();
    }

    /**
     * Extras carry the season id, thumbnail and imdb value. The season list goes through
     * SeasonCache instead, set just before the activity starts and taken by its initViews.
     */
    public static void launch(Context context,int seasonId,  String imdb, String seasonThumb, List<Season> seasons) {
        Intent intent = new Intent(context, EpisodesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(ARG_SEASON_SELECTED_ID, seasonId);
        intent.putExtra("season_thumb", seasonThumb);
        intent.putExtra("imdb", imdb);
        SeasonCache.setSeasons(seasons);
        context.startActivity(intent);
    }

    /**
     * Single-instance holder that passes the season list from launch to the new activity in
     * memory; a null list means nothing is waiting.
     */
    private enum SeasonCache {
        INSTANCE;

        private List<Season> seasons;

        public static void setSeasons(List<Season> seasons) {
            INSTANCE.seasons = seasons;
        }

        public static boolean hasSeasons() {
            return INSTANCE.seasons != null;
        }

        /**
         * Returns the stored list and clears it, so a second call returns null.
         */
        public static List<Season> takeSeasons() {
            List<Season> seasons = INSTANCE.seasons;
            INSTANCE.seasons = null;
            return seasons;
        }
    }

    /**
     * Sort state toggled by sortByTime and reset to 0 by refreshEpisodeList.
     */
    private int currentSort = 0;
}
