/*
 * Stand-in for Fast Android Networking's request priority. The stand-in sends every request
 * at once, so the value is taken and not used.
 */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
