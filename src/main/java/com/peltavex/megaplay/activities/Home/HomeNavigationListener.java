/*
 * Maps a selected position to a HomeActivity action: 1 and 3 toggle drawers, 2 opens search, and
 * any other position does nothing.
 */
package com.peltavex.megaplay.activities.Home;

class HomeNavigationListener implements HomeActivity.SelectionListener {

  final HomeActivity activity;

  HomeNavigationListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(int position) {
    switch (position) {
      case 1:
        activity.toggleDrawer(1, 0);
        break;
      case 2:
        activity.openSearch();
        break;
      case 3:
        // Index 0 in the discovery fragment gives 2; any other index gives 3.
        activity.toggleDrawer(2, activity.theMovieDiscoveryFragment.getSelectedIndex() == 0 ? 2 : 3);
        break;
    }
  }
}
