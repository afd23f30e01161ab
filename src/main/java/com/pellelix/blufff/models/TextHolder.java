/*
 * Wraps one string set at construction; there is no setter.
 */
package com.pellelix.blufff.models;

public class TextHolder
{
    String value;

    public TextHolder(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
