package com.pellelix.blufff.models;

/**
 * One slide of the subscription screen: a drawable resource id, a title and a description.
 */
public class SubscriptionBadge {

    private final int image;
    private final String title;
    private final String description;

    public SubscriptionBadge(int image, String title, String description) {
        this.image = image;
        this.title = title;
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
