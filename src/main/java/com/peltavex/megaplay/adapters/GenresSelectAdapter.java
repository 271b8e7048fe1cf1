/*
 * Presents genres as a single-choice list in which the row at currentPosition shows a check mark
 * and takes focus. The constructor starts from the first genre already flagged selected. A tap
 * moves currentPosition to the tapped row and redraws all rows. getSelectedGenre writes the choice
 * back onto the Film objects and returns it.
 */
package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.film.Film;
import com.peltavex.megaplay.models.entities.NamedItem;

import java.util.List;

public class GenresSelectAdapter extends RecyclerView.Adapter<GenresSelectAdapter.ViewHolder> {

    private Context context;
    private List<Film> genres;
    /**
     * Stays 0 when no genre is flagged, so the first genre is checked by default; getSelectedGenre
     * therefore needs a non-empty list.
     */
    private int currentPosition;

    public GenresSelectAdapter(Context context, List<Film> genres) {
        this.context = context;
        this.genres = genres;

        // Only the first flagged genre counts; any later flagged ones are unflagged when
        // getSelectedGenre runs.
        for (int i = 0; i < genres.size(); i++) {
            if (genres.get(i).isSelected()) {
                currentPosition = i;
                break;
            }
        }
    }

    private Film getGenre(int position) {
        // A null list or an out-of-range position yields null, and bind then skips the check mark
        // and name.
        return (genres != null && position >= 0 && position < genres.size()) ? genres.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    /**
     * For genres A, B and C with B tapped, only B ends up selected and B is returned.
     */
    public Film getSelectedGenre() {
        for (int i = 0; i < genres.size(); i++) {
            genres.get(i).setSelected(i == currentPosition);
        }

        return genres.get(currentPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.genre_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are kept out of the recycle pool, so a border hidden on the last row is not
        // carried into another row.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imvChecked;
        TextView tvGenreName;
        View borderBottom;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            NamedItem genre = getGenre(position);

            if (genre != null) {
                imvChecked.setVisibility(position == currentPosition ? View.VISIBLE : View.GONE);
                tvGenreName.setText(genre.getName());

                // Focus moves to the checked row so focus-based navigation starts at the current
                // choice.
                if (position == currentPosition) {
                    itemView.requestFocus();
                }
            }


            if (position == genres.size() - 1) {
                borderBottom.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Rebinding every row lets the old check mark vanish and the new one appear in a
            // single pass.
            currentPosition = getAdapterPosition();
            notifyDataSetChanged();
        }
    }
}
