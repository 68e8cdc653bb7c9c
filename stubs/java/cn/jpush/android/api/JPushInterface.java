package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry point (cn.jpush.android.api.JPushInterface). There is no push
 * server: the alias set for a sequence is kept in the app's private preferences, where a later
 * call for the same sequence replaces it.
 */
public class JPushInterface {

    private static final String PREFS_NAME = "jpush_alias";

    /**
     * Called once at start; with no push server there is nothing to connect to.
     */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("alias_" + sequence, alias)
                .apply();
    }
}
