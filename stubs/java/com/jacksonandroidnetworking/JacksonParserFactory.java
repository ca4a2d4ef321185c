/*
 * Stand-in for Fast Android Networking's Jackson parser factory
 * (com.amitshekhar.android:jackson-android-networking). The app hands it to
 * AndroidNetworking.setParserFactory and asks for no typed response, so it has no members.
 */
package com.jacksonandroidnetworking;

public class JacksonParserFactory {
}
