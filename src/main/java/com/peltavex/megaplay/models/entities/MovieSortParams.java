/*
 * Mutable sort and year settings. A new instance has sortBy sort, sortValue desc and year 0, and
 * each value changes only through its setter, with no checks.
 */
package com.peltavex.megaplay.models.entities;

public class MovieSortParams {
    private String sortBy = "sort";
    private String sortValue = "desc";
    private int year = 0;

    public MovieSortParams() {
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getSortValue() {
        return sortValue;
    }

    public int getYear() {
        return year;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
