/*
 * Captures the generic type List<MovieDownload> so Gson can parse the stored downloads list.
 */
package com.peltavex.megaplay.backup;

import com.google.gson.reflect.TypeToken;
import com.peltavex.megaplay.models.entities.MovieDownload;

import java.util.List;

final class DownloadListTypeToken extends TypeToken<List<MovieDownload>> {
}
