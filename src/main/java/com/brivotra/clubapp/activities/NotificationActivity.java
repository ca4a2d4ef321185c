/*
 * Keeps ModuleActivity's screen, token header and parsing, and changes only the address fetched,
 * which needs no module id.
 */
package com.brivotra.clubapp.activities;

import com.brivotra.clubapp.util.ApiUtil;

/**
 * The member's notifications: ModuleActivity's list, filled from the notifications address.
 */
public class NotificationActivity extends ModuleActivity {
    @Override
    protected String entriesUrl() {
        return ApiUtil.BASE_GET_NOTIFICATIONS;
    }
}
