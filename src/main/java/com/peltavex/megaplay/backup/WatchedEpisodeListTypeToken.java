/*
 * Captures the generic type List<Episode> so Gson can parse watched episodes.
 */
package com.peltavex.megaplay.backup;

import com.google.gson.reflect.TypeToken;
import com.peltavex.megaplay.episode.Episode;

import java.util.List;

final class WatchedEpisodeListTypeToken extends TypeToken<List<Episode>> {
}
