/*
 * Reads the vote range from the dialog's views, stores it in the dialog's fields, reports it with
 * the vote type and closes.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class VoteFilterDoneListener implements View.OnClickListener {
    final VoteFilterDialog dialog;

    VoteFilterDoneListener(VoteFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The any option sends 0 to 0; otherwise the pickers give the range, such as 6 to 9.
        if (dialog.rbVoteAny.isChecked()) {
            dialog.voteFrom = 0;
            dialog.voteTo = 0;

        } else {
            dialog.voteFrom = dialog.numberPickerFrom.getValue();
            dialog.voteTo = dialog.numberPickerTo.getValue();
        }
        dialog.voteFilterDialogInterface.onVoteSelected(dialog.voteType, dialog.voteFrom, dialog.voteTo);
        dialog.dismiss();
    }
}
