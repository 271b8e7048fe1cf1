/*
 * Lets the user pick either any vote or a from/to range on two pickers limited to 0 to 10, and
 * declares VoteFilterCallback to report the type and both bounds. newInstance stores the starting
 * values as fragment arguments. onViewCreated reads them, checks the matching radio button and
 * sets the pickers. onCheckedChanged keeps voteType in step with the buttons and shows or hides
 * the picker layout. The Done view is wired to VoteFilterDoneListener. A callback must be set with
 * setVoteFilterDialogInterface before the view is created, or the dialog dismisses itself.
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

public class VoteFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    private static final String ARG_VOTE_TYPE = "vote_type";
    private static final String ARG_VOTE_FROM = "vote_from";
    private static final String ARG_VOTE_TO = "vote_to";
    private RadioGroup rbgVoteFilter;
    private RadioButton rbVoteRange;
    private View tvDone;
    private View lnVotePicker;
    /**
     * Package-private, like the picker and value fields below, so other classes in this package
     * can reach them.
     */
    VoteFilterCallback voteFilterDialogInterface;

    RadioButton rbVoteAny;

    NumberPicker numberPickerFrom;
    NumberPicker numberPickerTo;

    /**
     * Bounds shown on the pickers; with no arguments they keep their default of 0.
     */
    int voteFrom;
    int voteTo;
    String voteType;


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_vote_any: {
                voteType = "vote_any";
                lnVotePicker.setVisibility(View.GONE);
                break;
            }
            case R.id.rb_vote_range: {
                // Each check of the range button puts both pickers back on the loaded bounds and
                // drops anything scrolled before.
                numberPickerFrom.setValue(voteFrom);
                numberPickerTo.setValue(voteTo);
                voteType = "vote_range";
                lnVotePicker.setVisibility(View.VISIBLE);

                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }

    public static VoteFilterDialog newInstance(String voteType, int voteFrom, int voteTo) {
        VoteFilterDialog frg = new VoteFilterDialog();
        Bundle args = new Bundle();
        args.putString(ARG_VOTE_TYPE, voteType);
        args.putInt(ARG_VOTE_FROM, voteFrom);
        args.putInt(ARG_VOTE_TO, voteTo);
        frg.setArguments(args);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LayoutInflater cloneInContext = inflater.cloneInContext(getContext());
        View view = cloneInContext.inflate(R.layout.layout_the_movie_vote_filter_dialog, container, false);
        rbgVoteFilter = view.findViewById(R.id.rbg_vote_filter);
        rbVoteAny = view.findViewById(R.id.rb_vote_any);
        rbVoteRange = view.findViewById(R.id.rb_vote_range);
        numberPickerFrom = view.findViewById(R.id.np_vote_select_from);
        numberPickerTo = view.findViewById(R.id.np_vote_select_to);
        tvDone = view.findViewById(R.id.tv_vote_done);
        lnVotePicker = view.findViewById(R.id.ln_vote_average_picker);

        // Must come before the dialog's window gets its content view, which is why it sits in
        // onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog that the system recreated, as on rotation, gets no callback back, so it
        // closes.
        if (voteFilterDialogInterface == null) {
            dismiss();
            return;
        }

        Bundle bundle = getArguments();


        // Registered before the setChecked calls so those run onCheckedChanged, which sets
        // voteType and the picker layout's visibility.
        rbgVoteFilter.setOnCheckedChangeListener(this);

        if (bundle != null) {

            voteType = bundle.getString(ARG_VOTE_TYPE, "vote_any");
            if (!this.voteType.equals("vote_any")) {
                // Missing bounds default to the full 0 to 10 range, the same bounds the any branch
                // sets.
                this.voteFrom = bundle.getInt(ARG_VOTE_FROM, 0);
                this.voteTo = bundle.getInt(ARG_VOTE_TO, 10);

                rbVoteRange.setChecked(true);
            } else {
                this.voteFrom = 0;
                this.voteTo = 10;
                this.rbVoteAny.setChecked(true);
            }
        }

        // Ranges are set after the radio check, so these setValue calls leave the pickers on the
        // loaded bounds.
        numberPickerFrom.setMinValue(0);
        numberPickerFrom.setMaxValue(10);
        numberPickerFrom.setValue(voteFrom);

        numberPickerTo.setMinValue(0);
        numberPickerTo.setMaxValue(10);
        numberPickerTo.setValue(voteTo);

        tvDone.setOnClickListener(new VoteFilterDoneListener(this));

    }

    public void setVoteFilterDialogInterface(VoteFilterCallback voteFilterDialogInterface) {
        this.voteFilterDialogInterface = voteFilterDialogInterface;
    }

    public interface VoteFilterCallback {
        public void onVoteSelected(String voteType, int voteFrom, int voteTo);
    }
}
