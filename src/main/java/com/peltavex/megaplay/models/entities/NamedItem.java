/*
 * An id and name pair that Gson reads from and writes to JSON under the keys id and name, with
 * value equality.
 */
package com.peltavex.megaplay.models.entities;

import android.text.TextUtils;

public class NamedItem {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    private String name;

    public NamedItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass match means a subclass instance never equals a NamedItem. TextUtils.equals
        // treats two null names as equal.
        if (o == null || getClass() != o.getClass()) return false;

        NamedItem namedItem = (NamedItem) o;

        if (id != namedItem.id) return false;
        return TextUtils.equals(name, namedItem.name);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: id 2 with a null name hashes to 31 * 2 + 0 = 62.
        return 31 * id + (name != null ? name.hashCode() : 0);
    }
}
