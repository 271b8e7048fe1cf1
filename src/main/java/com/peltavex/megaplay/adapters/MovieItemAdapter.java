/*
 * Supplies movie grid cells for MovieAdapter and overrides only view creation. Every cell is
 * inflated from the movie item layout and set to a computed column width before it is wrapped in
 * the parent's ViewHolder.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.models.response.Movie;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

public class MovieItemAdapter extends MovieAdapter {

    public MovieItemAdapter(Context context, List<Movie> movies) {
        super(context, movies);
    }

    @Override
    public MovieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_movie_item, parent, false);
        // Inflating against the parent with attachToRoot false gives the view layout params to
        // edit, and writing them back applies the new width.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The width comes straight from AppUtils.getGridColumnWidth.
        layoutParams.width = AppUtils.getGridColumnWidth(context);
        itemView.setLayoutParams(layoutParams);
        return new MovieAdapter.ViewHolder(itemView);
    }

}
