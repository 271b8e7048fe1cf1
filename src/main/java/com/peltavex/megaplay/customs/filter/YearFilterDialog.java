/*
 * Lets the user pick any year, one year, or a range of years from 1970 to the current year. It
 * reports the choice through YearFilterCallback as a type string plus from and to years.
 * newInstance stores the starting values as arguments. onViewCreated reads them, checks the
 * matching radio button and sets the two pickers, and onCheckedChanged shows the pickers that the
 * checked mode needs. Done hands off to YearRangeDoneListener, which writes yearFrom and yearTo
 * and then calls notifyResult. setYearFilterDialogInterface must be called before the view is
 * created, or the dialog dismisses itself.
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

public class YearFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_YEAR_TYPE = "year_type";
    private static final String ARG_YEAR_FROM = "year_from";
    private static final String ARG_YEAR_TO = "year_to";
    private RadioGroup rbgYearFilter;
    private RadioButton rbBetweenYears;
    private View tvDone;
    private View tvTo;
    private View lnYearPicker;
    private YearFilterCallback yearFilterDialogInterface;

    RadioButton rbYearAny;
    RadioButton rbOneYear;

    NumberPicker numberPickerFrom;
    NumberPicker numberPickerTo;

    /**
     * Package-private so YearRangeDoneListener can overwrite them before notifyResult; for one
     * year only yearTo holds the year and yearFrom is 0.
     */
    int yearFrom;
    int yearTo;
    /**
     * One of "year_any", "year_one" or "year_between"; it is set only by onCheckedChanged and goes
     * to the callback unchanged.
     */
    private String yearType;


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_year_any: {
                this.yearType = "year_any";
                lnYearPicker.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_year_one: {
                // A single year is held in yearTo, so only the To picker is reset and kept
                // visible.
                numberPickerTo.setValue(yearTo);
                this.yearType = "year_one";
                lnYearPicker.setVisibility(View.VISIBLE);
                tvTo.setVisibility(View.GONE);
                numberPickerFrom.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_between_year: {
                // Each check of this button puts both pickers back on the loaded bounds and drops
                // values scrolled before.
                numberPickerFrom.setValue(yearFrom);
                numberPickerTo.setValue(yearTo);
                this.yearType = "year_between";
                lnYearPicker.setVisibility(View.VISIBLE);
                tvTo.setVisibility(View.VISIBLE);
                numberPickerFrom.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }

    public static YearFilterDialog newInstance(String yearType, int yearFrom, int yearTo) {
        YearFilterDialog frg = new YearFilterDialog();
        Bundle args = new Bundle();
        args.putString(ARG_YEAR_TYPE, yearType);
        args.putInt(ARG_YEAR_FROM, yearFrom);
        args.putInt(ARG_YEAR_TO, yearTo);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater cloneInContext = inflater.cloneInContext(getContext());
        View view = cloneInContext.inflate(R.layout.layout_the_movie_year_filter_dialog, container, false);
        rbgYearFilter = view.findViewById(R.id.rbg_year_filter);
        rbYearAny = view.findViewById(R.id.rb_year_any);
        rbOneYear = view.findViewById(R.id.rb_year_one);
        rbBetweenYears = view.findViewById(R.id.rb_between_year);
        numberPickerFrom = view.findViewById(R.id.np_year_select_from);
        numberPickerTo = view.findViewById(R.id.np_year_select_to);
        tvDone = view.findViewById(R.id.tv_year_done);
        tvTo = view.findViewById(R.id.tv_year_to);
        lnYearPicker = view.findViewById(R.id.ln_year_picker);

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


        // Registered before the setChecked calls so they run onCheckedChanged and set yearType and
        // which pickers show.
        rbgYearFilter.setOnCheckedChangeListener(this);
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        if (bundle != null) {

            // Bundle.getString with a default also yields "year_any" when the stored type is null.
            yearType = bundle.getString(ARG_YEAR_TYPE, "year_any");
            if (!this.yearType.equals("year_any")) {
                this.yearFrom = bundle.getInt(ARG_YEAR_FROM, currentYear);
                this.yearTo = bundle.getInt(ARG_YEAR_TO, currentYear);
                // Any type other than "year_one" checks the between button;
                // newInstance("year_one", 0, 2015) checks one year, hides the From picker and
                // shows 2015.
                if (this.yearType.equals("year_one")) {

                    this.rbOneYear.setChecked(true);
                } else {
                    this.rbBetweenYears.setChecked(true);
                }
            } else {
                this.yearFrom = currentYear;
                this.yearTo = currentYear;
                this.rbYearAny.setChecked(true);
            }
        }

        // Ranges are set after the radio check, so these setValue calls are the ones that leave
        // both pickers on the loaded years.
        numberPickerFrom.setMinValue(1970);
        numberPickerFrom.setMaxValue(currentYear);
        numberPickerFrom.setValue(yearFrom);

        numberPickerTo.setMinValue(1970);
        numberPickerTo.setMaxValue(currentYear);
        numberPickerTo.setValue(yearTo);

        tvDone.setOnClickListener(new YearRangeDoneListener(this));

    }

    /**
     * yearType comes from the last checked button, and the years from YearRangeDoneListener.
     */
    final void notifyResult() {
        yearFilterDialogInterface.onYearFilterSelected(yearType, yearFrom, yearTo);
    }

    public void setYearFilterDialogInterface(YearFilterCallback yearFilterDialogInterface) {
        this.yearFilterDialogInterface = yearFilterDialogInterface;
    }

    public interface YearFilterCallback {
        public void onYearFilterSelected(String yearType, int yearFrom, int yearTo);
    }
}
