/*
 * Holds one entry's title, date and image URL as plain strings, copied by Gson from keys with the
 * same capitalised names.
 */
package com.brivotra.clubapp.models;

/**
 * One row of a module's entries (and of the notifications); Gson fills it by these field names.
 */
public class NewsletterData {
    private String Title;
    private String IssueDate;
    private String ImageUrl;

    public String getTitle() {
        return Title;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
