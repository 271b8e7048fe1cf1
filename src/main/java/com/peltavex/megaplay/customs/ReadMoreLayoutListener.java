/*
 * One-shot layout callback that decides, once the line count is known, whether a ReadMoreTextView
 * needs its read-more behaviour.
 */
package com.peltavex.megaplay.customs;

import android.view.ViewTreeObserver;

class ReadMoreLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReadMoreTextView textView;

    ReadMoreLayoutListener(ReadMoreTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the check runs on the first layout pass only, and not again after the
        // text change below.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (textView.getLineCount() < textView.mMaxLines) {
            textView.setFocusable(false);
        } else {
            CharSequence displayText = textView.getDisplayableText();
            textView.setTextInternal(displayText);
            textView.setOnClickListener(textView.new ReadMoreClickListener(displayText));
        }
    }
}
