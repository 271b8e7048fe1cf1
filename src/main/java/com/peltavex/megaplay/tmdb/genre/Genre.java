/*
 * A genre read by Gson: id and name come from JSON. selected has neither @Expose nor
 * @SerializedName, so a Gson built to require @Expose leaves it false. It is set through the
 * three-argument constructor or setSelected.
 */
package com.peltavex.megaplay.tmdb.genre;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Genre {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;

    private boolean selected;

    /**
     * The no-argument constructor lets Gson create instances.
     */
    public Genre() {
    }

    public Genre(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
