/*
 * Shows a sorted list of download links in an alert dialog and passes row taps to a listener the
 * caller supplies. newInstance sorts the given list in place and parks it in the PendingLinks
 * singleton. onCreateDialog takes the list from there, which clears the slot, and feeds it to a
 * DownloadLinksAdapter. The adapter calls onDownload or onDownloadWithAdm with a row position,
 * which is mapped to its link and passed to the LinkClickListener. setLinkClickedListener must be
 * called before any tap, since both callbacks use that listener without a null check.
 */
package com.peltavex.megaplay.customs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.adapters.DownloadLinksAdapter;
import com.peltavex.megaplay.links.DownloadLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadLinksDialogFragment extends DialogFragment implements DownloadLinksAdapter.DownloadLinkClickListener {
    /**
     * Filled in onCreateDialog and shared with the adapter, so adapter positions index straight
     * into it.
     */
    private List<DownloadLink> downloadLinks;
    private LinkClickListener linkDownloadClickedListener;
    private AlertDialog alert;

    public static DownloadLinksDialogFragment newInstance(List<DownloadLink> downloadLinks) {
        // Collections.sort reorders the caller's own list by DownloadLink's natural order, so the
        // caller sees the sorted order too; the return value is not used.
        sortDownloadLinks(downloadLinks);
        PendingLinks.setPendingLinks(downloadLinks);
        return new DownloadLinksDialogFragment();
    }

    private static List<DownloadLink> sortDownloadLinks(List<DownloadLink> downloadLinks) {
        Collections.sort(downloadLinks);
        return downloadLinks;
    }

    @Override
    public void onDownload(int position) {
        // position comes from the adapter built on this same list, so it maps directly to the
        // tapped link.
        linkDownloadClickedListener.onDownload(downloadLinks.get(position));
    }

    @Override
    public void onDownloadWithAdm(int position) {
        linkDownloadClickedListener.onDownloadWithAdm(downloadLinks.get(position));
    }

    /**
     * After super.onStart(), the positive button is dimmed to 40% and disabled, but only once
     * onCreateDialog has built alert.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (alert != null) {
            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            positive.setAlpha(.4f);
            positive.setEnabled(false);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slot is emptied on take, so a second onCreateDialog gets an empty list unless
        // newInstance has run again.
        if (PendingLinks.hasPendingLinks()) {
            downloadLinks = PendingLinks.takePendingLinks();
        } else {
            downloadLinks = new ArrayList<>();
        }
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LinkDownloadPopup)
                .setTitle("Enter Players")
                .setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        LinearLayout mainFrame = (LinearLayout) inflater.cloneInContext(getContext())
                .inflate(R.layout.layout_link_download_dialog, null);
        RecyclerView rvLinks = mainFrame.findViewById(R.id.rv_list_download_links);
        rvLinks.setHasFixedSize(true);
        rvLinks.setLayoutManager(new LinearLayoutManager(getActivity()));
        DownloadLinksAdapter adapter = new DownloadLinksAdapter(context, downloadLinks);
        adapter.setDownloadLinkClickListener(this);
        rvLinks.setAdapter(adapter);
        // This title replaces the "Enter Players" title set on the builder above.
        builder.setTitle(context.getString(R.string.download_links));
        alert = builder.create();
        // Zero spacing on all four sides lets the inflated frame fill the dialog body.
        alert.setView(mainFrame, 0, 0, 0, 0);
        return alert;
    }

    public void setLinkClickedListener(LinkClickListener listener) {
        this.linkDownloadClickedListener = listener;
    }

    public interface LinkClickListener {
        void onDownload(DownloadLink link);

        void onDownloadWithAdm(DownloadLink link);
    }

    // Holds the links between newInstance and onCreateDialog; they are handed out once
    private enum PendingLinks {
        INSTANCE;
        private List<DownloadLink> links;

        private PendingLinks() {
        }

        public static void setPendingLinks(List<DownloadLink> downloadLinks) {
            DownloadLinksDialogFragment.PendingLinks.INSTANCE.links = downloadLinks;
        }

        public static boolean hasPendingLinks() {
            return DownloadLinksDialogFragment.PendingLinks.INSTANCE.links != null;
        }

        public static List<DownloadLink> takePendingLinks() {
            DownloadLinksDialogFragment.PendingLinks pendingLinks = DownloadLinksDialogFragment.PendingLinks.INSTANCE;
            List<DownloadLink> links = pendingLinks.links;
            // Clearing the slot makes the links single-use and drops the static reference to them.
            pendingLinks.links = null;
            return links;
        }
    }
}
