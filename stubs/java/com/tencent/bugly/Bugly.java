package com.tencent.bugly;

import android.content.Context;

/**
 * Stand-in for the Bugly SDK's entry point (com.tencent.bugly.Bugly). The real package's classes
 * fail bytecode verification under Robolectric, and its crash and upgrade servers cannot be
 * reached here: init only keeps the application context for Beta.
 */
public class Bugly {

    private static Context sContext;

    public static void init(Context context, String appId, boolean isDebug) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
