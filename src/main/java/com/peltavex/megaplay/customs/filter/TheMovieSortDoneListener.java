/*
 * Handles a tap on the movie sort dialog's done view: reports the chosen field and order, then
 * closes.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class TheMovieSortDoneListener implements View.OnClickListener {
    final TheMovieSortFilterDialog dialog;

    TheMovieSortDoneListener(TheMovieSortFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmSelection();
        dialog.dismiss();
    }
}
