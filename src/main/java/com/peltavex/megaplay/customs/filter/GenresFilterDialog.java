/*
 * Shows a dialog that lists Film entries as selectable genres and reports the one picked.
 * newInstance parks the list in the static GenresHolder; onViewCreated takes it out, builds a
 * GenresSelectAdapter over it and wires the done view to GenresDoneListener, which calls
 * confirmSelection and then dismisses. confirmSelection asks the adapter for its selected genre
 * and hands it to the callback, which must be set through setGenresFilterDialogInterface before
 * the done view is tapped.
 */
package com.peltavex.megaplay.customs.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavex.megaplay.R;
import com.peltavex.megaplay.adapters.GenresSelectAdapter;
import com.peltavex.megaplay.film.Film;

import java.util.List;

public class GenresFilterDialog extends DialogFragment {


    private RecyclerView rvGenres;
    private GenresSelectAdapter adapter;
    private GenresFilterCallback genresFilterDialogInterface;
    private View tvDone;
    private List<Film> genres;

    /**
     * Creates the dialog; the genre list is handed over through {@link GenresHolder}.
     */
    public static GenresFilterDialog newInstance(List<Film> genres) {
        GenresFilterDialog fragment = new GenresFilterDialog();

        // The list travels through a static holder instead of the arguments Bundle. A dialog
        // recreated later finds the holder empty, so it closes.
        GenresHolder.setPendingGenres(genres);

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

        RadioGroup rbgGenreType = view.findViewById(R.id.rbg_genre_type);
        // The shared layout also holds an AND/OR radio group; this dialog reports a single genre,
        // so the group is hidden.
        rbgGenreType.setVisibility(View.GONE);

        rvGenres = view.findViewById(R.id.rv_genres_select);

        tvDone = view.findViewById(R.id.tv_genre_done);

        // Must run before the dialog window gets its content, which DialogFragment sets from the
        // view returned here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (GenresHolder.hasPendingGenres()) {
            // Taking the list empties the holder, so only the first dialog to reach this point
            // gets it.
            genres = GenresHolder.takePendingGenres();
        }
        // A dialog that the system recreated, as on rotation, gets neither the list nor the
        // callback back, so it closes.
        if (genres == null) {
            dismiss();
            return;
        }

        tvDone.setOnClickListener(new GenresDoneListener(this));

        rvGenres.setHasFixedSize(true);
        rvGenres.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new GenresSelectAdapter(getContext(), genres);
        rvGenres.setAdapter(adapter);
    }

    public void setGenresFilterDialogInterface(GenresFilterCallback genresFilterDialogInterface) {
        this.genresFilterDialogInterface = genresFilterDialogInterface;
    }

    public interface GenresFilterCallback {
        void onGenresSelected(Film genresSelected);
    }

    /**
     * Reads the adapter built in onViewCreated; the done view gets its listener only after the
     * list check there passes, so a dialog that closed itself never reaches this.
     */
    final void confirmSelection() {
        Film genresSelected = adapter.getSelectedGenre();
        genresFilterDialogInterface.onGenresSelected(genresSelected);
    }

    // Keeps the genre list until the dialog's view is created; taking it clears it
    private enum GenresHolder {
        /**
         * The single INSTANCE is shared by every GenresFilterDialog, so each newInstance call
         * replaces a list not yet taken: newInstance(a) then newInstance(b) before either view
         * exists means the first dialog to create its view shows b and the other finds the holder
         * empty and closes.
         */
        INSTANCE;

        private List<Film> genres;

        public static void setPendingGenres(List<Film> genres) {
            INSTANCE.genres = genres;
        }

        public static boolean hasPendingGenres() {
            return INSTANCE.genres != null;
        }

        public static List<Film> takePendingGenres() {
            List<Film> genres = INSTANCE.genres;
            INSTANCE.genres = null;
            return genres;
        }

    }
}
