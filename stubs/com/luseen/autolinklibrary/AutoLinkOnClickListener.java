// Stand-in for luseen/armcha's AutoLinkOnClickListener (com.github.armcha:AutoLinkTextView, not served).
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
