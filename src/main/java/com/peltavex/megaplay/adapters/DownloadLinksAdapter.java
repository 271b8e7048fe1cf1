/*
 * Shows a list of DownloadLink entries as rows titled by server and label, and turns a tap on a
 * row into a popup with two download choices. onCreateViewHolder inflates a row and the ViewHolder
 * constructor binds its views and attaches the tap handler. bind fills the title for a position.
 * The chosen option is passed on, with the row's position, to the one listener set through
 * setDownloadLinkClickListener. While no listener is set, choices are dropped.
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

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.links.DownloadLink;

import java.util.List;

public class DownloadLinksAdapter extends RecyclerView.Adapter<DownloadLinksAdapter.ViewHolder> {

    /**
     * Both callbacks receive the position of the row whose popup option was picked, so the
     * receiver indexes its own copy of the same list.
     */
    public interface DownloadLinkClickListener {
        void onDownloadWithAdm(int position);
        void onDownload(int position);
    }
    /**
     * The caller's list itself is stored, so changes the caller makes to it alter getItemCount and
     * what bind reads.
     */
    private List<DownloadLink> downloadLinks;
    private Context context;
    private DownloadLinkClickListener downloadLinkClickListener;

    public DownloadLinksAdapter(Context context, List<DownloadLink> downloadLinks) {
        this.context = context;
        this.downloadLinks = downloadLinks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_download_link_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return downloadLinks.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rlDownloadLinkItem;
        TextView tvDownloadLinkTitle;
        View viewBottomBorder;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlDownloadLinkItem.setOnClickListener(view -> {
                // The position is read at tap time rather than when the holder is built, because
                // holders are rebound to other positions; the lambda below then captures this
                // value.
                int position = getLayoutPosition();
                // The popup is created from a context wrapped with the PopupMenu style, so the
                // menu takes that theme instead of the host's.
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(ctw, view);
                popup.getMenuInflater().inflate(R.menu.download_type_options, popup.getMenu());

                popup.setOnMenuItemClickListener(item -> {
                    // Returning true marks the click as consumed; any other menu id falls through
                    // to false.
                    switch (item.getItemId()) {
                        case R.id.option_download:
                            dispatchDownload(position);
                            return true;

                        case R.id.option_download_with_adm:
                            dispatchDownloadWithAdm(position);
                            return true;
                    }

                    return false;
                });
                popup.show();
            });
        }

        @SuppressLint("DefaultLocale")
        void bind(int position) {
            DownloadLink downloadLink = downloadLinks.get(position);
            // With server "S1" and label "720p" the title reads "S1 - [720p]".
            String linkTitle = String.format("%s - [%s]", downloadLink.getServer(), downloadLink.getLabel());
            tvDownloadLinkTitle.setText(linkTitle);

            // The last row hides its divider and every other row shows it explicitly, because a
            // recycled holder may arrive still hidden from an earlier last-row bind.
            if (position == getItemCount() - 1) {
                viewBottomBorder.setVisibility(View.GONE);
            } else {
                viewBottomBorder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both dispatch methods do nothing while the listener is null.
     */
    private void dispatchDownloadWithAdm(int position) {
        if (downloadLinkClickListener != null) {
            downloadLinkClickListener.onDownloadWithAdm(position);
        }
    }

    private void dispatchDownload(int position) {
        if (downloadLinkClickListener != null) {
            downloadLinkClickListener.onDownload(position);
        }
    }

    /**
     * Replaces any earlier listener; null turns the popup options into no-ops.
     */
    public void setDownloadLinkClickListener(DownloadLinkClickListener listener) {
        this.downloadLinkClickListener = listener;
    }
}
