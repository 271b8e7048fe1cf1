/*
 * Status reply with a text payload and an ok flag.
 */
package com.peltavex.megaplay.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("ok")
    private boolean ok;

    public String getData() {
        return data;
    }

    /**
     * A primitive boolean, so a reply without ok reads as false.
     */
    public boolean isOk() {
        return ok;
    }

}
