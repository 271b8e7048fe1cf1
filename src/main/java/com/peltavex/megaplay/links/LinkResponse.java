/*
 * Splits a link reply into PlayLink entries under "play" and DownloadLink entries under
 * "download"; each list is null when its key is absent.
 */
package com.peltavex.megaplay.links;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkResponse {

    @SerializedName("play")
    @Expose
    private List<PlayLink> play = null;
    @SerializedName("download")
    @Expose
    private List<DownloadLink> download = null;

    public List<DownloadLink> getDownload() {
        return download;
    }

    public List<PlayLink> getPlay() {
        return play;
    }
}
