/*
 * Multi-select list of genres in which position 0 is an exclusive choice: picking it clears all
 * others, picking any other row removes it, and an empty selection falls back to it. Selection is
 * kept as row positions in selectedIndexes, seeded from each genre's isSelected flag. It is
 * written back to the Genre objects only by getSelectedGenres. Holders are not recycled, and the
 * last clicked row requests focus when it is rebound.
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
import com.peltavex.megaplay.tmdb.genre.Genre;

import java.util.ArrayList;
import java.util.List;

public class TheMovieGenresSelectAdapter extends RecyclerView.Adapter<TheMovieGenresSelectAdapter.ViewHolder> {
    private List<Genre> genres;
    private Context context;
    private List<Integer> selectedIndexes;
    /**
     * Row that requests focus when bound; it starts at the first row and then follows the last
     * click.
     */
    private int selectedPosition = 0;


    public TheMovieGenresSelectAdapter(Context context, List<Genre> genres) {
        this.context = context;
        this.genres = genres;
        selectedIndexes = new ArrayList<>();
        for (int i = 0; i < genres.size(); i++)
            if (genres.get(i).isSelected())
                selectedIndexes.add(i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.genre_select_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no holder reuse, the border hidden on the last row cannot carry over to another
        // row.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }
    
    private Genre getGenre(int position) {
        if (genres == null || position < 0 || position >= genres.size())
            return null;
        else return genres.get(position);
    }

    /**
     * Also rewrites every genre's selected flag from selectedIndexes, so the Genre objects match
     * the picks only after this call.
     */
    public List<Genre> getSelectedGenres() {
        List<Genre> selectedGenres = new ArrayList<>();
        for (int i = 0; i < genres.size(); i++) {
            int find = selectedIndexes.indexOf(i);
            boolean isContain = find >= 0;
            genres.get(i).setSelected(isContain);
            if (isContain)
                selectedGenres.add(genres.get(i));
        }
        return selectedGenres;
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
            Genre genre = getGenre(position);
            if (genre != null) {
                imvChecked.setVisibility(selectedIndexes.contains(position) ? View.VISIBLE : View.GONE);
                tvGenreName.setText(genre.getName());
            }
            // Only the last row hides its bottom border.
            if (position == (genres.size() - 1))
                borderBottom.setVisibility(View.GONE);
            if (position == selectedPosition)
                itemView.requestFocus();
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getAdapterPosition();
            if (selectedPosition == 0) {
                selectedIndexes.clear();
                selectedIndexes.add(0);
            } else {
                // Boxed so that remove takes the Object overload and drops the value 0, not the
                // entry at index 0.
                Integer genre0Position = 0;
                selectedIndexes.remove(genre0Position);
                // Example: with picks [0], clicking row 3 gives [3]; clicking row 3 again empties
                // the list, which then falls back to [0].
                int index = selectedIndexes.indexOf(selectedPosition);
                if (index == -1)
                    selectedIndexes.add(selectedPosition);
                else selectedIndexes.remove(index);
                if (selectedIndexes.size() == 0)
                    selectedIndexes.add(0);
            }
            // Rebinds every row, because one click can change the check marks on several rows and
            // moves focus.
            notifyDataSetChanged();
        }
    }
}
