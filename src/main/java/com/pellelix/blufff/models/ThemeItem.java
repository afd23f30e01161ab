package com.pellelix.blufff.models;

import android.graphics.drawable.Drawable;

/**
 * A chat theme. backgroundColor carries its '#' ("#222222"); the accent colour is six hex digits
 * without '#' ("4163F6"), read as getColor or getColorHex.
 */
public class ThemeItem {

    private final int id;
    private final String name;
    private final String backgroundColor;
    private final String colorHex;
    private final Drawable drawable;

    public ThemeItem(int id, String name, String backgroundColor, String colorHex, Drawable drawable) {
        this.id = id;
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.colorHex = colorHex;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getColor() {
        return colorHex;
    }

    public String getColorHex() {
        return colorHex;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
