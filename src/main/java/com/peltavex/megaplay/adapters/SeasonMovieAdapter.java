package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.films.Season;
import com.peltavex.megaplay.utilities.AppUtils;

import java.util.List;

/**
 * Shows the seasons of a show as poster cards. A tap reports the row position to the listener.
 */
public class SeasonMovieAdapter extends RecyclerView.Adapter<SeasonMovieAdapter.ViewHolder> {

    private List<Season> seasons;
    private Context context;
    private OnSeasonClickListener clickListener;

    // data is passed into the constructor
    public SeasonMovieAdapter(Context context, List<Season> movies) {
        this.context = context;
        // The list is kept as passed. getSeasons returns that same list object.
        this.seasons = movies;
    }

    /**
     * Returns null for any position outside 0..size-1.
     */
    public Season getSeason(int position){
        if(position >= 0 && position < getItemCount()){
            return seasons.get(position);
        }
        return null;
    }

    public List<Season> getSeasons(){
        return seasons;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_movie_item, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // getLayoutParams is non-null here because inflate was given the parent with attachToRoot
        // false. The width is set to whatever getGridColumnWidth returns for this context.
        params.width = AppUtils.getGridColumnWidth(context);
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return seasons.size();
    }

    // allows clicks events to be caught
    public void setClickListener(OnSeasonClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imvMovieImage;
        TextView tvTitle;
        TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener((view, b) -> AppUtils.setFocusAnimation(context, view, b));
        }

        @SuppressLint("DefaultLocale")
        void bind(int position){
            Season season = seasons.get(position);
            Glide.with(context).load("https://image.tmdb.org/t/p/w342" + season.getPoster())
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.default_image_thumb)
                            .error(R.drawable.default_image_thumb))
                    .into(imvMovieImage);
            tvTitle.setText(season.getName());

            // The year is the text before the first "-". "2014-09-23" gives "2014", and a date
            // with no "-" shows whole. A null or empty date hides the view. Both branches set
            // visibility because rows are recycled.
            if(!TextUtils.isEmpty(season.getReleased())) {
                String yearStr = season.getReleased().split("-")[0];
                tvYear.setText(yearStr);
                tvYear.setVisibility(View.VISIBLE);
            } else {
                tvYear.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while no listener is set.
            if (clickListener != null) {
                clickListener.onSeasonClick(getAdapterPosition());
            }
        }
    }

    // callback for a click on a season
    public interface OnSeasonClickListener {
        void onSeasonClick(int position);
    }
}
