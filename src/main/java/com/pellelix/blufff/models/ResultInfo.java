/*
 * Plain holder with a count and three text values, set and read through paired accessors. Unlike
 * the other models here, it carries no Gson annotations.
 */
package com.pellelix.blufff.models;

public class ResultInfo {
    /**
     * count is a primitive int, so it reads 0 until setCount is called, while the strings read
     * null until set.
     */
    private int count;
    private String text;
    private String label;
    private String detail;

    public String getText() {
        return text;
    }

    /**
     * Has no effect.
     */
    public void ignoreFlag(boolean b) {

    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
}
