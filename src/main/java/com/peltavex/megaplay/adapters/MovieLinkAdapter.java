/*
 * Lists the playable links of an item in a RecyclerView and turns taps into play requests. Each
 * row shows label and server, tinted differently once opened. Tapping the label plays it. The
 * options area opens a popup offering play, play with, or play with subtitles. Playing marks the
 * PlayLink as opened in the shared list and rebinds that row before the EpisodeActionListener
 * hears of it. Callbacks are skipped when no listener is set.
 */
package com.peltavex.megaplay.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltavex.megaplay.MovieApplication;
import com.peltavex.megaplay.R;
import com.peltavex.megaplay.config.PlayerConfig;
import com.peltavex.megaplay.links.PlayLink;

import java.util.List;

public class MovieLinkAdapter extends RecyclerView.Adapter<MovieLinkAdapter.ViewHolder> {

    private List<PlayLink> movieLinks;
    private Context context;
    private PlayerConfig playerConfig;
    private EpisodeActionListener clickListener;

    // data is passed into the constructor
    public MovieLinkAdapter(Context context, List<PlayLink> movieLinks) {
        // The player configuration is read once here, and showPopupMenu uses its require flag to
        // decide whether the external play options are offered.
        this.playerConfig = MovieApplication.getAppConfigUtils().getPlayerConfig();
        this.context = context;
        this.movieLinks = movieLinks;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_episode_item, parent, false);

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
        return movieLinks.size();
    }

    /**
     * Returns null rather than throwing for an index outside 0..size-1, such as -1 or size.
     */
    public PlayLink getItem(int position){
        if(position >= 0 && position < getItemCount())
            return movieLinks.get(position);
        return null;
    }

    /**
     * Swaps the backing list reference and rebinds every row, since no per-item change information
     * is available.
     */
    public void setMovieLinks(List<PlayLink> movieLinks){
        this.movieLinks = movieLinks;
        notifyDataSetChanged();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View tvItemOptions;
        TextView tvEpisodeName;

        ViewHolder(View itemView) {
            super(itemView);

            // Binding must run before the listeners are set, because both view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this,itemView);

            tvEpisodeName.setOnClickListener(this);
            tvItemOptions.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        void bind(int position){
            PlayLink playLink = movieLinks.get(position);
            // The colour follows the opened flag that playEpisode sets, so a played link stays
            // tinted after its row is rebound.
            tvEpisodeName.setTextColor(context.getResources().getColor(playLink.isOpenedLink() ?
                    R.color.watched_eps : R.color.white));
            tvEpisodeName.setText(String.format("%s - [%s]", playLink.getLabel(), playLink.getServer()));
            // Selecting the label lets it scroll when the layout uses marquee ellipsizing for long
            // text.
            tvEpisodeName.setSelected(true);
        }

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.tvEpisodeName:
                    // The layout position identifies the PlayLink in movieLinks for the row the
                    // user sees.
                    playEpisode(getLayoutPosition());
                    break;
                case R.id.rlEpsMore:
                    showPopupMenu(v, getLayoutPosition());
                    break;
            }
        }
    }

    private void playEpisode(int position) {
        // The flag is set on the shared PlayLink before notifyItemChanged, so the rebind picks up
        // the watched colour. The listener then receives the same position.
        movieLinks.get(position).setOpenedLink(true);
        notifyItemChanged(position);
        if(clickListener != null){
            clickListener.onPlay(position);
        }
    }

    private void playEpisodeWith(int position){
        if (clickListener != null) {
            clickListener.onPlayWith(position);
        }
    }

    private void showPopupMenu(View v, int position) {
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.play_options_menu, popup.getMenu());

        PlayLink playLink = movieLinks.get(position);
        // The two external-player items are hidden when the link type is embed in any letter case,
        // when playerConfig.getRequire() is true, or when the link's own player flag is true.
        // Plain play stays visible in every case.
        if (playLink.getType().equalsIgnoreCase("embed")
                || playerConfig.getRequire() || playLink.getPlayer()) {
            popup.getMenu().findItem(R.id.option_play_with).setVisible(false);
            popup.getMenu().findItem(R.id.option_play_with_sub).setVisible(false);
        }

        // The position is captured when the menu opens, so each choice acts on the row that opened
        // it. Returning false for other ids leaves them unhandled.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.option_play:
                    playEpisode(position);
                    return true;
                case R.id.option_play_with:
                    playEpisodeWith(position);
                    return true;
                case R.id.option_play_with_sub:
                    if (clickListener != null) {
                        clickListener.onPlayWithSubtitles(position);
                    }
                    return true;
                default:
                    return false;
            }
        });
        popup.show();
    }

    // allows clicks events to be caught
    public void setClickListener(EpisodeActionListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // callbacks for the play actions of a row
    public interface EpisodeActionListener {
        void onPlay(int position);
        void onPlayWith(int position);
        void onPlayWithSubtitles(int position);
    }
}
