/*
 * Handles a tap on the genre dialog's done view: reports the selected genre, then closes the
 * dialog.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class GenresDoneListener implements View.OnClickListener {
    final GenresFilterDialog dialog;

    GenresDoneListener(GenresFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmSelection();
        dialog.dismiss();
    }
}
