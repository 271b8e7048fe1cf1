/*
 * Handles Done on SingleYearFilterDialog. It copies the picker's year into the dialog, or 0 when
 * any year is checked, then reports the value and dismisses.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class YearPickerDoneListener implements View.OnClickListener {

    final SingleYearFilterDialog dialog;

    YearPickerDoneListener(SingleYearFilterDialog dialog) {
        this.dialog = dialog;
    }


    public void onClick(View v) {
        if (dialog.rbYearAny.isChecked()) {
            dialog.year = 0;
        } else {
            dialog.year = dialog.numberPickerYear.getValue();
        }

        dialog.notifyResult();
        dialog.dismiss();
    }
}
