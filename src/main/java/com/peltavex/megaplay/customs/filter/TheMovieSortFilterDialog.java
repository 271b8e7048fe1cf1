/*
 * Shows a dialog for choosing among three sort fields, release date, popularity and vote average,
 * plus ascending or descending order, and reports them to a callback. Unlike SortFilterDialog,
 * currentSortValue here holds the field key and currentSortBy holds "asc" or "desc", and
 * newInstance and the callback both pass the field first. onViewCreated restores both from the
 * arguments, row taps in onClick change only the field, and TheMovieSortDoneListener calls
 * confirmSelection to read the order and report. The callback has to be set before the view is
 * created, or the dialog closes itself.
 */
package com.peltavex.megaplay.customs.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import com.peltavex.megaplay.R;

public class TheMovieSortFilterDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_SORT_BY = "sort_by";
    private static final String ARG_SORT_VALUE = "sort_value";

    private View imvSortRelease, imvSortPopularity, imvSortVote;
    private View tvDone;
    private RadioButton rbSortAsc, rbSortDesc;
    private TheMovieSortFilterCallback sortFilterDialogInterface;

    private String currentSortBy, currentSortValue;


    /**
     * Row positions for updateSortIndicator, one per field key.
     */
    private final int INDEX_RELEASE = 0;
    private final int INDEX_POPULARITY = 1;
    private final int INDEX_VOTE = 2;


    public TheMovieSortFilterDialog() {
    }

    /**
     * Creates the dialog with the current sort field and sort order as arguments.
     */
    public static TheMovieSortFilterDialog newInstance(String sortValue, String sortBy) {
        // The first parameter is the field key, the second the order, matching the callback's
        // argument order.
        TheMovieSortFilterDialog fragment = new TheMovieSortFilterDialog();

        Bundle args = new Bundle();
        args.putString(ARG_SORT_VALUE, sortValue);
        args.putString(ARG_SORT_BY, sortBy);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater contextThemeInflater = inflater.cloneInContext(getContext());
        View view = contextThemeInflater.inflate(R.layout.layout_the_movie_filter_sort_dialog, container, false);

        rbSortAsc = view.findViewById(R.id.rb_sort_asc);
        rbSortDesc = view.findViewById(R.id.rb_sort_desc);

        View lnSortTopRelease = view.findViewById(R.id.ln_sort_release);
        View lnSortPopularity = view.findViewById(R.id.ln_sort_popularity);
        View lnSortVote = view.findViewById(R.id.ln_sort_vote);

        // The three rows share this fragment as listener; onClick tells them apart by view id.
        lnSortTopRelease.setOnClickListener(this);
        lnSortPopularity.setOnClickListener(this);
        lnSortVote.setOnClickListener(this);

        imvSortRelease = view.findViewById(R.id.imv_top_update);
        imvSortPopularity = view.findViewById(R.id.imv_popularity);
        imvSortVote = view.findViewById(R.id.imv_vote);

        tvDone = view.findViewById(R.id.tv_genre_done);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog that the system recreated, as on rotation, gets no callback back, so it
        // closes.
        if (sortFilterDialogInterface == null) {
            dismiss();
            return;
        }

        Bundle args = getArguments();

        if (args != null) {
            // Defaults are field "popularity" and order "desc", so an empty Bundle shows the
            // popularity indicator and checks descending.
            currentSortValue = args.getString(ARG_SORT_VALUE, "popularity");
            currentSortBy = args.getString(ARG_SORT_BY, "desc");
            // Only exactly "asc" checks ascending; every other value checks descending.
            if (currentSortBy.equals("asc")) {
                rbSortAsc.setChecked(true);
            } else {
                rbSortDesc.setChecked(true);
            }
            // Any field other than "release_date" or "popularity", such as "vote_average" or an
            // unknown key, marks the vote row, so every stored key shows one indicator.
            switch (currentSortValue) {
                case "release_date":
                    updateSortIndicator(INDEX_RELEASE);
                    break;
                case "popularity":
                    updateSortIndicator(INDEX_POPULARITY);
                    break;
                default:
                    updateSortIndicator(INDEX_VOTE);
                    break;
            }
        }

        // Attached after the callback check, so a dialog that dismissed itself never wires its
        // done view.
        tvDone.setOnClickListener(new TheMovieSortDoneListener(this));
    }


    @Override
    public void onClick(View v) {
        // Changes only the field; the order is read from the radio buttons in confirmSelection.
        switch (v.getId()) {
            case R.id.ln_sort_release:
                currentSortValue = "release_date";
                updateSortIndicator(INDEX_RELEASE);
                break;
            case R.id.ln_sort_popularity:
                currentSortValue = "popularity";
                updateSortIndicator(INDEX_POPULARITY);
                break;
            case R.id.ln_sort_vote:
                currentSortValue = "vote_average";
                updateSortIndicator(INDEX_VOTE);
                break;
        }
    }


    public void setSortFilterDialogInterface(TheMovieSortFilterCallback sortFilterDialogInterface) {
        this.sortFilterDialogInterface = sortFilterDialogInterface;
    }

    public interface TheMovieSortFilterCallback {
        void onSortSelected(String sortValue, String sortBy);
    }

    final void confirmSelection() {
        // For example, the vote row tapped and ascending checked gives
        // onSortSelected("vote_average", "asc").
        currentSortBy = rbSortAsc.isChecked() ? "asc" : "desc";
        sortFilterDialogInterface.onSortSelected(currentSortValue, currentSortBy);
    }

    /**
     * Makes the matching indicator visible and hides the other two; an index outside 0 to 2 hides
     * all three.
     */
    private void updateSortIndicator(int index) {
        imvSortRelease.setVisibility(index == INDEX_RELEASE ? View.VISIBLE : View.GONE);
        imvSortPopularity.setVisibility(index == INDEX_POPULARITY ? View.VISIBLE : View.GONE);
        imvSortVote.setVisibility(index == INDEX_VOTE ? View.VISIBLE : View.GONE);

    }


}
