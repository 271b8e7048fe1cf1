/*
 * A mutable set of discover-screen choices: a sort value and direction, the selected genres with a
 * genre type string, and year and vote ranges. A new instance starts with currentSortValue
 * popularity, currentSortBy desc, one Any genre selected, genre type | and all four range bounds
 * at 0. Nothing here checks that from is below to.
 */
package com.peltavex.megaplay.models.entities;

import com.peltavex.megaplay.tmdb.genre.Genre;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFilter {
    private String currentSortValue;
    private String currentSortBy;
    private String currentGenreType;
    /**
     * The constructor seeds this list, so it is never empty after construction; it holds a Genre
     * with id -1 named Any.
     */
    private List<Genre> currentGenres = new ArrayList<>();

    private int yearFrom;
    private int yearTo;
    private int voteFrom;
    private int voteTo;

    public DiscoverFilter() {
        this.currentSortValue = "popularity";
        this.currentSortBy = "desc";
        this.currentGenres.add(new Genre(-1,"Any", true));
        currentGenreType = "|";
        yearFrom = 0;
        yearTo = 0;
        voteFrom = 0;
        voteTo = 0;
    }

    public String getCurrentGenreType() {
        return currentGenreType;
    }

    public void setCurrentGenreType(String currentGenreType) {
        this.currentGenreType = currentGenreType;
    }

    public void setCurrentSortBy(String currentSortBy) {
        this.currentSortBy = currentSortBy;
    }

    public void setCurrentSortValue(String currentSortValue) {
        this.currentSortValue = currentSortValue;
    }

    public String getCurrentSortValue() {
        return currentSortValue;
    }

    public int getVoteFrom() {
        return voteFrom;
    }

    public int getVoteTo() {
        return voteTo;
    }

    public int getYearFrom() {
        return yearFrom;
    }

    public int getYearTo() {
        return yearTo;
    }

    public void setVoteTo(int voteTo) {
        this.voteTo = voteTo;
    }

    public String getCurrentSortBy() {
        return currentSortBy;
    }

    public void setYearTo(int yearTo) {
        this.yearTo = yearTo;
    }

    public void setVoteFrom(int voteFrom) {
        this.voteFrom = voteFrom;
    }

    /**
     * Returns the live list, so callers that add or remove genres change this filter directly.
     */
    public List<Genre> getCurrentGenres() {
        return currentGenres;
    }

    public void setYearFrom(int yearFrom) {
        this.yearFrom = yearFrom;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show up here.
     * Passing null makes getCurrentGenres return null.
     */
    public void setCurrentGenres(List<Genre> currentGenres) {
        this.currentGenres = currentGenres;
    }
}
