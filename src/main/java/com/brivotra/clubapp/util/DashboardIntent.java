/*
 * Turns a module's id and text into the Intent that a tap starts; callers build one and hand
 * getIntent's result to startActivity.
 */
package com.brivotra.clubapp.util;

import android.content.Context;
import android.content.Intent;

import com.brivotra.clubapp.activities.AboutUs;
import com.brivotra.clubapp.activities.ModuleActivity;

/**
 * The screen a dashboard module opens: module 11 ("About Us") opens AboutUs, every other module
 * the list of its entries, titled with the module's text.
 */
public class DashboardIntent {
    private final Intent intent;

    public DashboardIntent(Context context, int id, String text) {
        if (id == 11) {
            intent = new Intent(context, AboutUs.class);
        } else {
            intent = new Intent(context, ModuleActivity.class);
            // Only the module list gets the id, which it needs to build its entries address;
            // AboutUs gets just the text.
            intent.putExtra("id", id);
        }
        intent.putExtra("text", text);
    }

    public Intent getIntent() {
        return intent;
    }
}
