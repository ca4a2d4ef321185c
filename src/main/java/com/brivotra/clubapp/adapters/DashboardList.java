/*
 * Holds one dashboard entry's values; they are set once in a constructor, read through getters and
 * never changed afterwards.
 */
package com.brivotra.clubapp.adapters;

/**
 * One dashboard entry: the module's id, its label and, when the server gives one, its image URL.
 */
public class DashboardList {
    private int id;
    private String text;
    private String image;

    public DashboardList(int id, String text) {
        // Entries built this way have a null image.
        this(id, text, null);
    }

    public DashboardList(int id, String text, String image) {
        this.id = id;
        this.text = text;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
