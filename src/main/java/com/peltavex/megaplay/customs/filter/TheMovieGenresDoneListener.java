/*
 * Handles a tap on the genre dialog's done view: reports the selected genres and their
 * combination, then closes the dialog.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class TheMovieGenresDoneListener implements View.OnClickListener {
    final TheMovieGenresFilterDialog dialog;

    TheMovieGenresDoneListener(TheMovieGenresFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmSelection();
        dialog.dismiss();
    }
}
