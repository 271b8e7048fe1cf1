/*
 * Re-applies the fragment's fullscreen mode whenever the system bars come back into view.
 */
package com.peltavex.megaplay.fragments.ImageViewer;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ImageViewerFragment fragment;

    SystemUiVisibilityListener(ImageViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the fullscreen bit is tested; other flag changes are ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            fragment.hideSystemUi(fragment.activity);
    }
}
