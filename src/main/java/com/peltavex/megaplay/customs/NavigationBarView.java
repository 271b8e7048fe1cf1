/*
 * Side navigation drawer with twelve entries plus a name label and a tappable link, reporting
 * choices to HomeActivity. items and resources are parallel arrays, so the entry at each index is
 * highlighted or dimmed with the icon at the same index, and onClick maps view ids to those
 * indices. selectedIndex is the highlighted entry and lastIndex the last selection that kept the
 * highlight; some entries are reported without taking it over. setActivity must supply a
 * HomeActivity before any tap.
 */
package com.peltavex.megaplay.customs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.activities.Home.HomeActivity;
import com.peltavex.megaplay.utilities.AppUtils;

public class NavigationBarView extends LinearLayout implements View.OnClickListener {

    private Activity mActivity;

    private NavigationItem nowTvShow;

    private NavigationItem nowMovies;

    private NavigationItem nowFavorites;

    private NavigationItem discoveryMovies;

    private NavigationItem discoveryTvShow;

    private NavigationItem toolsTvCalendar;

    private NavigationItem toolsDownloads;

    private NavigationItem settings;

    private NavigationItem theMovieDiscovery;

    private NavigationItem facebook;

    private NavigationItem twitter;

    private NavigationItem activateCode;

    private NavigationItem[] items;

    private TextView tvName, tvLink;

    /**
     * Icons by entry index, in the same order as items; its length also bounds the deselect loop
     * in the constructor.
     */
    private int[] resources={
            R.drawable.ic_menu_movie,
            R.drawable.ic_menu_tv_show,
            R.drawable.ic_menu_favorite,
            R.drawable.ic_menu_movie,
            R.drawable.ic_menu_tv_show,
            R.drawable.ic_menu_calendar,
            R.drawable.ic_menu_download,
            R.drawable.ic_settings,
            R.drawable.ic_menu_discovery,
            R.drawable.ic_facebook,
            R.drawable.ic_twitter,
            R.drawable.ic_activate_code
    };

    private int selectedIndex;

    /**
     * Between clicks selectedIndex always equals this value, since onClick either copies
     * selectedIndex here or restores it from here.
     */
    private int lastIndex = 0;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The inflater is not null-checked here, unlike in the filter view and filter item.
        final View view = inflater.inflate(R.layout.navigation_menu, this, true);

        tvName = view.findViewById(R.id.tvName);

        tvLink = view.findViewById(R.id.tvLink);
        tvLink.setOnClickListener(this);

        nowTvShow = view.findViewById(R.id.item_tv_shows);
        nowTvShow.setOnClickListener(this);
        nowMovies = view.findViewById(R.id.item_movies);
        nowMovies.setOnClickListener(this);
        nowFavorites = view.findViewById(R.id.item_favorite);
        nowFavorites.setOnClickListener(this);

        discoveryMovies = view.findViewById(R.id.item_discovery_movies);
        discoveryMovies.setOnClickListener(this);
        discoveryTvShow = view.findViewById(R.id.item_discovery_tv_shows);
        discoveryTvShow.setOnClickListener(this);

        toolsTvCalendar = view.findViewById(R.id.item_tv_calendar);
        toolsTvCalendar.setOnClickListener(this);
        toolsDownloads = view.findViewById(R.id.item_downloads);
        toolsDownloads.setOnClickListener(this);

        settings = view.findViewById(R.id.item_settings);
        settings.setOnClickListener(this);

        theMovieDiscovery = view.findViewById(R.id.item_the_movie_discovery);
        theMovieDiscovery.setOnClickListener(this);

        facebook = view.findViewById(R.id.item_facebook);
        facebook.setOnClickListener(this);
        twitter = view.findViewById(R.id.item_twitter);
        twitter.setOnClickListener(this);

        activateCode = view.findViewById(R.id.item_activate_code);
        activateCode.setOnClickListener(this);
        // The title becomes "Activate", a space, the app_name string and an exclamation mark.
        activateCode.setItemTitle(
                String.format("%s %s!", "Activate", context.getResources().getString(
                        R.string.app_name)));

        // Order matters: the position of each entry here must match its icon in resources and its
        // case in onClick, so nowMovies is 0 although nowTvShow is looked up first.
        items = new NavigationItem[]{
                nowMovies,
                nowTvShow,
                nowFavorites,
                discoveryMovies,
                discoveryTvShow,
                toolsTvCalendar,
                toolsDownloads,
                settings,
                theMovieDiscovery,
                facebook,
                twitter,
                activateCode
        };

        // Dims all twelve entries, then highlights entry 0, so the drawer opens with Movies
        // selected.
        for (int index = 0; index < resources.length; index++) {
            items[index].deselectItem(resources[index]);
        }
        selectedIndex = 0;
        items[selectedIndex].selectItem(resources[selectedIndex]);
    }

    private void openLink() {
        String url = tvLink.getText().toString();
        boolean isLinkValid = !TextUtils
                .isEmpty(url) && (url.startsWith("http://") || url
                .startsWith("https://"));
        if (isLinkValid) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Lets the browser start in its own task; if no app can handle the link, a toast is
            // shown instead of the exception escaping.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(mActivity, mActivity.getString(R.string.unable_to_open_web_view));
            }
        }
    }


    /**
     * The underline spans the whole link; link must not be null, because link.length() is read.
     */
    public void setNameAndLink(String name, String link) {
        tvName.setText(name);
        SpannableString spanString = new SpannableString(link);
        spanString.setSpan(new UnderlineSpan(), 0, link.length(), 0);
        tvLink.setText(spanString);
    }

    @Override
    public void onClick(View view) {
        items[selectedIndex].deselectItem(resources[selectedIndex]);
        switch (view.getId()) {
            case R.id.item_movies:
                selectedIndex = 0;
                break;
            case R.id.item_tv_shows:
                selectedIndex = 1;
                break;
            case R.id.item_favorite:
                selectedIndex = 2;
                break;
            case R.id.item_discovery_movies:
                selectedIndex = 3;
                break;
            case R.id.item_discovery_tv_shows:
                selectedIndex = 4;
                break;
            case R.id.item_tv_calendar:
                selectedIndex = 5;
                break;
            case R.id.item_downloads:
                selectedIndex = 6;
                break;
            case R.id.item_settings:
                selectedIndex = 7;
                break;
            case R.id.item_the_movie_discovery:
                selectedIndex = 8;
                break;
            case R.id.item_facebook:
                selectedIndex = 9;
                break;
            case R.id.item_twitter:
                selectedIndex = 10;
                break;
            case R.id.item_activate_code:
                selectedIndex = 11;
                break;
            case R.id.tvLink:
                openLink();
                break;
        }

        // Tapping tvLink or the already current entry leaves selectedIndex equal to lastIndex, so
        // it only closes the drawers instead of reporting a new selection.
        if (selectedIndex != lastIndex) {
            ((HomeActivity) mActivity).onDrawerMenuItemSelected(selectedIndex);
            // These entries do not become the remembered selection; the previous one stays highlighted
            if (selectedIndex == 6 ||
                    selectedIndex == 2 ||
                    selectedIndex == 5 ||
                    selectedIndex == 7 ||
                    selectedIndex == 9 ||
                    selectedIndex == 10 ||
                    selectedIndex == 11) {
                // For example, on Movies (0) a tap on Downloads (6) reports 6 to HomeActivity,
                // then restores 0 so Movies is highlighted again.
                selectedIndex = lastIndex;
            } else {
                // Entries 0, 1, 3, 4 and 8 become the new remembered selection.
                lastIndex = selectedIndex;
            }
        } else {
            ((HomeActivity) mActivity).closeDrawers();
        }

        // Highlights the remembered or new entry with its own icon.
        items[selectedIndex].selectItem(resources[selectedIndex]);
    }
    /**
     * Each visibility setter checks for null before use, so a call has no effect if the entry was
     * not found.
     */
    public void setActivateCodeVisibility(boolean visibility) {
        if(this.activateCode != null) {
            this.activateCode.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * Must be a HomeActivity: onClick casts it, and openLink starts the browser and shows toasts
     * through it.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setFacebookVisibility(boolean visible) {
        if(this.facebook != null) {
            this.facebook.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTwitterVisibility(boolean visible) {
        if(this.twitter != null) {
            this.twitter.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Focuses the highlighted entry, which between clicks is the last selection that stayed.
     */
    public void requestSelectedFocus() {
        items[selectedIndex].requestFocus();
    }


}
