/*
 * Receives WeChat's callback intent, lets the shared API object parse it and call onResp, then
 * closes at once. On a successful sign-in, the auth code is sent with the app id to the
 * access-token endpoint. The WechatData that comes back is posted on EventBus for whatever screen
 * listens for EVENT_LOGIN_BY_WECHAT. Other responses, including cancelled or denied sign-ins, are
 * dropped without notice.
 */
package com.bellenor.piaolian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.WechatData;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a sign-in here: the code is traded for the user's tokens, which go to the login
 * screen as EVENT_LOGIN_BY_WECHAT.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has no screen of its own and finishes right after handing the intent over;
        // the request started in onResp is not tied to this activity.
        WechatUtil.wx_api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an instance is already alive and WeChat delivers another answer to it.
        WechatUtil.wx_api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            CGHashMap<String, String> map = new CGHashMap<>();
            map.put("appid", WechatUtil.APP_ID);
            map.put("code", ((SendAuth.Resp) baseResp).code);
            map.put("grant_type", "authorization_code");
            ApiService apiService = Api.getInstance().getApiService();
            Api.toSubscribe(apiService.getWechatAccessToken(map), new BaseObserver<>(new SubscriberOnNextListener<WechatData>() {
                @Override
                public void onNext(WechatData wechatData) {
                    EventBus.getDefault().post(new ActionEvent<>(wechatData, ActionEvent.EVENT_LOGIN_BY_WECHAT));
                }
            }));
        }
    }
}
