/*
 * Handles a tap on the sort dialog's done view: reports the chosen sort, then closes the dialog.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class SortDoneListener implements View.OnClickListener {
    final SortFilterDialog dialog;

    SortDoneListener(SortFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmSelection();
        dialog.dismiss();
    }
}
