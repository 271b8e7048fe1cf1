/*
 * Lets the user pick either any year or one year from 1970 to the current year, and reports it
 * through SingleYearFilterCallback. newInstance stores the starting type and year as fragment
 * arguments. onViewCreated reads them, checks the matching radio button and sets up the picker.
 * Done hands off to YearPickerDoneListener, which writes year and calls notifyResult. A callback
 * must be set with setYearFilterDialogInterface before the view is created, or the dialog
 * dismisses itself.
 */
package com.peltavex.megaplay.customs.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.peltavex.megaplay.R;

import java.util.Calendar;

public class SingleYearFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_YEAR_TYPE = "year_type";
    private static final String ARG_YEAR = "year";
    private RadioGroup rbgYearFilter;
    private RadioButton rbOneYear;
    private View tvDone;
    private SingleYearFilterCallback yearFilterDialogInterface;

    RadioButton rbYearAny;

    NumberPicker numberPickerYear;


    /**
     * Loaded from the arguments in onViewCreated and overwritten by YearPickerDoneListener before
     * notifyResult; 0 there means any year.
     */
    int year;
    /**
     * Set by onCheckedChanged; with no arguments it stays null until the user checks a button.
     */
    private String yearType;


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_year_any: {
                this.yearType = "year_any";
                numberPickerYear.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_year_one: {
                // Puts the picker back on the stored year, because year only changes when Done is
                // pressed.
                numberPickerYear.setValue(year);
                this.yearType = "year_one";
                numberPickerYear.setVisibility(View.VISIBLE);

                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }

    public static SingleYearFilterDialog newInstance(String yearType, int year) {
        SingleYearFilterDialog frg = new SingleYearFilterDialog();
        Bundle args = new Bundle();
        args.putString(ARG_YEAR_TYPE, yearType);
        args.putInt(ARG_YEAR, year);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater cloneInContext = inflater.cloneInContext(getContext());
        View view = cloneInContext.inflate(R.layout.layout_year_filter_dialog, container, false);
        numberPickerYear = view.findViewById(R.id.np_year_select);
        rbgYearFilter = view.findViewById(R.id.rbg_year_filter);
        rbYearAny = view.findViewById(R.id.rb_year_any);
        rbOneYear = view.findViewById(R.id.rb_year_one);
        tvDone = view.findViewById(R.id.tv_year_done);

        // requestFeature has to run before the dialog's window gets its content view, hence here
        // in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog that the system recreated, as on rotation, gets no callback back, so it
        // closes.
        if (yearFilterDialogInterface == null) {
            dismiss();
            return;
        }

        Bundle bundle = getArguments();


        // Registered before the setChecked calls below, so those calls run onCheckedChanged and
        // set yearType and the picker's visibility.
        rbgYearFilter.setOnCheckedChangeListener(this);
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        if (bundle != null) {

            yearType = bundle.getString(ARG_YEAR_TYPE, "year_any");
            if (!this.yearType.equals("year_any")) {
                this.year = bundle.getInt(ARG_YEAR, currentYear);
                // A stored 0, the value Done reports for any year, falls back to the current year;
                // newInstance("year_one", 0) opens on the current year.
                if (this.year == 0) {
                    this.year = currentYear;
                }
                this.rbOneYear.setChecked(true);
            } else {
                this.year = currentYear;
                this.rbYearAny.setChecked(true);
            }
        } else {
            this.year = currentYear;
        }

        // The range is set after the radio check, so this last setValue is the one that leaves the
        // picker on year.
        numberPickerYear.setMinValue(1970);
        numberPickerYear.setMaxValue(currentYear);
        numberPickerYear.setValue(year);

        tvDone.setOnClickListener(new YearPickerDoneListener(this));

    }

    /**
     * Passes only the year, so 0 is how a choice of any year reaches the callback.
     */
    final void notifyResult() {
        yearFilterDialogInterface.onYearSelected(year);
    }

    public void setYearFilterDialogInterface(SingleYearFilterCallback yearFilterDialogInterface) {
        this.yearFilterDialogInterface = yearFilterDialogInterface;
    }

    public interface SingleYearFilterCallback {
        public void onYearSelected(int year);
    }
}
