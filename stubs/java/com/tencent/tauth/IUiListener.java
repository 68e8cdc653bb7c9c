package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's answer listener (com.tencent.tauth.IUiListener).
 */
public interface IUiListener {

    /**
     * For a sign-in, the answer is an org.json.JSONObject with openid, access_token and expires_in.
     */
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
