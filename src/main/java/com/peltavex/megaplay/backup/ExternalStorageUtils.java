/*
 * Keeps the app's favorites, downloads, watched episodes and notification setting as Gson JSON
 * text files in a folder named after the app inside the public Downloads directory, and checks
 * storage state and permissions. Each change follows the same read-modify-write path: readFile
 * loads the whole file, Gson parses it with the type from getTypeToken, the list is changed in
 * memory, and writeList or writeFile overwrites the file. Backup and restore copy between a main
 * file and a backup file for each category, except downloads, which use one shared file. Download
 * records are also checked against the system DownloadManager, which can prune or update them
 * before they are grouped for display.
 */
package com.peltavex.megaplay.backup;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.episode.Episode;
import com.peltavex.megaplay.settings.EpisodeNotificationSettings;
import com.peltavex.megaplay.models.entities.MovieDownload;
import com.peltavex.megaplay.utilities.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalStorageUtils {

    private static final String TAG = "ExternalStorageUtils";
    /**
     * Read once, when the class is loaded, through MovieApplication.getInstance(), so it depends
     * on that returning a live instance at that point; it names the data folder under Downloads
     * and prefixes the images folder name.
     */
    public static final String appName = MovieApplication.getInstance().getResources().getString(R.string.app_name);

    /**
     * Subfolder names used only by getStorageDir; the data files themselves go straight into the
     * app folder, not into these subfolders.
     */
    private static final String DOWNLOADS_DIR ="Downloads";
    private static final String WATCHED_EPISODES_DIR = "Watched Episodes";
    private static final String FAVORITES_FOLDER = "Favorite";
    private static final String SETTINGS_DIR = "Settings";
    private static final String IMAGES_DOWNLOAD_DIR = appName + " Images";


    /**
     * The .bin names hold plain JSON text, not binary data; the downloads file has no backup
     * counterpart.
     */
    private static final String DOWNLOADS_FILE ="movies_downloads.bin";
    private static final String FAVORITES_FILE = "favorites_movies.bin";
    private static final String FAVORITES_BACKUP = "favorites_movies_backup.bin";

    private static final String WATCHED_EPISODES_FILE ="watched_episodes.bin";
    private static final String WATCHED_EPISODES_BACKUP ="watched_episodes_backup.bin";
    private static final String SETTINGS_FILE = "settings.bin";
    private static final String SETTINGS_BACKUP = "settings_backup.bin";

    /**
     * Chooses in deleteDownload whether a finished download also leaves the system DownloadManager
     * (STORAGE_FILE) or only loses its stored record (LOCAL_FILE).
     */
    public enum DeleteMode{
        LOCAL_FILE,
        STORAGE_FILE
    }

    /**
     * Selects the folder in getStorageDir and the file and Gson type elsewhere; IMAGES_DOWNLOAD
     * has a folder but no data file or type, so data calls for it find nothing.
     */
    public enum StorageCategory{
        FAVORITE,
        DOWNLOADS,
        WATCHED_EPS,
        SETTINGS,
        IMAGES_DOWNLOAD
    }


    /**
     * The TypeToken subclasses keep the generic type that erasure would drop, so Gson builds the
     * right element class; IMAGES_DOWNLOAD gets null, but every read path has already stopped for
     * it because getStorageFile returns null.
     */
    private static Type getTypeToken(@NonNull StorageCategory category){
        switch (category){
            case DOWNLOADS:
                return new DownloadListTypeToken().getType();

            case FAVORITE:
                return new FavoriteListTypeToken().getType();

            case WATCHED_EPS:
                return new WatchedEpisodeListTypeToken().getType();

            case SETTINGS:
                return new SettingsTypeToken().getType();
        }

        return null;
    }

    /**
     * Returns true only when storage is mounted and both read and write permissions are already
     * granted; otherwise it asks for just the missing ones and returns false, and the user's
     * answer arrives later in the activity's permission callback under the first requestCode
     * given, or 1 when none is passed.
     */
    public static boolean requestStoragePermission(Activity activity, int... requestCode) {
        if (!isExternalStorageMounted()) {
            return false;
        }

        String[] permissions = new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };

        List<String> permissionsToRequest = new ArrayList<>();

        for(String permission:permissions){
            if(ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }

        if(!permissionsToRequest.isEmpty()){
            ActivityCompat.requestPermissions(activity,
                    permissionsToRequest.toArray(new String[0]),
                    requestCode.length > 0? requestCode[0]:1);
            return false;
        }

        return true;
    }

    /**
     * Builds appName/<subfolder> as a relative path, not under the Downloads directory used for
     * data files, and tries to create it; mkdirs also returns false when the folder already
     * exists, so the debug line appears on every call after the first.
     */
    public static String getStorageDir(@NonNull StorageCategory category){
        String storageDir;
        String appDir = appName + File.separator;

        File dir;

        switch (category){
            case FAVORITE:
                storageDir = appDir + FAVORITES_FOLDER;
                break;
            case DOWNLOADS:
                storageDir = appDir + DOWNLOADS_DIR;
                break;
            case WATCHED_EPS:
                storageDir = appDir + WATCHED_EPISODES_DIR;
                break;
            case SETTINGS:
                storageDir = appDir + SETTINGS_DIR;
                break;
            case IMAGES_DOWNLOAD:
                storageDir = appDir + IMAGES_DOWNLOAD_DIR;
                break;
            default:
                storageDir = appDir + DOWNLOADS_DIR;
        }

        dir = new File(storageDir);

        if(!dir.mkdirs()){
            AppUtils.logDebug(TAG, storageDir + " Directory not created");
        }

        return  dir.getPath();
    }

    /**
     * A read-only mount reports a different state string, so it counts as not mounted here.
     */
    public static boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Copies only the notification switch from the default preferences into an
     * EpisodeNotificationSettings object and writes it to the settings backup file, replacing its
     * contents.
     */
    public static boolean backupSettings(@NonNull Context context){
        EpisodeNotificationSettings settings = new EpisodeNotificationSettings();

        boolean isOn = PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean(context.getString(R.string.key_notification), false);

        settings.setNewEpsNotificationOn(isOn);


        String json = new Gson().toJson(settings);

        return writeFile(StorageCategory.SETTINGS, json, true);

    }

    /**
     * Reads the settings backup file, which getStorageFile creates empty if missing; Gson turns
     * empty text into null, so the method then returns false and leaves preferences unchanged.
     * apply() makes the value visible in memory at once and writes it to disk later.
     */
    public static boolean restoreSettings(@NonNull Context context){
        EpisodeNotificationSettings notificationSettings = null;
        Gson gson = new Gson();

        String json = readFile(StorageCategory.SETTINGS, true);

        Type type = getTypeToken(StorageCategory.SETTINGS);

        notificationSettings = gson.fromJson(json, type);

        if(notificationSettings == null)
            return false;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(context.getString(R.string.key_notification), notificationSettings.isNewEpsNotificationOn());
        editor.apply();

        return true;
    }

    /**
     * Copies the main watched-episodes file to its backup; an empty main list writes nothing and
     * returns false, so an existing backup is never replaced by an empty one.
     */
    public static boolean backupWatchedEpisodes(){
        List<Episode> watchedEpisodes = loadWatchedEpisodes(false);

        if(watchedEpisodes.size() > 0){
            String json = new Gson().toJson(watchedEpisodes);
            return writeFile(StorageCategory.WATCHED_EPS, json, true);
        }

        return false;
    }

    /**
     * Reverse of backupWatchedEpisodes: the backup list overwrites the main file, and an empty
     * backup leaves the main file as it is.
     */
    public static boolean restoreWatchedEpisodes(){
        List<Episode> episodes = loadWatchedEpisodes(true);

        if(episodes.size() > 0){
            String json = new Gson().toJson(episodes);
            return writeFile(StorageCategory.WATCHED_EPS, json, false);
        }

        return false;
    }

    /**
     * Same rule for favorites: the main list goes to the backup file, and nothing is written when
     * it is empty.
     */
    public static boolean backupFavorites(){
        List<Movie> favorites = loadItems(StorageCategory.FAVORITE, false);

        if(favorites.size() > 0){
            String json = new Gson().toJson(favorites);
            return writeFile(StorageCategory.FAVORITE, json, true);
        }

        return false;
    }

    /**
     * Backup list to main file; an empty backup returns false and keeps the current favorites.
     */
    public static boolean restoreFavorites(){
        List<Movie> favorites = loadItems(StorageCategory.FAVORITE, true);

        if(favorites.size() > 0){
            String json = new Gson().toJson(favorites);
            return writeFile(StorageCategory.FAVORITE, json, false);
        }

        return false;
    }

    /**
     * Runs the three backups in turn and drops their results, so one failing does not stop the
     * others, and the caller cannot tell which failed.
     */
    public static void backupAll(Context context){
        backupSettings(context);
        backupFavorites();
        backupWatchedEpisodes();
    }

    /**
     * Looks directly in the public Downloads directory, not in the app subfolder where
     * getStorageFile keeps data files; an empty name returns false before any file access.
     */
    public static boolean fileExists(@NonNull String filename){
        if(TextUtils.isEmpty(filename))
            return false;

        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), filename);

        return file.exists();
    }

    /**
     * Only checks: unlike requestStoragePermission it neither asks the user nor looks at the mount
     * state.
     */
    public static boolean hasStoragePermissions(Activity activity){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private static File getStorageFile(@NonNull StorageCategory category, boolean isBackup)throws IOException{
        String filename = null;
        String appDirName = appName + File.separator;
        File recordsFile;

        switch (category){
            case WATCHED_EPS:
                if(!isBackup) filename = WATCHED_EPISODES_FILE;
                else filename = WATCHED_EPISODES_BACKUP;
                break;
            case FAVORITE:
                if(!isBackup) filename = FAVORITES_FILE;
                else filename = FAVORITES_BACKUP;
                break;
            case SETTINGS:
                if(!isBackup) filename = SETTINGS_FILE;
                else filename = SETTINGS_BACKUP;
                break;
            // No backup name exists for downloads, so isBackup is ignored and backup calls hit the
            // same file.
            case DOWNLOADS:
                filename = DOWNLOADS_FILE;
        }

        // Reached only for IMAGES_DOWNLOAD, the one category the switch gives no file name.
        if(TextUtils.isEmpty(filename)){
            return null;
        }

        recordsFile = new File(Environment.getExternalStoragePublicDirectory(Environment.
                DIRECTORY_DOWNLOADS) + File.separator + appDirName);

        if(!recordsFile.mkdirs()){
            AppUtils.logDebug(TAG, appDirName + " Directory not created");
        }


        File file = new File(recordsFile.getAbsolutePath() + File.separator +  filename);

        if (!file.exists()) {
            file.createNewFile();
        }


        return file;
    }

    /**
     * Replaces the whole file, because FileOutputStream opens without append; closing the writer
     * at the end of the try block flushes the text and closes the stream. Characters use the
     * platform default charset, as readFile does. Returns false for a null file or any
     * IOException.
     */
    private static boolean writeFile(@NonNull StorageCategory storageCategory, @NonNull String text, boolean backup){

        try{
            File file = getStorageFile(storageCategory, backup);

            if(file == null)
                return false;

            FileOutputStream outputStream = new FileOutputStream(file);

            try (OutputStreamWriter streamWriter = new OutputStreamWriter(outputStream)) {
                streamWriter.write(text);
            }

            return true;

        }catch (IOException e){
            AppUtils.logDebug(TAG, "File write failed: " + e.toString());
            return false;
        }

    }

    /**
     * Reads line by line and joins the lines without separators, which keeps the compact JSON that
     * Gson writes intact. Any failure is logged and yields empty text, so callers treat an
     * unreadable file like an empty one.
     */
    private static String readFile(@NonNull StorageCategory category, boolean backup){
        String ret = "";

        try{
            File file = getStorageFile(category, backup);
            if(file == null)
                return "";

            FileInputStream inputStream = new FileInputStream(file);

            InputStreamReader streamReader = new InputStreamReader(inputStream);

            BufferedReader bufferedReader = new BufferedReader(streamReader);

            String receivedString = "";
            StringBuilder sb = new StringBuilder();

            while ((receivedString = bufferedReader.readLine()) != null){
                sb.append(receivedString);
            }

            inputStream.close();
            ret = sb.toString();

        }catch (FileNotFoundException e){
            AppUtils.logDebug(TAG, "File not found: " + e.toString());
        } catch (IOException e){
            AppUtils.logDebug(TAG, "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Returns a new empty list when the file is empty or the category has no file, and otherwise
     * the list Gson parses with the category's type; T is not checked, so the caller must ask for
     * the type the category stores, such as MovieDownload for DOWNLOADS.
     */
    public static <T extends Movie> List<T> loadItems(@NonNull StorageCategory category, boolean isBackup) {
        String json = readFile(category, isBackup);

        if(TextUtils.isEmpty(json))
            return new ArrayList<>();

        Gson gson = new Gson();

        Type type = getTypeToken(category);

        return gson.fromJson(json, type);

    }

    /**
     * Same empty-file rule as loadItems, for episodes, which are not Movie subtypes and so need
     * their own loader.
     */
    private static List<Episode> loadWatchedEpisodes(boolean isBackup) {
        String json = readFile(StorageCategory.WATCHED_EPS, isBackup);

        if(TextUtils.isEmpty(json))
            return new ArrayList<>();

        Gson gson = new Gson();

        Type type = getTypeToken(StorageCategory.WATCHED_EPS);

        return gson.fromJson(json, type);

    }

    /**
     * Reads only the main file and keeps the stored order, which puts the most recently added
     * episode first because addWatchedEpisode prepends; for example stored seasons [3, 2, 3] with
     * seasonId 3 give the first and third entries.
     */
    public static List<Episode> getWatchedEpisodesBySeason(int seasonId){
        List<Episode> episodes;

        String json = readFile(StorageCategory.WATCHED_EPS, false);

        if(TextUtils.isEmpty(json))
            return new ArrayList<>();

        Gson gson = new Gson();

        Type type = getTypeToken(StorageCategory.WATCHED_EPS);

        episodes = gson.fromJson(json, type);

        List<Episode> filtered = new ArrayList<>();

        for(Episode episode:episodes){
            if(episode.getSeasonId() == seasonId){
                filtered.add(episode);
            }
        }
        return filtered;
    }

    /**
     * Looks up every record's DownloadManager id in one query and keeps a record only when the
     * system still lists it and its status is not FAILED; a SUCCESSFUL status is copied onto the
     * record, and other statuses keep the stored value. The kept list, in cursor order, then
     * overwrites the downloads file, so records the system has dropped are removed for good.
     * Example: ids 5, 7 and 9, with 5 successful, 7 failed and 9 running, keep 5 and 9.
     */
    private static <T extends Movie> List<T> resolveDownloads(Context context, List<T> records){
        List<T> movies = new ArrayList<>();

        if(records != null && records.size() > 0){
            long ids[] = new long[records.size()];

            for(int i = 0; i < records.size(); i++){
                ids[i] = ((MovieDownload)records.get(i)).getMovieDownloadId();
            }

            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(ids);

            Cursor cursor = null;

            if(downloadManager != null){
                cursor = downloadManager.query(query);

                if(cursor.moveToFirst()){
                    do{
                        int status = cursor.getInt(
                                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                        long id = cursor.getLong(cursor.getColumnIndex((DownloadManager.COLUMN_ID)));

                        // A failed download drops out of the result and so out of the rewritten
                        // file.
                        if(status != DownloadManager.STATUS_FAILED){
                            T record = findItemById(id, records);

                            if(record != null){
                                if(status == DownloadManager.STATUS_SUCCESSFUL){
                                    ((MovieDownload) record).setDownloadStatus(DownloadManager.STATUS_SUCCESSFUL);
                                }

                                movies.add(record);
                            }
                        }

                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        writeList(StorageCategory.DOWNLOADS, movies, false);
        return movies;
    }

    /**
     * Category id 1 goes under Movies and every other id under TV Shows; both keys are set even
     * when a list is empty, unless records is null, in which case the map comes back untouched.
     */
    private static <T extends Movie> Map<String, List<T>> groupByType(Map<String, List<T>> map,
                                                                      @Nullable List<T> records){
        if(records == null)
            return map;

        List<T> movies = new ArrayList<>();
        List<T> tvShows = new ArrayList<>();


        for(T movie: records){
            if(movie.getCategoryId() ==1){
                movies.add(movie);
            }else{
                tvShows.add(movie);
            }
        }

        map.put("Movies", movies);
        map.put("TV Shows", tvShows);

        return map;
    }

    /**
     * Only STATUS_RUNNING counts as in progress, so pending, paused and successful records all
     * land under Finished; both keys are always put, so callers get a list for either one.
     */
    private static <T extends Movie> Map<String, List<T>> groupByProgress(Map<String, List<T>> map,
                                                                          List<T> records){
        List<T> progress = new ArrayList<>();
        List<T> finished = new ArrayList<>();

        for(T item: records){
            if(((MovieDownload)item).getDownloadStatus() == DownloadManager.STATUS_RUNNING){
                progress.add(item);
            }else{
                finished.add(item);
            }
        }

        map.put("In Progress", progress);
        map.put("Finished", finished);

        return map;
    }

    /**
     * FAVORITE records are split by type; every other category is treated as downloads, so its
     * records must be MovieDownload objects for the casts in resolveDownloads and groupByProgress,
     * and it is pruned and rewritten there before being split by progress. An empty file returns a
     * map with no keys at all, unlike the two-key maps the groupers build.
     */
    public static <T extends Movie> Map<String, List<T>> loadGroupedItems(
            Context context, @NonNull StorageCategory category, boolean backup){
        Map<String, List<T>> map = new HashMap<>();
        List<T> records;

        String json = readFile(category, backup);

        if(TextUtils.isEmpty(json))
            return map;

        Gson gson = new Gson();

        Type type = getTypeToken(category);

        records = gson.fromJson(json, type);

        if(category == StorageCategory.FAVORITE){
            map = groupByType(map, records);
        }else {
            records = resolveDownloads(context, records);
            map = groupByProgress(map, records);
        }


        return map;
    }

    /**
     * Matches on the DownloadManager id from getMovieDownloadId, unlike indexOfById, which matches
     * the item's own id; ids below 1 never match.
     */
    private static <T extends Movie> T findItemById(long id, List<T> records){
        if(id < 1 || records == null || records.size() == 0)
            return null;

        for(int i = 0; i < records.size(); i++){
            if(((MovieDownload)records.get(i)).getMovieDownloadId() == id){
                return records.get(i);
            }
        }

        return null;
    }

    /**
     * Matches on getId and returns the first index found; ids below 1 and null or empty lists give
     * -1 without scanning.
     */
    public static <T extends Movie> int indexOfById(long id, List<T> records){
        if(id < 1 || records == null || records.size() == 0)
            return -1;

        for(int i = 0; i < records.size(); i++){
            if(records.get(i).getId() == id){
                return i;
            }
        }

        return -1;
    }

    /**
     * Serializes and overwrites; an empty list is stored as [], which the loaders parse back into
     * an empty list.
     */
    private static <T extends Movie>boolean writeList(StorageCategory category, List<T> set, boolean backup){

        String json = new Gson().toJson(set);

        return writeFile(category, json, backup);
    }

    /**
     * The new item goes first, and there is no duplicate check, so adding the same item twice
     * stores it twice.
     */
    public static <T extends Movie> boolean prependToList(StorageCategory category, T item){
        List<T> set = loadItems(category, false);

        if(set == null){
            return false;
        }

        set.add(0, item);

        return writeList(category, set, false);
    }

    /**
     * Rejects null episodes and ids below 1, then prepends without a duplicate check, giving the
     * newest-first order that getWatchedEpisodesBySeason relies on.
     */
    public static boolean addWatchedEpisode(Episode episode){

        if(episode == null || episode.getId() < 1){
            return false;
        }

        List<Episode> episodes = loadWatchedEpisodes(false);

        if(episodes == null){
            return false;
        }

        episodes.add(0, episode);

        return writeFile(StorageCategory.WATCHED_EPS, new Gson().toJson(episodes), false);
    }

    /**
     * Removes only the first entry whose getId equals id and rewrites the file; when nothing
     * matches it returns false without writing.
     */
    public static <T extends Movie> boolean removeItemById(StorageCategory category, long id) {
        List<T> set = loadItems(category, false);

        if(set == null){
            return false;
        }

        int removeIndex = indexOfById(id, set);

        if(removeIndex < 0){
            return false;
        }

        set.remove(removeIndex);

        return writeList(category, set, false);
    }

    public static boolean removeEpisode(Episode episode){
        List<Episode> episodes;

        if(episode == null || episode.getId() < 1)
            return false;

        episodes = loadWatchedEpisodes(false);

        if(episodes.size() > 0){
            for(Episode ep: episodes){
                // The ids are boxed, so their int values are compared; == on two Integer objects
                // would compare references.
                if(ep.getId().intValue() == episode.getId().intValue()){
                    // Removing inside the for-each works only because the method returns right
                    // after, before the iterator advances again; only the first match is removed.
                    episodes.remove(ep);
                    return writeFile(
                            StorageCategory.WATCHED_EPS, new Gson().toJson(episodes), false);
                }
            }
        }

        return false;
    }

    /**
     * Applies a final DownloadManager result to the stored record with this id: success fills in
     * path, URL, size and status, and failure deletes the record; other statuses, or an id of -1
     * or lower, change nothing. In every case it returns the whole stored list grouped by
     * progress.
     */
    public static Map<String, List<MovieDownload>> updateDownload(
            long id, int status, String path, String url, long length){
        List<MovieDownload> downloadRecords = loadItems(StorageCategory.DOWNLOADS, false);
        MovieDownload download = null;


        if(id > -1 &&
                (status == DownloadManager.STATUS_SUCCESSFUL
                        || status == DownloadManager.STATUS_FAILED)){
            for(int i = 0; i < downloadRecords.size(); i++){
                download = downloadRecords.get(i);
                if(download.getMovieDownloadId() == id){
                    if(status == DownloadManager.STATUS_SUCCESSFUL){
                        download.setPath(path);
                        download.setUrl(url);
                        // Whole megabytes rounded down: 157286400 bytes / 1048576 gives 150, and
                        // anything under 1048576 bytes gives 0.
                        download.setSizeInMB((int) (length / (1024 * 1024)));
                        download.setDownloadStatus(DownloadManager.STATUS_SUCCESSFUL);
                    }else{
                        downloadRecords.remove(download);
                    }

                    // The write and the break happen inside the match, so at most one record
                    // changes and the loop never continues over a list it has just shortened.
                    writeList(StorageCategory.DOWNLOADS, downloadRecords, false);
                    break;
                }
            }
        }

        Map<String, List<MovieDownload>> result = new HashMap<>();

        result = groupByProgress(result, downloadRecords);

        return result;
    }

    /**
     * Refreshes each stored download's size and status from the system with one query per record,
     * reusing one Query object with a new filter each time; records the system no longer knows
     * keep their old values, and the full list is written back even when nothing changed.
     */
    public static void syncDownloadStatus(DownloadManager manager){

        DownloadManager.Query query = new DownloadManager.Query();
        List<MovieDownload> downloads = loadItems(StorageCategory.DOWNLOADS, false);
        Cursor cursor = null;

        for(MovieDownload download:downloads){
            query.setFilterById(download.getMovieDownloadId());
            // The previous record's cursor is closed here, the last one after the loop.
            if(cursor != null)
                cursor.close();
            cursor = manager.query(query);
            if(cursor.moveToFirst()){
                long soFar = cursor.getLong(cursor.getColumnIndex(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                download.setSizeInMB((int) (soFar / (1024 * 1024)));
                download.setDownloadStatus(status);
                AppUtils.logDebug("TAG_CCCCCC", "File size: " + soFar
                        + " ----- Status: " + status);
            }
        }

        if(cursor != null)
            cursor.close();

        writeList(StorageCategory.DOWNLOADS, downloads, false);
    }


    /**
     * Returns 1 after removing and rewriting, or -1 for an id below 1, an empty file or no match;
     * returning inside the loop keeps the removal from disturbing the iteration.
     */
    private static int removeDownloadRecord(long id){
        List<MovieDownload> records;

        if(id < 1){
            return -1;
        }

        String json = readFile(StorageCategory.DOWNLOADS, false);

        if(TextUtils.isEmpty(json)){
            return -1;
        }

        Gson gson = new Gson();
        Type type = getTypeToken(StorageCategory.DOWNLOADS);

        records = gson.fromJson(json, type);

        for(MovieDownload download: records){
            if(download.getMovieDownloadId() == id){
                records.remove(download);
                writeList(StorageCategory.DOWNLOADS, records, false);
                return 1;
            }
        }

        return -1;
    }

    /**
     * Returns -1 for a null context or a non-positive id, and otherwise the result of
     * removeDownloadRecord, so the stored record goes even when the system has no entry for the
     * id. DownloadManager.remove cancels the download and deletes its file, so with LOCAL_FILE a
     * finished or failed download keeps both its file and its system entry.
     */
    public static int  deleteDownload(Context context, long downloadId, DeleteMode mode){
        if(context == null || downloadId <= 0){
            AppUtils.logDebug(TAG, "Failed to delete file downloaded");
            return -1;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor;
        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(downloadId);

        if(downloadManager != null){
            cursor = downloadManager.query(query);
            if(cursor.moveToFirst()){
                int status = cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                // Unfinished downloads are always removed together with their files
                if(mode == DeleteMode.STORAGE_FILE || (status != DownloadManager.STATUS_SUCCESSFUL &&
                    status != DownloadManager.STATUS_FAILED)){
                    downloadManager.remove(downloadId);

                    AppUtils.logDebug(TAG, "Remove with files");
                }
            }
            cursor.close();
        }

        return removeDownloadRecord(downloadId);
    }

    /**
     * Returns the absolute path of the category's backup file and creates it empty if missing;
     * DOWNLOADS yields its single shared file, and a null category, IMAGES_DOWNLOAD or an
     * IOException give empty text.
     */
    public static String getBackupPath(StorageCategory category){

        String path = "";
        if(category != null){
            try{
                File file = getStorageFile(category, true);

                if(file != null){
                    path = file.getAbsolutePath();
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        return path;
    }

}
