/*
 * Film item parsed by Gson: NamedItem holds the id and name, and this class adds status, a TMDB id
 * and a selection flag.
 */
package com.peltavex.megaplay.film;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.peltavex.megaplay.models.entities.NamedItem;

public class Film extends NamedItem {

    @SerializedName("status")
    @Expose
    private Object status;

    @SerializedName("tmdb_id")
    @Expose
    private int tmdbId;

    /**
     * Not in the JSON; Gson's skipping of the constructor still leaves it false, and only
     * setSelected changes it.
     */
    private boolean isSelected;

    public Film(int id, String name) {
        super(id, name);
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
