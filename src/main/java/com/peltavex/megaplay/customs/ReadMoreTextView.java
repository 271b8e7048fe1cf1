package com.peltavex.megaplay.customs;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows only the first mMaxLines lines of a long text, followed by an ellipsis. A
 * click switches between the shortened and the full text.
 */
public class ReadMoreTextView extends TextView {
    private static final String ELLIPSIS = "...";

    int mMaxLines = 3;
    private CharSequence text;
    private BufferType bufferType;
    private boolean expanded = false;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the full text and checks its line count after the next layout. TextView's constructor
     * sets its initial text while mMaxLines is still 0, so no check is added for that one.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        expanded = false;
        super.setText(text, type);
        if (mMaxLines > 0)
            getViewTreeObserver().addOnGlobalLayoutListener(new ReadMoreLayoutListener(this));
    }

    /**
     * The full text up to the end of line mMaxLines, with the ellipsis added.
     */
    CharSequence getDisplayableText() {
        int lineEnd = getLayout().getLineEnd(mMaxLines - 1);
        return new SpannableStringBuilder(text, 0, lineEnd).append(ELLIPSIS);
    }

    /**
     * Shows the given text while the full text set by setText is kept.
     */
    void setTextInternal(CharSequence displayText) {
        super.setText(displayText, bufferType);
    }

    class ReadMoreClickListener implements View.OnClickListener {
        final CharSequence displayText;

        ReadMoreClickListener(CharSequence displayText) {
            this.displayText = displayText;
        }

        @Override
        public void onClick(View view) {
            expanded = !expanded;
            setTextInternal(expanded ? text : displayText);
        }
    }
}
