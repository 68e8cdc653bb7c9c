/*
 * Starts WeChat and Alipay payments. A WeChat payment is sent through the shared IWXAPI from
 * WechatUtil and returns at once. An Alipay payment runs on a new thread, and its result map is
 * sent as a message to a static Handler. The Handler posts an ActionEvent on EventBus only when
 * the status is "9000".
 */
package com.bellenor.piaolian.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fennovo.baselibrary.event.ActionEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bellenor.piaolian.entity.PayResult;
import com.bellenor.piaolian.entity.PayResultData;
import com.bellenor.piaolian.wxapi.WechatUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    /**
     * Message code that marks an Alipay result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that first initialises this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status posts nothing.
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_WECHAT_PAY_SUCCESS));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public static void payByWechat(PayResultData.WechatPayParam payParam){
        // A null parameter set sends nothing.
        if (payParam == null) {
            return;
        }
        IWXAPI wx_api = WechatUtil.wx_api;
        // Every field of the request except appId is copied from payParam.
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = payParam.getPartnerid();
        payReq.prepayId = payParam.getPrepayid();
        payReq.packageValue = payParam.getPackage_w();
        payReq.nonceStr = payParam.getNoncestr();
        payReq.timeStamp = payParam.getTimestamp();
        payReq.sign = payParam.getSign();
        wx_api.sendReq(payReq);
    }

    public static void payByAlipay(Activity context, String orderInfo){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 returns the result as a map, which PayResult later reads for its status.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result goes to mHandler so the status check and event posting run on its
                // looper thread, not this worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
