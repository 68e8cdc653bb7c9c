/*
 * Initialises the app-wide stores, the network layer and the outside SDKs in Application.onCreate,
 * which runs before any activity is created. MMKV comes first, so the token store is ready before
 * MainActivity reads it.
 */
package com.bellenor.piaolian;

import android.app.Application;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.ui.message.rongyun.MyExtensionModule;
import com.bellenor.piaolian.wxapi.WechatUtil;
import com.tencent.bugly.Bugly;
import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * Sets up, at start, the stores, the server address (R.string.base_url) and the outside services
 * the screens use.
 */
public class MyApplication extends Application {

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        // Hands the network layer the server address from resources and the Retrofit-style
        // interface whose calls the screens make through Api.getInstance().
        ApplicationDelegate.getInstance().init(this, getString(R.string.base_url), ApiService.class);
        RongIM.init(this);
        // Registered after RongIM.init so the chat kit exists when the module is added.
        RongIM.registerExtensionModule(new MyExtensionModule());
        JPushInterface.init(this);
        WechatUtil.init(this);
        Bugly.init(this, BUGLY_APP_ID, false);
    }
}
