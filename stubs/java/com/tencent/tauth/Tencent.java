package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the QQ SDK's sign-in entry point (com.tencent.tauth.Tencent). There is no QQ
 * service to ask, so the stand-in issues the sign-in itself: an openid that stays the same for the
 * app id on this install (kept in the app's private preferences) and a new random access token
 * for each sign-in. The answer reaches the listener on the main thread after login returns.
 */
public class Tencent {

    /**
     * Extra of a sign-in result intent that holds the answer as JSON text.
     */
    public static final String KEY_RESPONSE = "key_response";

    private static final String PREFS_NAME = "tencent_sign_in";
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 60 * 60;

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /**
     * Signs in for the fragment and answers the listener, unless the fragment has left its
     * activity by then. Returns 0.
     */
    public int login(final Fragment fragment, String scope, final IUiListener listener) {
        final Intent data = new Intent();
        data.putExtra(KEY_RESPONSE, issueSignIn().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    onActivityResultData(Constants.REQUEST_LOGIN, Activity.RESULT_OK, data, listener);
                }
            }
        });
        return 0;
    }

    /**
     * Hands a sign-in result on to the listener: the answer on RESULT_OK, a cancel otherwise.
     * Returns false, doing nothing, for another request code or a null listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
        return true;
    }

    private JSONObject issueSignIn() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String openIdKey = "openid_" + mAppId;
        String openId = preferences.getString(openIdKey, null);
        if (openId == null) {
            openId = randomHex();
            preferences.edit().putString(openIdKey, openId).apply();
        }
        JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", randomHex());
            response.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
    }
}
