/*
 * Holds one ad's values; the getters return them as given, and a field is null when Gson finds no
 * matching key.
 */
package com.brivotra.clubapp.models;

/**
 * One sponsor ad. Gson fills it from an ad's JSON by these field names; the dashboards build it
 * from the same five fields.
 */
public class AdData {
    /**
     * The field names keep the JSON keys' capitals because Gson matches keys to field names.
     */
    private String AdId;
    private String AdName;
    private String AdContact;
    private String AdLink;
    private String ImageUrl;

    public AdData(String adId, String adName, String adContact, String adLink, String imageUrl) {
        AdId = adId;
        AdName = adName;
        AdContact = adContact;
        AdLink = adLink;
        ImageUrl = imageUrl;
    }

    public String getAdName() {
        return AdName;
    }

    public String getAdContact() {
        return AdContact;
    }

    public String getAdLink() {
        return AdLink;
    }

    public String getImageUrl() {
        return ImageUrl;
    }
}
