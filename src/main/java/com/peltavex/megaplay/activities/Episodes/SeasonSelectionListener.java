/*
 * Spinner listener for the season picker. Each selection writes the chosen season's id into the
 * activity's seasonSelectedId and loads that season's episodes through
 * EpisodesActivity.loadSeasonEpisodes. Clearing the selection does nothing.
 */
package com.peltavex.megaplay.activities.Episodes;

import android.view.View;
import android.widget.AdapterView;

import com.peltavex.megaplay.models.entities.NamedItem;

import java.util.List;

class SeasonSelectionListener implements AdapterView.OnItemSelectedListener {
    final EpisodesActivity activity;
    final List<NamedItem> seasons;

    SeasonSelectionListener(EpisodesActivity activity, List<NamedItem> seasons) {
        this.activity = activity;
        this.seasons = seasons;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the spinner adapter was built from.
        NamedItem selectedSeason = this.seasons.get(position);

        // The id is stored before loading, so refresh and retry later reuse this season.
        activity.seasonSelectedId = selectedSeason.getId();

        EpisodesActivity.loadSeasonEpisodes(activity, activity.seasonSelectedId);
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
    }
}
