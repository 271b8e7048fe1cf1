package com.peltavex.megaplay.activities.Home;

import c.c.b.c.a_2;

import com.peltavex.megaplay.film.FilmListResponse;

// Type token used to deserialize the cached genre list.
class GenreListTypeToken extends a_2<FilmListResponse> {

  final HomePresenter presenter;

  /**
   * Used by loadSavedGenres to parse the cached genres JSON.
   */
  GenreListTypeToken(HomePresenter presenter) {
    this.presenter = presenter;
  }
}
