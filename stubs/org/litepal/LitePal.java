package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal (not served by the registry): the app only calls initialize(context),
 * which keeps the application context for the database layer; the app stores nothing through it.
 */
public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
