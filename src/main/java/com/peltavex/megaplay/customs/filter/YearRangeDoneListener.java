/*
 * Handles Done on YearFilterDialog and reads the radio buttons rather than yearType. Any year
 * gives 0 and 0, one year gives 0 and the To picker, and a range gives both pickers; it then
 * reports the result and dismisses.
 */
package com.peltavex.megaplay.customs.filter;

import android.view.View;

class YearRangeDoneListener implements View.OnClickListener {
    final YearFilterDialog dialog;

    YearRangeDoneListener(YearFilterDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (dialog.rbYearAny.isChecked()) {
            dialog.yearFrom = 0;
            dialog.yearTo = 0;
        } else if (dialog.rbOneYear.isChecked()) {
            dialog.yearTo = dialog.numberPickerTo.getValue();
            dialog.yearFrom = 0;
        } else {
            dialog.yearFrom = dialog.numberPickerFrom.getValue();
            dialog.yearTo = dialog.numberPickerTo.getValue();
        }

        dialog.notifyResult();
        dialog.dismiss();
    }
}
