package com.bellenor.piaolian.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the WeChat API used for sign-in and pay; the Application creates it at start.
 */
public class WechatUtil {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI wx_api;

    public static void init(Context context) {
        wx_api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        wx_api.registerApp(APP_ID);
    }
}
