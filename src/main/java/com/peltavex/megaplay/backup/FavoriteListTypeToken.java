/*
 * Captures the generic type List<Movie> so Gson can parse stored favorites.
 */
package com.peltavex.megaplay.backup;

import com.google.gson.reflect.TypeToken;
import com.peltavex.megaplay.models.response.Movie;

import java.util.List;

final class FavoriteListTypeToken extends TypeToken<List<Movie>> {
}
