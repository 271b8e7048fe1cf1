/*
 * Binds GetLinkActivity's view fields from a layout root and installs click listeners on the
 * download button and the back menu; unbind reverses this. Any missing id makes the constructor
 * fail through the required-view lookups. unbind clears the target before anything else, so a
 * second call throws IllegalStateException.
 */
package com.peltavex.megaplay.activities.GetLink;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peltavex.megaplay.R;

public class GetLinkActivity_ViewBinding implements Unbinder {
    private GetLinkActivity target;
    private View rlDownloadClickView;
    private View layoutMenuClickView;

    public GetLinkActivity_ViewBinding(GetLinkActivity target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.lnNoInternetConnection = Utils.findRequiredView(source, R.id.lnNoInternetConnection, "field 'lnNoInternetConnection'");
        target.swipeRefreshGetLink = Utils.findRequiredViewAsType(source, R.id.swipeRefreshGetLink, "field 'swipeRefreshGetLink'", SwipeRefreshLayout.class);
        target.rvListMovieLinks = Utils.findRequiredViewAsType(source, R.id.rvListMovieLinks, "field 'rvListMovieLinks'", RecyclerView.class);
        View rlDownload;
        // The description string is used in the error message when the view is missing; this view
        // is both stored in a field and made clickable.
        rlDownload = Utils.findRequiredView(source, R.id.rlDownload, "field 'rlDownload' and method 'onClick'");
        target.rlDownload = rlDownload;
        this.rlDownloadClickView = rlDownload;
        rlDownload.setOnClickListener(new GetLinkFirstClickListener(this, target));
        target.loadingDialog = Utils.findRequiredView(source, R.id.loadingDialog, "field 'loadingDialog'");
        View layoutMenu;
        // layoutMenu is only made clickable and has no activity field, so unbind only detaches its
        // listener.
        layoutMenu = Utils.findRequiredView(source, R.id.layoutMenu, "method 'onClick'");
        this.layoutMenuClickView = layoutMenu;
        layoutMenu.setOnClickListener(new GetLinkSecondClickListener(this, target));
    }

    @Override
    public void unbind() {
        GetLinkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a repeated unbind hits the check above instead of
        // clearing fields again.
        this.target = null;
        target.tvTitle = null;
        target.tvNoData = null;
        target.lnNoInternetConnection = null;
        target.swipeRefreshGetLink = null;
        target.rvListMovieLinks = null;
        target.rlDownload = null;
        target.loadingDialog = null;
        // Both clickable views were kept in this binding, so their listeners can be removed even
        // after the activity fields are nulled.
        this.rlDownloadClickView.setOnClickListener(null);
        this.rlDownloadClickView = null;
        this.layoutMenuClickView.setOnClickListener(null);
        this.layoutMenuClickView = null;
    }
}
