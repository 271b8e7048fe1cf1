/*
 * Displays calendar episodes as cards with a thumbnail, the episode name and the name of the film
 * it belongs to. Clicks and long clicks go to the listener given in the constructor. addMovies and
 * replaceMovies modify the constructor's list in place and then refresh every row. Focus changes
 * recolour the card itself.
 */
package com.peltavex.megaplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.api.films.EpisodeItem;

import java.util.List;

public class TVCalendarAdapter extends RecyclerView.Adapter<TVCalendarAdapter.ViewHolder> {

    private List<EpisodeItem> movies;
    private Context context;
    private OnCalendarItemEventListener tvCalendarItemEvent;

    public TVCalendarAdapter(Context context, List<EpisodeItem> movies,
                             OnCalendarItemEventListener listener) {
        this.context = context;
        this.movies = movies;
        this.tvCalendarItemEvent = listener;
    }

    /**
     * Out-of-range positions, including -1 and size, return null instead of throwing.
     */
    public EpisodeItem getItem(int position){
        if(position >= 0 && position < getItemCount()) {
            return movies.get(position);
        }
        return null;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_tv_calendar_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Appends to the same list object the adapter was constructed with, so the caller's list grows
     * too. A full refresh follows because no range is reported.
     */
    public void addMovies(List<EpisodeItem> movies){
        this.movies.addAll(movies);
        notifyDataSetChanged();
    }

    /**
     * Clearing before adding keeps the same list instance, so other references to it see the new
     * contents.
     */
    public void replaceMovies(List<EpisodeItem> movies){
        this.movies.clear();
        this.movies.addAll(movies);
        notifyDataSetChanged();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvMovieTitle;
        TextView tvYear;
        ImageView imvThumb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The cast requires the item layout root to be a CardView. Focus swaps between the
            // pressed colour and the calendar item colour.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                CardView card = (CardView) view;
                card.setCardBackgroundColor(ContextCompat.getColor(context, hasFocus ?
                        R.color.item_primary_pressed : R.color.TVCalendarItem));
            });
            // The listener is required, since both click handlers call it directly with the
            // holder's current adapter position.
            view.setOnClickListener((v) -> tvCalendarItemEvent.onItemClick(getAdapterPosition()));
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire.
            view.setOnLongClickListener((v) -> {
                tvCalendarItemEvent.onItemLongClick(getAdapterPosition());
                return true;
            });
        }

        void bind(int position){
            EpisodeItem episodeItem= movies.get(position);

            Glide.with(context).load("https://image.tmdb.org/t/p/w342" + episodeItem.getFilm().getThumb())
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image_thumb)
                            .error(R.drawable.default_image_thumb))
                    .into(imvThumb);

            tvMovieTitle.setText(episodeItem.getName());
            tvMovieTitle.setSelected(true);
            // The second text line shows the parent film's name rather than a year, and the
            // thumbnail above also comes from the film, not the episode.
            tvYear.setText(episodeItem.getFilm().getName());
        }
    }

    public interface OnCalendarItemEventListener{
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
}
