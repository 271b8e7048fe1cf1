/*
 * Binds the views of a movie detail screen to fields of a MovieDetailActivity and wires click
 * listeners onto five of them, then undoes both in unbind. The constructor looks up each view by
 * resource id inside a given root view and stores it in the activity's field. For each clickable
 * view it also keeps the raw View in a private field and attaches a listener built from this
 * binding and the activity. unbind is meant to run once after construction: it nulls the activity
 * fields, detaches the listeners and drops every view it holds.
 */
package com.peltavex.megaplay.activities.MovieDetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.customs.ReadMoreTextView;
import com.peltavex.megaplay.customs.favorite_icon_animation.FavoriteButtonView;

public class MovieDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being filled; it is set to null by unbind, which is how a repeated unbind
   * call is detected.
   */
  private MovieDetailActivity target;

  /**
   * The five View fields hold the same objects as the matching activity fields, typed as plain
   * View, so unbind can still reach them to detach listeners after it has nulled the activity's
   * fields.
   */
  private View favoriteButtonView;

  private View fabPlayView;

  private View imvMediaPostersView;

  private View imvMediaBackdropsView;

  private View btnWatchNowView;

  /**
   * Every id must exist under source, since each required lookup throws an IllegalStateException
   * carrying its quoted description when a view is absent; a failure partway leaves the fields
   * assigned before it already set.
   */
  public MovieDetailActivity_ViewBinding(final MovieDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: found once, cast into the activity's field,
    // remembered in a binding field, then given its listener.
    View view;
    target.rlHeader = Utils.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.movie_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.movie_detail_collapse_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.movie_detail_toolbar, "field 'toolbar'", Toolbar.class);
    target.imvMovieBackground = Utils.findRequiredViewAsType(source, R.id.imv_movie_background, "field 'imvMovieBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.favoriteButton, "field 'fabFavorite' and method 'toggleFavorite'");
    // castView checks the found view against FavoriteButtonView, so a layout with another class at
    // this id fails here with an exception naming the field.
    target.fabFavorite = Utils.castView(view, R.id.favoriteButton, "field 'fabFavorite'", FavoriteButtonView.class);
    favoriteButtonView = view;
    view.setOnClickListener(new ToggleFavoriteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fabPlay, "field 'fabPlay' and method 'playMovie'");
    target.fabPlay = Utils.castView(view, R.id.fabPlay, "field 'fabPlay'", FloatingActionButton.class);
    fabPlayView = view;
    // fabPlay and btnWatchNow both name playMovie in their descriptions but receive different
    // listener classes: PlayButtonClickListener here and PlayMovieClickListener at the end.
    view.setOnClickListener(new PlayButtonClickListener(this, target));
    // Views bound through findRequiredView alone, like these, are kept as plain View with no type
    // check, so any view class at the id is accepted.
    target.frCover = Utils.findRequiredView(source, R.id.frCover, "field 'frCover'");
    target.loadingDialog = Utils.findRequiredView(source, R.id.loadingDialog, "field 'loadingDialog'");
    target.movieDetailContent = Utils.findRequiredView(source, R.id.movie_detail_content, "field 'movieDetailContent'");
    target.lnNoInternetConnection = Utils.findRequiredView(source, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
    target.imvThumb = Utils.findRequiredViewAsType(source, R.id.imv_thumb, "field 'imvThumb'", ImageView.class);
    target.tvYearAndDuration = Utils.findRequiredViewAsType(source, R.id.tv_year_and_duration, "field 'tvYearAndDuration'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIMDb = Utils.findRequiredViewAsType(source, R.id.tv_imdb, "field 'tvIMDb'", TextView.class);
    target.tvGenres = Utils.findRequiredViewAsType(source, R.id.tv_genres, "field 'tvGenres'", TextView.class);
    // The layout must declare the custom ReadMoreTextView at this id, or the typed lookup fails.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_movie_description, "field 'tvDescription'", ReadMoreTextView.class);
    target.rvTrailers = Utils.findRequiredViewAsType(source, R.id.rv_trailers, "field 'rvTrailers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imv_media_posters, "field 'imvMediaPosters' and method 'onOverviewMediaClick'");
    target.imvMediaPosters = Utils.castView(view, R.id.imv_media_posters, "field 'imvMediaPosters'", ImageView.class);
    imvMediaPostersView = view;
    // Posters and backdrops both name onOverviewMediaClick, yet this view gets an
    // OverviewMediaClickListener and the backdrops view below an OverviewMediaTapListener.
    view.setOnClickListener(new OverviewMediaClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.imv_media_backdrops, "field 'imvMediaBackdrops' and method 'onOverviewMediaClick'");
    target.imvMediaBackdrops = Utils.castView(view, R.id.imv_media_backdrops, "field 'imvMediaBackdrops'", ImageView.class);
    imvMediaBackdropsView = view;
    view.setOnClickListener(new OverviewMediaTapListener(this, target));
    target.tvPostersCount = Utils.findRequiredViewAsType(source, R.id.tvPostersCount, "field 'tvPostersCount'", TextView.class);
    target.tvBackdropsCount = Utils.findRequiredViewAsType(source, R.id.tvBackdropsCount, "field 'tvBackdropsCount'", TextView.class);
    target.lnTrailers = Utils.findRequiredView(source, R.id.ln_trailers, "field 'lnTrailers'");
    target.lnMedia = Utils.findRequiredView(source, R.id.ln_media, "field 'lnMedia'");
    target.frMediaPosters = Utils.findRequiredView(source, R.id.fr_media_posters, "field 'frMediaPosters'");
    target.frMediaBackdrops = Utils.findRequiredView(source, R.id.fr_media_backdrops, "field 'frMediaBackdrops'");
    target.lnSeasonLayout = Utils.findRequiredView(source, R.id.ln_season_layout, "field 'lnSeasonLayout'");
    target.rvListSeasonMovies = Utils.findRequiredViewAsType(source, R.id.rvListSeasonMovies, "field 'rvListSeasonMovies'", RecyclerView.class);
    target.tvSeasonNoData = Utils.findRequiredView(source, R.id.tvSeasonNoData, "field 'tvSeasonNoData'");
    target.lnSeeAlsoLayout = Utils.findRequiredView(source, R.id.ln_see_also_layout, "field 'lnSeeAlsoLayout'");
    target.rvListSeeAlsoMovies = Utils.findRequiredViewAsType(source, R.id.rvListSeeAlsoMovies, "field 'rvListSeeAlsoMovies'", RecyclerView.class);
    target.tvSeeAlsoNoData = Utils.findRequiredView(source, R.id.tvSeeAlsoNoData, "field 'tvSeeAlsoNoData'");
    target.lnDiscoveryRecommendation = Utils.findRequiredView(source, R.id.lnDiscoveryRecommendation, "field 'lnDiscoveryRecommendation'");
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", TabLayout.class);
    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.viewpager_images, "field 'viewPagerImages'", ViewPager2.class);
    // Last of the five clickable views; its View is kept in btnWatchNowView so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_watch_now, "field 'btnWatchNow' and method 'playMovie'");
    target.btnWatchNow = Utils.castView(view, R.id.btn_watch_now, "field 'btnWatchNow'", Button.class);
    btnWatchNowView = view;
    view.setOnClickListener(new PlayMovieClickListener(this, target));
  }

  /**
   * Single use: the first call clears target, so any later call throws IllegalStateException
   * before changing anything.
   */
  @Override
  public void unbind() {
    MovieDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets so the guard above catches a repeated call, while
    // the local copy keeps the activity reachable for the rest of this method.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view hierarchy; code in the
    // activity that reads these fields after unbind will see null.
    target.rlHeader = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.imvMovieBackground = null;
    target.fabFavorite = null;
    target.fabPlay = null;
    target.frCover = null;
    target.loadingDialog = null;
    target.movieDetailContent = null;
    target.lnNoInternetConnection = null;
    target.imvThumb = null;
    target.tvYearAndDuration = null;
    target.tvName = null;
    target.tvIMDb = null;
    target.tvGenres = null;
    target.tvDescription = null;
    target.rvTrailers = null;
    target.imvMediaPosters = null;
    target.imvMediaBackdrops = null;
    target.tvPostersCount = null;
    target.tvBackdropsCount = null;
    target.lnTrailers = null;
    target.lnMedia = null;
    target.frMediaPosters = null;
    target.frMediaBackdrops = null;
    target.lnSeasonLayout = null;
    target.rvListSeasonMovies = null;
    target.tvSeasonNoData = null;
    target.lnSeeAlsoLayout = null;
    target.rvListSeeAlsoMovies = null;
    target.tvSeeAlsoNoData = null;
    target.lnDiscoveryRecommendation = null;
    target.tabIndicator = null;
    target.viewPagerImages = null;
    target.btnWatchNow = null;

    // Detach the click listeners registered in the constructor.
    favoriteButtonView.setOnClickListener(null);
    // Each listener was built with this binding and the activity, so clearing it from the view
    // releases both; nulling the held View afterwards leaves the binding with no reference into
    // the hierarchy, and the same two steps repeat for the other four views.
    favoriteButtonView = null;
    fabPlayView.setOnClickListener(null);
    fabPlayView = null;
    imvMediaPostersView.setOnClickListener(null);
    imvMediaPostersView = null;
    imvMediaBackdropsView.setOnClickListener(null);
    imvMediaBackdropsView = null;
    btnWatchNowView.setOnClickListener(null);
    btnWatchNowView = null;
  }
}
