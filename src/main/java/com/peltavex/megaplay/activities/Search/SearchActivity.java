/*
 * Search screen that shows one result tab, movies or TV shows, and sends a typed or spoken query
 * to that tab's fragment. initData reads the mode fields that initViews takes from the intent, so
 * it must run afterwards for the extras to apply. A discovery_type of 0 builds a MovieFragment tab
 * and any other value a TheMovieMovieFragment tab; movie_tab_activated picks which single fragment
 * is created. The binding's click listeners route back, clear, voice and search taps through
 * onClick, and speech results come back through onActivityResult into performSearch.
 */
package com.peltavex.megaplay.activities.Search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.BaseActivity;
import com.peltavex.megaplay.fragments.Movie.MovieFragment;
import com.peltavex.megaplay.fragments.TheMovie.TheMovieMovieFragment;
import com.peltavex.megaplay.utilities.AppConstants;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends BaseActivity implements SearchCallback, MovieFragment.OnRetryListener {
    /**
     * Ties the speech recognizer's result back to onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 111;

    /**
     * Passed into each MovieFragment's arguments. It becomes null when the data_type extra is
     * missing.
     */
    String dataType = "";
    /**
     * 0 selects MovieFragment tabs; any other value selects discovery tabs.
     */
    int discoveryType = 0;
    /**
     * Decides which single tab is created and which hint text is shown. Defaults to movies.
     */
    boolean movieTabActivated = true;

    //region ============== Widget ===========================
    Toolbar toolbar;
    EditText edtSearch;
    View rlSearchInput;
    View imvClearSearch;
    View rlImvSearch;
    View rlImvVoiceSearch;
    TabLayout tabLayout;
    ViewPager viewPager;

    private SearchPagerAdapter searchPagerAdapter;
    /**
     * Only one of movieFragment and tvFragment is created per launch. The other stays null, which
     * is why every use is null-checked.
     */
    MovieFragment movieFragment;
    MovieFragment tvFragment;
    //endregion

    //region ============== Discovery Fragments ===========================
    TheMovieMovieFragment discoveryMovieFragment;
    /**
     * As with the movie-mode pair, only one of these is created, and only in discovery mode.
     */
    TheMovieMovieFragment discoveryTvFragment;
    //endregion


    //region ============== Event Listener ===========================
    String lastQuery = "";
    /**
     * The keyboard's search action runs the search and consumes the event. The previous action
     * restores the last submitted query but returns false, so default handling continues.
     */
    TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            edtSearch.setText(lastQuery);
        }

        return false;
    };
    //endregion

    TextWatcher textWatcher = new SearchTextWatcher(this);
    /**
     * Gaining focus opens the soft keyboard.
     */
    View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        if (hasFocus) {
            AppUtils.showKeyboard(this);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initDependencies() {

    }

    //region ====================== Movie Fragment Mode ==================================
    public MovieFragment createMovieFragment(int category) {
        // The arguments mark the fragment as opened from search. Category 2 means TV, and any
        // other value is coerced to 1 (movies). The activity is registered as the no-internet
        // retry listener, so retries land in onRetry.
        MovieFragment fragment = new MovieFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_search", true);
        bundle.putInt("movie_category", category == 2 ? 2 : 1);
        bundle.putString("data_type", dataType);
        fragment.setArguments(bundle);
        fragment.setOnNoInternetRetryClickListener(this);

        return fragment;
    }

    /**
     * Creates a fresh adapter holding exactly one fragment, chosen by movieTabActivated.
     */
    private void setupMovieTabs() {
        searchPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        if (movieTabActivated) {
            movieFragment = createMovieFragment(1);
            searchPagerAdapter.addFragment(movieFragment, getString(R.string.movies));
        } else {
            tvFragment = createMovieFragment(2);
            searchPagerAdapter.addFragment(tvFragment, getString(R.string.tv_shows));
        }
    }

    /**
     * Passes the trimmed query to each fragment of the current mode where isAdded() holds, without
     * calling loadMovies or requestMovies. An empty query changes nothing.
     */
    @Override
    public void onRetry() {
        String query = edtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            lastQuery = query;
            // Leaves search mode: the keyboard is hidden, focus is cleared and the search button
            // is shown.
            setSearchMode(false);

            if (discoveryType == 0) {
                if (movieFragment != null && movieFragment.isAdded()) {
                    movieFragment.setSearchQuery(query);
                }
                if (tvFragment != null && tvFragment.isAdded()) {
                    tvFragment.setSearchQuery(query);
                }
            } else {
                if (discoveryMovieFragment != null && discoveryMovieFragment.isAdded()) {
                    discoveryMovieFragment.setSearchQuery(query);
                }
                if (discoveryTvFragment != null && discoveryTvFragment.isAdded()) {
                    discoveryTvFragment.setSearchQuery(query);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the speech request code is handled. The first entry of the recognizer's results
        // replaces the text and is searched immediately.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    edtSearch.setText(result.get(0));
                    performSearch();
                }
                break;
        }
    }

    /**
     * Two parallel lists back this adapter, and addFragment keeps them the same length. Position i
     * returns the fragment from getItem and the title from getPageTitle; getCount returns the count.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        SearchPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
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

    private void clearSearchText() {
        edtSearch.setText("");
    }

    /**
     * Acts only while the input row is hidden: it clears old text and re-enters search mode.
     */
    private void openSearchInput() {
        if (rlSearchInput.getVisibility() == View.GONE) {
            clearSearchText();
            setSearchMode(true);
        }
    }

    private void startVoiceRecognition() {
        // Requests free-form recognition in the device's default locale. If no activity can handle
        // the intent, a toast says speech is unsupported instead of the call throwing.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        );
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(
                RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt)
        );
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, getString(R.string.speech_not_supported));
        }
    }

    /**
     * A query that is empty after trimming is ignored. Otherwise it is saved as lastQuery, the
     * keyboard closes, and each fragment of the current mode where isAdded() holds gets the query and
     * starts loading.
     */
    private void performSearch() {
        String query = edtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            lastQuery = query;
            setSearchMode(false);
            if (discoveryType == 0) {
                if (movieFragment != null && movieFragment.isAdded()) {
                    movieFragment.setSearchQuery(query);
                    movieFragment.loadMovies();
                }
                if (tvFragment != null && tvFragment.isAdded()) {
                    tvFragment.setSearchQuery(query);
                    tvFragment.loadMovies();
                }
            } else {
                if (discoveryMovieFragment != null && discoveryMovieFragment.isAdded()) {
                    discoveryMovieFragment.setSearchQuery(query);
                    discoveryMovieFragment.requestMovies();
                }
                if (discoveryTvFragment != null && discoveryTvFragment.isAdded()) {
                    discoveryTvFragment.setSearchQuery(query);
                    discoveryTvFragment.requestMovies();
                }
            }
        }
    }

    private void setupSearchInput() {
        // Listeners are attached before focus is requested, so the first focus change already
        // reaches focusChangeListener and opens the keyboard.
        edtSearch.addTextChangedListener(textWatcher);
        edtSearch.setOnEditorActionListener(editorActionListener);
        edtSearch.setOnFocusChangeListener(focusChangeListener);
        edtSearch.requestFocus();
        edtSearch.getInputExtras(true).putString("backLabel", "Close");

        setSearchMode(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStatusBarColor(getResources().getColor(R.color.status_transparent));
    }

    @Override
    protected void initViews() {
        // Missing extras fall back to discovery type 0 and the movie tab.
        if (getIntent() != null) {
            Intent intent = getIntent();
            dataType = intent.getStringExtra("data_type");
            discoveryType = intent.getIntExtra("discovery_type", 0);
            movieTabActivated = intent.getBooleanExtra("movie_tab_activated", true);
        }

        applyStatusBarInset(toolbar);
    }

    @Override
    protected void initData() {
        // Create tabs
        if (discoveryType == 0) {
            // Both branches assign searchPagerAdapter, which the pager needs on the next step.
            setupMovieTabs();
        } else {
            setupDiscoveryTabs();
        }

        viewPager.setAdapter(searchPagerAdapter);
        // The limit equals the tab count, so every tab's fragment is kept alive while paging.
        viewPager.setOffscreenPageLimit(searchPagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(movieTabActivated ? 1 : 0);

        edtSearch.setHint(getResources().getString(movieTabActivated ? R.string.search_movies_hint : R.string.search_tv_hint));

        edtSearch.setFocusable(true);

        setupSearchInput();
    }

    /**
     * Called by SearchTextWatcher on every text change. With text present, clear and search are
     * shown and voice is hidden; empty text shows only voice.
     */
    void setClearButtonVisible(boolean visible) {
        imvClearSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlImvSearch.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlImvVoiceSearch.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onScreenConfigChanged(Configuration newConfig, int numColumns) {
        // MovieFragment tabs are updated when added, while discovery tabs are updated only when
        // visible.
        if (discoveryType == 0) {
            if (movieFragment != null && movieFragment.isAdded()) {
                movieFragment.updateColumns(numColumns);
            }
            if (tvFragment != null && tvFragment.isAdded()) {
                tvFragment.updateColumns(numColumns);
            }
        } else {
            if (discoveryMovieFragment != null && discoveryMovieFragment.isVisible()) {
                discoveryMovieFragment.setNumColumns(numColumns);
            }
            if (discoveryTvFragment != null && discoveryTvFragment.isVisible()) {
                discoveryTvFragment.setNumColumns(numColumns);
            }
        }
    }

    /**
     * true shows voice input and focuses the box. false shows the search button, hides the
     * keyboard and drops focus.
     */
    private void setSearchMode(boolean isSearchMode) {
        rlImvSearch.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        rlImvVoiceSearch.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);

        if (isSearchMode) {
            edtSearch.requestFocus();
        } else {
            AppUtils.hideKeyboard(this);
            edtSearch.clearFocus();
        }
    }
    //endregion

    //region ====================== Discovery Fragment Mode ==================================
    public TheMovieMovieFragment createDiscoveryFragment(AppConstants.ContentType type) {
        // Mirrors createMovieFragment for discovery mode. MOVIE maps to category 1, any other type
        // maps to 2, and discovery_type is fixed at 1.
        TheMovieMovieFragment fragment = new TheMovieMovieFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_search", true);
        bundle.putInt("movie_category", type == AppConstants.ContentType.MOVIE ? 1 : 2);
        bundle.putInt("discovery_type", 1);
        fragment.setArguments(bundle);
        fragment.setOnNoInternetRetryClickListener(this);
        return fragment;
    }

    private void setupDiscoveryTabs() {
        searchPagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        if (movieTabActivated) {
            discoveryMovieFragment = createDiscoveryFragment(AppConstants.ContentType.MOVIE);
            searchPagerAdapter.addFragment(discoveryMovieFragment, getString(R.string.movies));
        } else {
            discoveryTvFragment = createDiscoveryFragment(AppConstants.ContentType.TV_SHOWS);
            searchPagerAdapter.addFragment(discoveryTvFragment, getString(R.string.tv_shows));
        }
    }
    //endregion

    @Override
    public void onBackPressed() {
        finish();

        super.onBackPressed();
    }

    //region ============= Status Bar Inset ====================
    private void applyStatusBarInset(View toolbarHeaderView) {
        // Below KitKat nothing changes. Otherwise the content root stops fitting system windows,
        // and the header absorbs the status bar space instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentLayout = findViewById(android.R.id.content);
            disableFitsSystemWindows(contentLayout.getChildAt(0));
            addStatusBarPadding(toolbarHeaderView);
        }
    }

    protected void addStatusBarPadding(View toolbarHeaderView) {
        // offset the top padding by statusbar height so the toolbar's content doesn't touch the edge
        int statusBarHeight = AppUtils.getStatusBarHeight(this);
        // The height grows by the status bar height, and the same amount becomes top padding, so
        // the content keeps its space. For example, a 56px toolbar with a 24px bar becomes 80px
        // with 24px top padding.
        toolbarHeaderView.getLayoutParams().height += statusBarHeight;
        toolbarHeaderView.setPadding(
                0,
                statusBarHeight,
                0,
                0
        );
    }

    /**
     * Shared target of all four binding listeners; the view id picks the action. The search button
     * submits when the input row is visible and otherwise opens it.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlImvBack:
                onBackPressed();
                break;

            case R.id.imvClearSearch:
                clearSearchText();
                break;

            case R.id.rlImvVoiceSearch:
                startVoiceRecognition();
                break;

            case R.id.rlImvSearch:
                if (rlSearchInput.getVisibility() == View.VISIBLE) {
                    performSearch();
                } else {
                    openSearchInput();
                }
                break;
        }
    }
    //endregion
}
