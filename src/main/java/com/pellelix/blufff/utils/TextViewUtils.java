package com.pellelix.blufff.utils;

import android.view.View;
import android.widget.TextView;

public class TextViewUtils {

    /** Shows the text, or hides the view when the text is null or empty. */
    public static void setTextOrHide(String text, TextView view) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
