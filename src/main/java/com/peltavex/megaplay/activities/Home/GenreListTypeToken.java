package com.peltavex.megaplay.activities.Home;

import com.google.gson.reflect.TypeToken;

import com.peltavex.megaplay.film.FilmListResponse;

// Type token used to deserialize the cached genre list.
class GenreListTypeToken extends TypeToken<FilmListResponse> {

  final HomePresenter presenter;

  /**
   * Used by loadSavedGenres to parse the cached genres JSON.
   */
  GenreListTypeToken(HomePresenter presenter) {
    this.presenter = presenter;
  }
}
