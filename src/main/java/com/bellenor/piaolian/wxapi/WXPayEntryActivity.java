/*
 * Receives WeChat's payment callback, lets the shared API object pass it to onResp, and closes at
 * once. A pay response becomes a data-less EventBus event: success for ERR_OK, failure for
 * anything else.
 */
package com.bellenor.piaolian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovo.baselibrary.event.ActionEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a payment here; the result goes out as EVENT_WECHAT_PAY_SUCCESS or _FAILED.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatUtil.wx_api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WechatUtil.wx_api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled; any other kind is ignored. A user cancel also reports
        // failure, so listeners cannot tell a cancel from an error.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new ActionEvent(baseResp.errCode == BaseResp.ErrCode.ERR_OK
                    ? ActionEvent.EVENT_WECHAT_PAY_SUCCESS : ActionEvent.EVENT_WECHAT_PAY_FAILED));
        }
    }
}
