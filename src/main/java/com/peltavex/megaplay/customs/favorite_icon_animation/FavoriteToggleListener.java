package com.peltavex.megaplay.customs.favorite_icon_animation;

/**
 * Callback that receives the checked state the favorite button has after a toggle.
 */
public interface FavoriteToggleListener {
    public void onToggled(boolean isChecked);
}
