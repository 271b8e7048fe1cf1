/*
 * Extends the Movie response model with what a downloaded copy needs. That is a source url with
 * cookie and user agent strings, a local path and extension, a quality label, a size in whole
 * megabytes and a numeric status. Fields start null or 0 and are filled only through setters, and
 * nothing here checks their values.
 */
package com.peltavex.megaplay.models.entities;

import com.peltavex.megaplay.models.response.Movie;

public class MovieDownload extends Movie {
    
    /**
     * A separate long id for the download entry, set only through setMovieDownloadId.
     */
    private long movieDownloadId;
    private String quality;
    private String url;
    private String cookie;
    private String userAgent;
    private String path;
    private String extension;
    /**
     * Whole megabytes in an int, so any fraction must be rounded by the caller before setSizeInMB.
     */
    private int sizeInMB;
    private int downloadStatus;


    public MovieDownload() {
    }

    public void setMovieDownloadId(long movieDownloadId) {
        this.movieDownloadId = movieDownloadId;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setSizeInMB(int sizeInMB) {
        this.sizeInMB = sizeInMB;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookie() {
        return cookie;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getExtension() {
        return extension;
    }

    public long getMovieDownloadId() {
        return movieDownloadId;
    }

    public String getPath() {
        return path;
    }

    public String getQuality() {
        return quality;
    }

    public int getSizeInMB() {
        return sizeInMB;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
