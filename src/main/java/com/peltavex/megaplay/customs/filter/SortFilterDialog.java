/*
 * Shows a dialog for choosing one of seven sort fields plus ascending or descending order, and
 * reports the choice to a callback. newInstance stores the incoming field key and order in the
 * arguments; onViewCreated reads them back, checks the matching radio button and shows the
 * indicator of the matching row. Each row tap in onClick sets currentSortBy and moves the
 * indicator, while the order is read only when SortDoneListener calls confirmSelection. The
 * callback must be set through setSortFilterDialogInterface before the view is created, otherwise
 * the dialog closes itself.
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

public class SortFilterDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Bundle keys; newInstance and onViewCreated must use the same ones.
     */
    private static final String ARG_SORT_BY = "sort_by";
    private static final String ARG_SORT_VALUE = "sort_value";

    private View imvSortTopUpdate, imvSortTopNew, imvSortTopPopular, imvSortIMDBScore, imvSortTMDBScore, imvSortTMDBRating, imvSortName;
    private View tvDone;
    private RadioButton rbSortAsc, rbSortDesc;
    private SortFilterCallback sortFilterDialogInterface;

    /**
     * currentSortBy holds the field key sent to the callback, such as "imdb"; currentSortValue
     * holds "asc" or "desc".
     */
    private String currentSortBy, currentSortValue;


    /**
     * Row positions passed to updateSortIndicator; each matches one indicator view and one field
     * key in onClick and onViewCreated.
     */
    private final int INDEX_TOP_UPDATE = 0;
    private final int INDEX_TOP_NEW = 1;
    private final int INDEX_TOP_POPULAR = 2;
    private final int INDEX_IMDB_SCORE = 3;
    private final int INDEX_TMDB_SCORE = 4;
    private final int INDEX_TMDB_RATING = 5;
    private final int INDEX_NAME = 6;


    public SortFilterDialog() {
    }

    /**
     * Creates the dialog with the current sort field and sort order as arguments.
     */
    public static SortFilterDialog newInstance(String sortBy, String sortValue) {
        SortFilterDialog fragment = new SortFilterDialog();

        Bundle args = new Bundle();
        args.putString(ARG_SORT_BY, sortBy);
        args.putString(ARG_SORT_VALUE, sortValue);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the CustomDialog style before the dialog is built, since setStyle takes effect
        // only up to onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.CustomDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater contextThemeInflater = inflater.cloneInContext(getContext());
        View view = contextThemeInflater.inflate(R.layout.layout_filter_sort_dialog, container, false);

        rbSortAsc = view.findViewById(R.id.rb_sort_asc);
        rbSortDesc = view.findViewById(R.id.rb_sort_desc);

        View lnSortTopUpdate = view.findViewById(R.id.ln_sort_top_update);
        View lnSortTopNew = view.findViewById(R.id.ln_sort_top_new);
        View lnSortTopPopular = view.findViewById(R.id.ln_sort_top_popular);
        View lnSortIMDBScore = view.findViewById(R.id.ln_sort_imdb_score);
        View lnSortTMDBScore = view.findViewById(R.id.ln_sort_tmdb_score);
        View lnSortTMDBRating = view.findViewById(R.id.ln_sort_tmdb_rating);
        View lnSortName = view.findViewById(R.id.ln_sort_name);

        // All seven rows share this fragment as listener; onClick tells them apart by view id.
        lnSortTopUpdate.setOnClickListener(this);
        lnSortTopNew.setOnClickListener(this);
        lnSortTopPopular.setOnClickListener(this);
        lnSortIMDBScore.setOnClickListener(this);
        lnSortTMDBScore.setOnClickListener(this);
        lnSortTMDBRating.setOnClickListener(this);
        lnSortName.setOnClickListener(this);

        imvSortTopUpdate = view.findViewById(R.id.imv_top_update);
        imvSortTopNew = view.findViewById(R.id.imv_top_new);
        imvSortTopPopular = view.findViewById(R.id.imv_top_popular);
        imvSortIMDBScore = view.findViewById(R.id.imv_imdb_score);
        imvSortTMDBScore = view.findViewById(R.id.imv_tmdb_score);
        imvSortTMDBRating = view.findViewById(R.id.imv_tmdb_rating);
        imvSortName = view.findViewById(R.id.imv_name);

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
            // With no stored key the field defaults to "popularity", which matches no case in the
            // switch below, so updateSortIndicator is not called and, unless a row is tapped,
            // confirmSelection sends "popularity".
            currentSortBy = args.getString(ARG_SORT_BY, "popularity");
            currentSortValue = args.getString(ARG_SORT_VALUE, "desc");
            // Any order other than exactly "asc", including "desc" or an unknown string, checks
            // the descending button.
            if (currentSortValue.equals("asc")) {
                rbSortAsc.setChecked(true);
            } else {
                rbSortDesc.setChecked(true);
            }
            // A key outside the seven below leaves the indicators as the layout set them.
            switch (currentSortBy) {
                case "sort":
                    updateSortIndicator(INDEX_TOP_UPDATE);
                    break;
                case "id":
                    updateSortIndicator(INDEX_TOP_NEW);
                    break;
                case "rating":
                    updateSortIndicator(INDEX_TOP_POPULAR);
                    break;
                case "imdb":
                    updateSortIndicator(INDEX_IMDB_SCORE);
                    break;
                case "tmdb_score":
                    updateSortIndicator(INDEX_TMDB_SCORE);
                    break;
                case "tmdb_rating":
                    updateSortIndicator(INDEX_TMDB_RATING);
                    break;
                case "name":
                    updateSortIndicator(INDEX_NAME);
                    break;
            }
        }

        // Attached last, after the callback check, so the done view is never wired on a dialog
        // that dismissed itself.
        tvDone.setOnClickListener(new SortDoneListener(this));
    }


    @Override
    public void onClick(View v) {
        // Only the field changes here; the order radio buttons are read later in confirmSelection.
        switch (v.getId()) {
            case R.id.ln_sort_top_update:
                currentSortBy = "sort";
                updateSortIndicator(INDEX_TOP_UPDATE);
                break;
            case R.id.ln_sort_top_new:
                currentSortBy = "id";
                updateSortIndicator(INDEX_TOP_NEW);
                break;
            case R.id.ln_sort_top_popular:
                currentSortBy = "rating";
                updateSortIndicator(INDEX_TOP_POPULAR);
                break;
            case R.id.ln_sort_imdb_score:
                currentSortBy = "imdb";
                updateSortIndicator(INDEX_IMDB_SCORE);
                break;
            case R.id.ln_sort_tmdb_score:
                currentSortBy = "tmdb_score";
                updateSortIndicator(INDEX_TMDB_SCORE);
                break;
            case R.id.ln_sort_tmdb_rating:
                currentSortBy = "tmdb_rating";
                updateSortIndicator(INDEX_TMDB_RATING);
                break;
            case R.id.ln_sort_name:
                currentSortBy = "name";
                updateSortIndicator(INDEX_NAME);
                break;
        }
    }


    public void setSortFilterDialogInterface(SortFilterCallback sortFilterDialogInterface) {
        this.sortFilterDialogInterface = sortFilterDialogInterface;
    }

    public interface SortFilterCallback {
        void onSortSelected(String sortBy, String sortValue);
    }

    final void confirmSelection() {
        // The order is taken from the radio buttons at confirm time, so switching them needs no
        // listener; for example a checked ascending button with the name row gives
        // onSortSelected("name", "asc").
        currentSortValue = rbSortAsc.isChecked() ? "asc" : "desc";
        sortFilterDialogInterface.onSortSelected(currentSortBy, currentSortValue);
    }

    /**
     * Shows the indicator whose index matches and hides the other six; an index outside 0 to 6
     * hides all seven.
     */
    private void updateSortIndicator(int index) {
        imvSortTopUpdate.setVisibility(index == INDEX_TOP_UPDATE ? View.VISIBLE : View.GONE);
        imvSortTopNew.setVisibility(index == INDEX_TOP_NEW ? View.VISIBLE : View.GONE);
        imvSortTopPopular.setVisibility(index == INDEX_TOP_POPULAR ? View.VISIBLE : View.GONE);
        imvSortIMDBScore.setVisibility(index == INDEX_IMDB_SCORE ? View.VISIBLE : View.GONE);
        imvSortTMDBScore.setVisibility(index == INDEX_TMDB_SCORE ? View.VISIBLE : View.GONE);
        imvSortTMDBRating.setVisibility(index == INDEX_TMDB_RATING ? View.VISIBLE : View.GONE);
        imvSortName.setVisibility(index == INDEX_NAME ? View.VISIBLE : View.GONE);
    }


}
