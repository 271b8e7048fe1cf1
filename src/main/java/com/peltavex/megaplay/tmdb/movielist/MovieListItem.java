package com.peltavex.megaplay.tmdb.movielist;

import com.peltavex.megaplay.tmdb.search.SearchResult;

/** A recommendations entry: the same TMDB list entry as a search result. */
public class MovieListItem extends SearchResult {
}
