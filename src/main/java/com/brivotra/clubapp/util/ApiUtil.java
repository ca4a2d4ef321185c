/*
 * Builds every endpoint once, when the class loads, by appending a path to the base, so setting
 * the property afterwards does not change these constants.
 */
package com.brivotra.clubapp.util;

/**
 * The club API's addresses, all under one base URL. The system property "clubapp.api" sets that
 * base; by default it is the stand-in server on this machine.
 */
public class ApiUtil {
    /**
     * The base must end with a slash, since each path is appended without one of its own.
     */
    public static final String BASE_URL = System.getProperty("clubapp.api", "http://127.0.0.1:8086/api/");

    public static final String BASE_GET_ADS = BASE_URL + "ads";
    public static final String BASE_GET_MODULES = BASE_URL + "modules";
    public static final String BASE_ADDITIONAL_DETAILS = BASE_URL + "additionalDetails";
    public static final String BASE_UPDATE_DEVICE = BASE_URL + "updateDevice";
    public static final String BASE_USER_PROFILE = BASE_URL + "userProfile";
    public static final String BASE_LOGIN = BASE_URL + "login";
    public static final String BASE_GET_NOTIFICATIONS = BASE_URL + "notifications";
    // The module's id is appended.
    public static final String BASE_GET_MODULE_ENTRIES = BASE_URL + "moduleEntries?ModuleId=";
}
