package com.peltavex.megaplay.film;

import c.c.b.a.a_2;
import c.c.b.a.c_2;

import com.peltavex.megaplay.models.entities.NamedItem;

public class Film extends NamedItem {

    @c_2("status")
    @a_2
    private Object status;

    @c_2("tmdb_id")
    @a_2
    private int tmdbId;

    /**
     * Unlike status and tmdbId, this has no annotations. It starts false and changes only through
     * setSelected.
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
