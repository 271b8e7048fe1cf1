/*
 * Shows the TV episodes scheduled for a chosen day as a paged, single-column list. A date is
 * turned into a key by AppUtils.getNextDayKey and sent through TVCalendarViewModel.loadCalendar;
 * the date is today in UTC at first and later whatever the picker sets. Results come back as
 * Resource states handled in onResourceState. A refresh replaces the list from page 1, while
 * reaching the bottom appends the next page until the last page. The flags isRefreshing,
 * isLoadingMore and isEndPage are shared with TVCalendarScrollListener, which reads them to decide
 * when loadMore may run.
 */
package com.peltavex.megaplay.activities.TVCalendar;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.activities.GetLink.GetLinkActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailActivity;
import com.peltavex.megaplay.activities.MovieDetail.MovieDetailSimplifyActivity;
import com.peltavex.megaplay.adapters.TVCalendarAdapter;
import com.peltavex.megaplay.base.Resource;
import com.peltavex.megaplay.customs.ItemOffsetDecoration;
import com.peltavex.megaplay.api.films.EpisodeItem;
import com.peltavex.megaplay.api.films.FilmPage;
import com.peltavex.megaplay.models.request.payload.IdName;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TVCalendarActivity extends BaseActivity<TVCalendarViewModel> implements TVCalendarView,
        SwipeRefreshLayout.OnRefreshListener {
    Toolbar toolbar;
    View coordinatorLayout;
    TextView tvCalendarDate;

    SwipeRefreshLayout swipeRefreshTVCalendar;
    RecyclerView rvTVCalendar;
    View tvNoItem;
    View loadMoreLayout;
    View loadingDialog;

    /**
     * Set once in initViews; picks which detail activity openMovieDetail starts.
     */
    private boolean isRunningOnTV = false;

    private DatePickerFragment datePickerFragment;
    private TVCalendarAdapter tvCalendarAdapter;

    /**
     * Next page to request: reset to 1 on refresh and advanced by onDataLoaded to the page after
     * the one received.
     */
    private int currentPage = 1;

    /**
     * Set while an appended page is in flight, so repeated scroll events do not start a second
     * request.
     */
    boolean isLoadingMore = false;
    /**
     * Starts true so the scroll listener cannot trigger loadMore before the first refresh
     * finishes; hideLoadingState clears it.
     */
    boolean isRefreshing = true;
    /**
     * Becomes true once currentPage passes the last page reported in the reply; the scroll
     * listener then stops loading.
     */
    boolean isEndPage = false;
    boolean isReachedBottom;

    private enum LoadType {
        REFRESH, LOAD_MORE
    }

    @Override
    protected void initViews() {
        isRunningOnTV = AppUtils.isTvMode(this);

        setupToolbarInsets(toolbar);
    }

    @Override
    protected void initDependencies() {
        // Attaching this activity and observing getState routes every Resource the view model
        // posts into onResourceState.
        presenter = ViewModelProviders.of(this).get(TVCalendarViewModel.class);
        presenter.attachView(this);

        presenter.getState().observe(this, this::onResourceState);
    }

    @Override
    protected void initData() {
        swipeRefreshTVCalendar.setOnRefreshListener(this);

        tvCalendarAdapter = new TVCalendarAdapter(this, new ArrayList<>(), new TVCalendarItemListener(this));

        rvTVCalendar.addOnScrollListener(new TVCalendarScrollListener(this));

        rvTVCalendar.setHasFixedSize(true);
        // A grid with one span behaves as a plain vertical list.
        rvTVCalendar.setLayoutManager(new GridLayoutManager(this, 1));
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        rvTVCalendar.addItemDecoration(itemOffsetDecoration);
        rvTVCalendar.setAdapter(tvCalendarAdapter);

        // Today is taken in UTC. Calendar.MONTH is 0-based, so 1 is added to match the 1-based
        // month used by updateDateLabel, getNextDayKey and the picker.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        updateDateLabel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        // Picking a date relabels the header and reloads from page 1 for the new day.
        datePickerFragment = DatePickerFragment.newInstance(this, (year, month, day) -> {
            updateDateLabel(year, month, day);

            requestData(LoadType.REFRESH, AppUtils.getNextDayKey(year, month, day));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        requestData(LoadType.REFRESH, AppUtils.getNextDayKey(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Appends the next page for the picker's current date. isLoadingMore is set first so the
     * scroll listener does not call again while this request runs.
     */
    final void loadMore() {
        isLoadingMore = true;

        setLoadMoreVisible(true);

        requestData(LoadType.LOAD_MORE, datePickerFragment.getSelectedDate());
    }

    /**
     * Clears every loading indicator and both request flags; reached after data, errors, invalid
     * dates and offline checks.
     */
    private void hideLoadingState() {
        isLoadingMore = false;
        isRefreshing = false;

        if (swipeRefreshTVCalendar.isRefreshing()) {
            swipeRefreshTVCalendar.setRefreshing(false);
        }

        loadingDialog.setVisibility(View.GONE);

        setLoadMoreVisible(false);
    }

    private void resetPaging() {
        currentPage = 1;
        isEndPage = false;
        isLoadingMore = false;
    }

    private void showNoInternetSnackbar() {
        // Retry goes through onRefresh, so it reloads the selected date from page 1.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_internet_connection),
                Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.retry), view -> TVCalendarActivity.this.onRefresh());

        snackbar.setActionTextColor(Color.RED);

        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
    }

    private interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    /**
     * Holds the selected day across picker openings; the activity reads it through getSelectedDate
     * for refresh and load-more requests.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private OnDateChangedListener onDateSetListener;
        // month is kept 1-based
        private int year, month, day;

        private Context context;

        static DatePickerFragment newInstance(Context context, OnDateChangedListener listener, int year, int month, int day) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setOnDateSetListener(listener);

            fragment.context = context;
            fragment.year = year;
            fragment.month = month;
            fragment.day = day;

            return fragment;
        }

        public long getSelectedDate() {
            return AppUtils.getNextDayKey(year, month, day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A zero in any field falls back to today in UTC. DatePickerDialog expects a 0-based
            // month, hence month - 1 below: a stored 3 opens the dialog on month index 2.
            if (year == 0 || month == 0 || day == 0) {
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }

            return new DatePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog_MinWidth, this,
                    year, month - 1, day);
        }

        /**
         * The dialog reports a 0-based month, so m + 1 restores the 1-based form before the
         * listener sees it; m = 0 is stored as 1.
         */
        @Override
        public void onDateSet(DatePicker datePicker, int y, int m, int d) {
            year = y;
            month = m + 1;
            day = d;

            if (onDateSetListener != null)
                onDateSetListener.onDateChanged(year, month, day);
        }

        public void setOnDateSetListener(OnDateChangedListener onDateSetListener) {
            this.onDateSetListener = onDateSetListener;
        }
    }

    /**
     * Opens the link screen for the tapped episode; a missing episode number is sent as -1.
     */
    final void openEpisodeLink(int position) {
        final EpisodeItem episodeItem = tvCalendarAdapter.getItem(position);

        AppUtils.logDebug("TAG_CCCCCCC", "Id: " + episodeItem.getId() + " ---- Key Map: " + episodeItem.getKeyMap());
        openGetLink(episodeItem.getId(), episodeItem.getName(), episodeItem.getFilm().getThumb(), episodeItem.getKeyMap(),
                episodeItem.getFilm().getImdbId(), episodeItem.getSeason(), episodeItem.getNum() != null ? episodeItem.getNum() : -1);
    }

    final void openMovieDetail(int position) {
        EpisodeItem episode = tvCalendarAdapter.getItem(position);
        if (episode != null) {
            // TV devices get the simplified detail screen. numberOfTabs is 3 when the film's
            // category id is 2 and 2 otherwise.
            Intent movieIntent = new Intent(this, isRunningOnTV ? MovieDetailSimplifyActivity.class : MovieDetailActivity.class);
            movieIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            movieIntent.putExtra("movie_id", episode.getFilmId());
            movieIntent.putExtra("category_id", episode.getFilm().getCategoryId());
            movieIntent.putExtra("numberOfTabs", episode.getFilm().getCategoryId() == 2 ? 3 : 2);
            movieIntent.putExtra("data_type", AppConstants.HomeCategories.filmsCategory);
            movieIntent.putExtra("thumb_url", episode.getFilm().getThumb());
            startActivity(movieIntent);
        }
    }

    public void back() {
        onBackPressed();
    }

    /**
     * Runs on the calendar icon tap; shows the picker dialog once initData has built it.
     */
    public void onClick(View view) {
        if (datePickerFragment != null)
            datePickerFragment.show(getSupportFragmentManager(), "TV Calendar Picker");
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once. Progress is shown by loadingDialog instead, which
        // the LOADING state makes visible for refreshes.
        swipeRefreshTVCalendar.setRefreshing(false);

        if (datePickerFragment != null)
            requestData(LoadType.REFRESH, datePickerFragment.getSelectedDate());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tv_calendar;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void addStatusBarPadding(View view) {
        final int statusBarHeight = AppUtils.getStatusBarHeight(this);
        view.getLayoutParams().height += statusBarHeight;
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * From KitKat on, the root view stops fitting system windows. The toolbar then grows by the
     * status bar height, with matching top padding, so its contents sit below the status bar.
     */
    private void setupToolbarInsets(View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentLayout = findViewById(android.R.id.content);
            final View rootView = contentLayout.getChildAt(0);
            disableFitsSystemWindows(rootView);
            addStatusBarPadding(toolbar);
        }
    }

    /**
     * Builds the header text by writing the 1-based date as yyyyMMdd digits, parsing them and
     * formatting the result as yyyy-MM-dd followed by the short weekday in parentheses. Any
     * non-positive part, or a parse failure, leaves the label empty.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateDateLabel(int year, int month, int day) {
        String date = "";
        if (year > 0 && month > 0 && day > 0) {

            String SOURCE_FORMAT = "yyyyMMdd";

            // Zero padding keeps the digits aligned with the yyyyMMdd pattern: month 3 and day 5
            // become "03" and "05".
            date = String.format("%04d%02d%02d", year, month, day);

            SimpleDateFormat sdfSource = new SimpleDateFormat(SOURCE_FORMAT);

            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd '('EEE')'");

            try {
                Date startDate = sdfSource.parse(date);
                date = sdfDestination.format(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
                date = "";
            }
        }

        tvCalendarDate.setText(date);
    }

    /**
     * Shows the message as a toast and clears loading state; also reached for ERROR resources.
     */
    public void showError(String error) {
        AppUtils.showToast(this, error);

        hideLoadingState();
    }

    /**
     * Offline requests show the empty view and a retry snackbar, and a non-positive key is
     * rejected as an invalid date. Otherwise a refresh resets paging to page 1 and sets
     * isRefreshing. A load-more keeps the currentPage that the last onDataLoaded advanced.
     */
    private void requestData(LoadType loadType, long key) {
        if (AppUtils.isNetworkConnected(this)) {
            if (key > 0) {
                if (loadType == LoadType.REFRESH) {
                    isRefreshing = true;
                    resetPaging();
                } else {
                    isRefreshing = false;
                }

                presenter.loadCalendar(key, currentPage);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.invalid_date));

                hideLoadingState();
            }
        } else {
            setEmptyState(true);

            showNoInternetSnackbar();

            hideLoadingState();
        }
    }

    private void setEmptyState(boolean isEmptyState) {
        tvNoItem.setVisibility(isEmptyState ? View.VISIBLE : View.GONE);
        rvTVCalendar.setVisibility(isEmptyState ? View.GONE : View.VISIBLE);
    }

    private void setLoadMoreVisible(boolean isVisible) {
        loadMoreLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * LOADING shows the full-screen loadingDialog only for refreshes, because a load-more already
     * shows loadMoreLayout.
     */
    private void onResourceState(Resource resource) {
        switch (resource.status) {
            case LOADING:
                if (isRefreshing)
                    loadingDialog.setVisibility(View.VISIBLE);
                break;

            case SUCCESS:
                onDataLoaded((FilmPage) resource.data);

                hideLoadingState();
                break;

            case ERROR:
                showError(resource.message);
                break;
        }
    }

    /**
     * isRefreshing is read before hideLoadingState clears it, and it decides whether the list is
     * replaced or appended to. A reply for page 2 with last page 3 sets currentPage to 3 and
     * leaves isEndPage false. A reply for page 3 gives 4 > 3, so isEndPage turns true and
     * scrolling stops requesting.
     */
    public void onDataLoaded(FilmPage filmPage) {
        if (filmPage != null) {
            if (isRefreshing)
                tvCalendarAdapter.replaceMovies(filmPage.getData());
            else
                tvCalendarAdapter.addMovies(filmPage.getData());

            setEmptyState(tvCalendarAdapter.getItemCount() == 0);

            currentPage = filmPage.getCurrentPage() + 1;
            isEndPage = (currentPage > filmPage.getLastPage());
        }

        hideLoadingState();
    }

    /**
     * Wraps the single id and key map in a one-element IdName list for GetLinkActivity.start.
     */
    private void openGetLink(long id, String title, String thumbUrl, String keyMap, String imdbId, int season, int episodeNum) {
        List<IdName> idNames = new ArrayList<>();
        idNames.add(new IdName(id, keyMap));

        AppUtils.logDebug("TAG_CCCCCCC", "Get TV Calendar Link ----- IMDB: " + imdbId + " ----- Season: " + season +
                " ---- Eps Num: " + episodeNum);

        GetLinkActivity.start(this, id, title, thumbUrl, idNames, 2, imdbId,
                season, episodeNum);
    }
}
