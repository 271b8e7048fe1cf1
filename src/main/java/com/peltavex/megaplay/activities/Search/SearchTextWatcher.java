/*
 * Updates the search box's controls on each text change. Non-empty text shows the clear and search
 * buttons, hides voice search, and sends right-focus to the clear button; empty text does the
 * reverse. Only onTextChanged does any work.
 */
package com.peltavex.megaplay.activities.Search;

import android.text.Editable;
import android.text.TextWatcher;

import com.peltavex.megaplay.R;

class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.setClearButtonVisible(s.length() != 0);
        activity.edtSearch.setNextFocusRightId(
                s.length() != 0 ? R.id.imvClearSearch : R.id.imvVoiceSearch
        );
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
