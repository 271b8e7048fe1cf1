package com.peltavex.megaplay.customs.favorite_icon_animation;

/**
 * Callback that hears whether the favorite button has gained (true) or lost (false) focus.
 */
public interface FavoriteFocusListener {
    public void onFavoriteFocusChanged(boolean hasFocus);
}
