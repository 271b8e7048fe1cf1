/*
 * Binds views from an inflated layout into the simplify detail activity's fields and wires its
 * watch-now button to playMovie. The constructor looks up each view by id, and the quoted string
 * names the field in the error raised when a required view is missing. unbind reverses the work by
 * nulling every field and detaching the click listener. It may run only once per binding.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.customs.ReadMoreTextView;

/**
 * The target stays set until unbind, and a null target marks the bindings as cleared.
 */
public class MovieDetailSimplifyActivity_ViewBinding implements Unbinder {
    private MovieDetailSimplifyActivity target;
    /**
     * This is kept apart from target.btnWatchNow so unbind can still detach the click listener
     * after the activity field is nulled.
     */
    private View btnWatchNowView;

    public MovieDetailSimplifyActivity_ViewBinding(MovieDetailSimplifyActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType also casts the found view to the given class and fails if the
        // view is of another type.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.movie_detail_toolbar, "field 'toolbar'", Toolbar.class);
        target.imvMovieBackground = Utils.findRequiredViewAsType(view, R.id.imv_movie_background, "field 'imvMovieBackground'", ImageView.class);
        // Views bound with findRequiredView stay typed as plain View.
        target.loadingDialog = Utils.findRequiredView(view, R.id.loadingDialog, "field 'loadingDialog'");
        target.movieDetailContent = Utils.findRequiredView(view, R.id.movie_detail_content, "field 'movieDetailContent'");
        target.lnNoInternetConnection = Utils.findRequiredView(view, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
        target.tvYearAndDuration = Utils.findRequiredViewAsType(view, R.id.tv_year_and_duration, "field 'tvYearAndDuration'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvIMDb = Utils.findRequiredViewAsType(view, R.id.tv_imdb, "field 'tvIMDb'", TextView.class);
        target.tvGenres = Utils.findRequiredViewAsType(view, R.id.tv_genres, "field 'tvGenres'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tv_movie_description, "field 'tvDescription'",  ReadMoreTextView.class);
        target.rvTrailers = Utils.findRequiredViewAsType(view, R.id.rv_trailers, "field 'rvTrailers'", RecyclerView.class);
        target.lnTrailers = Utils.findRequiredView(view, R.id.ln_trailers, "field 'lnTrailers'");
        target.lnSeasonLayout = Utils.findRequiredView(view, R.id.ln_season_layout, "field 'lnSeasonLayout'");
        target.rvListSeasonMovies = Utils.findRequiredViewAsType(view, R.id.rvListSeasonMovies, "field 'rvListSeasonMovies'", RecyclerView.class);
        target.tvSeasonNoData =  Utils.findRequiredView(view, R.id.tvSeasonNoData, "field 'tvSeasonNoData'");
        target.lnSeeAlsoLayout = Utils.findRequiredView(view, R.id.ln_see_also_layout, "field 'lnSeeAlsoLayout'");
        target.rvListSeeAlsoMovies = Utils.findRequiredViewAsType(view, R.id.rvListSeeAlsoMovies, "field 'rvListSeeAlsoMovies'", RecyclerView.class);
        target.tvSeeAlsoNoData =  Utils.findRequiredView(view, R.id.tvSeeAlsoNoData, "field 'tvSeeAlsoNoData'");
        target.lnDiscoveryRecommendation =  Utils.findRequiredView(view, R.id.lnDiscoveryRecommendation, "field 'lnDiscoveryRecommendation'");
        // The description names both the field and the playMovie method, since this one view
        // serves both.
        View watchNowView = Utils.findRequiredView(view, R.id.btn_watch_now, "field 'btnWatchNow' and method 'playMovie'");
        // The same view is cast to Button for the field and kept uncast for the listener.
        target.btnWatchNow = Utils.castView(watchNowView, R.id.btn_watch_now, "field 'btnWatchNow'", Button.class);
        btnWatchNowView = watchNowView;
        // Clicks reach target.playMovie through a debouncing listener that holds both this binding
        // and the activity.
        watchNowView.setOnClickListener(new SimplifyPlayClickListener(this, target));
    }

    @Override
    public void unbind() {
        MovieDetailSimplifyActivity target = this.target;
        // A second call throws, so unbind must be called exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means any later call reaches the exception above.
            this.target = null;
            // Nulling each field releases the activity's references to the bound views.
            target.toolbar = null;
            target.imvMovieBackground = null;
            target.loadingDialog = null;
            target.movieDetailContent = null;
            target.lnNoInternetConnection = null;
            target.tvYearAndDuration = null;
            target.tvName = null;
            target.tvIMDb = null;
            target.tvGenres = null;
            target.tvDescription = null;
            target.rvTrailers = null;
            target.lnTrailers = null;
            target.lnSeasonLayout = null;
            target.rvListSeasonMovies = null;
            target.tvSeasonNoData = null;
            target.lnSeeAlsoLayout = null;
            target.rvListSeeAlsoMovies = null;
            target.tvSeeAlsoNoData = null;
            target.lnDiscoveryRecommendation = null;
            target.btnWatchNow = null;
            // Removing the listener drops the view's reference to the listener, and through it to
            // this binding and the activity.
            this.btnWatchNowView.setOnClickListener(null);
            this.btnWatchNowView = null;
        }
    }
}
