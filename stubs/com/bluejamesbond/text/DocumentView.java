package com.bluejamesbond.text;

import android.content.Context;
import android.graphics.text.LineBreaker;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for TextJustify's DocumentView, which no reachable registry serves: a TextView whose
 * text is justified between words.
 */
public class DocumentView extends TextView {
    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
    }
}
