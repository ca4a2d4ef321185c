/*
 * Stand-in for Fast Android Networking's error: a request that failed, with its cause.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(String.valueOf(cause), cause);
    }
}
