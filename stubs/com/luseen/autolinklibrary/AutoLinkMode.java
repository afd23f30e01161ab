// Stand-in for luseen/armcha's AutoLinkMode (com.github.armcha:AutoLinkTextView, not served).
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_HASHTAG("(?<!\\w)#[\\p{L}0-9_]+"),
    MODE_MENTION("(?<!\\w)@[\\p{L}0-9_.]+"),
    MODE_URL("(?:https?://|www\\.)[^\\s]+");

    final String regex;

    AutoLinkMode(String regex) {
        this.regex = regex;
    }
}
