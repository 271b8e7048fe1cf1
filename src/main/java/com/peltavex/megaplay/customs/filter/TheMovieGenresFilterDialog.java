/*
 * Shows a dialog for picking several Genre entries and whether they combine with OR or AND, and
 * reports both to a callback. newInstance puts the combination type in the arguments and parks the
 * genre list in the static TheMovieGenresHolder; onViewCreated takes the list, closes the dialog
 * if there is none, checks the radio button for the stored type and fills the list through a
 * TheMovieGenresSelectAdapter. TheMovieGenresDoneListener then calls confirmSelection, which
 * collects the adapter's selection and the current radio choice, and dismisses.
 */
package com.peltavex.megaplay.customs.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.adapters.TheMovieGenresSelectAdapter;
import com.peltavex.megaplay.tmdb.genre.Genre;

import java.util.List;

public class TheMovieGenresFilterDialog extends DialogFragment {

    private static final String ARG_GENRE_TYPE = "genre_type";
    /**
     * Only one of these is checked in onViewCreated; confirmSelection reads rbGenreOr alone and
     * treats anything else as AND.
     */
    private RadioButton rbGenreAnd, rbGenreOr;

    private RecyclerView rvGenres;
    private TheMovieGenresSelectAdapter adapter;
    private TheMovieGenresFilterCallback genresFilterDialogInterface;
    private View tvDone;
    private List<Genre> genres;
    /**
     * Holds the separator sent to the callback: "|" or ",".
     */
    private String genreSelectedType;


    public TheMovieGenresFilterDialog() {
    }

    /**
     * Creates the dialog with the genre combination type as argument;
     * the genre list is handed over through {@link TheMovieGenresHolder}.
     */
    public static TheMovieGenresFilterDialog newInstance(String genreType, List<Genre> genres) {
        TheMovieGenresFilterDialog fragment = new TheMovieGenresFilterDialog();

        Bundle args = new Bundle();
        args.putString(ARG_GENRE_TYPE, genreType);
        // Only the combination type goes into the Bundle. The list goes through a static holder,
        // so a dialog recreated later gets no list from it and closes.
        TheMovieGenresHolder.setPendingGenres(genres);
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
        View view = contextThemeInflater.inflate(R.layout.layout_filter_genres_select_dialog, container, false);

        rbGenreOr = view.findViewById(R.id.rb_genre_type_or);
        rbGenreAnd = view.findViewById(R.id.rb_genre_type_and);

        rvGenres = view.findViewById(R.id.rv_genres_select);

        tvDone = view.findViewById(R.id.tv_genre_done);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        // Taking the list clears the holder, so only the first dialog to get here receives it.
        if (TheMovieGenresHolder.hasPendingGenres()) {
            genres = TheMovieGenresHolder.takePendingGenres();
        }
        // A dialog that the system recreated, as on rotation, gets neither the list nor the
        // callback back, so it closes.
        if (genres == null) {
            dismiss();
            return;
        }

        if (args != null) {
            // With no stored type the default "|" checks OR; any other string, such as ",", checks
            // AND.
            genreSelectedType = args.getString(ARG_GENRE_TYPE, "|");
            if (genreSelectedType.equals("|")) {
                rbGenreOr.setChecked(true);
            } else {
                rbGenreAnd.setChecked(true);
            }
        }

        // Set only once the list is known to exist and before the method returns, so
        // confirmSelection finds the adapter built just below.
        tvDone.setOnClickListener(new TheMovieGenresDoneListener(this));

        rvGenres.setHasFixedSize(true);
        rvGenres.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new TheMovieGenresSelectAdapter(getContext(), genres);
        rvGenres.setAdapter(adapter);
    }

    public void setGenresFilterDialogInterface(TheMovieGenresFilterCallback genresFilterDialogInterface) {
        this.genresFilterDialogInterface = genresFilterDialogInterface;
    }

    public interface TheMovieGenresFilterCallback {
        void onGenresSelected(List<Genre> genresSelected, String genreSelectedType);
    }

    /**
     * Sends the adapter's current selection and the separator chosen now; for example, OR checked
     * with two genres selected gives onGenresSelected of those two with "|".
     */
    final void confirmSelection() {
        List<Genre> genresSelected = adapter.getSelectedGenres();
        // "|" combines the selected genres with OR, "," with AND
        genreSelectedType = rbGenreOr.isChecked() ? "|" : ",";
        genresFilterDialogInterface.onGenresSelected(genresSelected, genreSelectedType);
    }

    // Keeps the genre list until the dialog's view is created; taking it clears it
    private enum TheMovieGenresHolder {
        /**
         * One INSTANCE serves every TheMovieGenresFilterDialog, so a second newInstance before the
         * first dialog's view exists replaces the pending list, and one of the two dialogs finds
         * no list and closes.
         */
        INSTANCE;

        private List<Genre> genres;

        public static void setPendingGenres(List<Genre> genres) {
            INSTANCE.genres = genres;
        }

        public static boolean hasPendingGenres() {
            return INSTANCE.genres != null;
        }

        public static List<Genre> takePendingGenres() {
            List<Genre> genres = INSTANCE.genres;
            INSTANCE.genres = null;
            return genres;
        }

    }
}
