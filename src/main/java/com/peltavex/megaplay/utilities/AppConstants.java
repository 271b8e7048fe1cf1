/*
 * Collects shared app-wide values: page size, cache limit, a content-type enum, app identifiers,
 * home category names, content field keys, a download-complete action string and media type keys.
 * The fields are public static but not final, so any code can reassign them at runtime.
 */
package com.peltavex.megaplay.utilities;

public class AppConstants {
    public static int pageSize = 10;
    /**
     * 10 * 1024 * 1024 = 10,485,760, computed in int and widened to long; it fits well inside int
     * range.
     */
    public static long cacheSizeLimit = 10 * 1024 * 1024;
    public static enum ContentType{
        MOVIE, TV_SHOWS;
    }

    public static final class AppIds{
        public static String appId = "15";
        public static String versionId = "32";
    }

    public static final class HomeCategories{
        public static String filmsCategory = "films";
        public static String seasonsCategory = "seasons";
        public static String discoveryCategory = "discovery";
        public static String episodesCategory = "episodes";
        public static String genresCategory = "genres";
    }

    public static final class ContentKeys{
        public static String nameKey = "name";
        public static String thumbKey = "thumb";
        public static String yearKey = "year";
        public static String releaseDateKey = "release_date";
        public static String idKey = "id";
    }

    public static final class DownloadActions{
        public static String downloadCompletedAction = "DOWNLOAD_COMPLETED";
    }

    public static final class MediaTypes{
        public static String keyVideos = "videos";
        public static String keySeasons = "seasons";
        public static String keyEpisodes = "episodes";
        public static String keyFilm = "film";
    }
}
