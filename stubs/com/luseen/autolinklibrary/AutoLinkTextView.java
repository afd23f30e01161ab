// Stand-in for luseen/armcha's AutoLinkTextView (com.github.armcha:AutoLinkTextView, not served):
// as in the real view, setAutoLinkText(...) highlights the matches of the added modes (#hashtags,
// @mentions, links) and makes them clickable; plain setText(...) stays plain.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AutoLinkTextView extends TextView {
    private final List<AutoLinkMode> modes = new ArrayList<>();
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            if (!modes.contains(mode)) modes.add(mode);
        }
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    public void setAutoLinkText(String text) {
        if (modes.isEmpty()) throw new NullPointerException("Please add at least one mode");
        SpannableString spannable = new SpannableString(text);
        for (AutoLinkMode mode : modes) {
            Matcher matcher = Pattern.compile(mode.regex).matcher(text);
            while (matcher.find()) {
                String matched = matcher.group();
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) listener.onAutoLinkTextClick(mode, matched);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(Color.RED);
                        paint.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
