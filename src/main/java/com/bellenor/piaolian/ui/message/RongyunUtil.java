/*
 * connect asks the app server for an IM token, sending an empty parameter map, and hands that
 * token to RongIM.connect; a failed connection is only logged. sendMessage goes straight to the IM
 * client instance and does not check whether connect ran or succeeded.
 */
package com.bellenor.piaolian.ui.message;

import android.util.Log;

import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.RongyunData;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's side of the IM service: connecting with the token from the server, and sending a
 * text message to a user.
 */
public class RongyunUtil {

    private static final String TAG = RongyunUtil.class.getName();

    public static void connect() {
        ApiService apiService = Api.getInstance().getApiService();
        // The map step turns the server's answer into the RongyunData that onNext receives.
        Api.toSubscribe(apiService.getRongyunToken(new CGHashMap<String, String>()).map(new Api.HttpResultFunc<RongyunData>()),
                new BaseObserver<>(new SubscriberOnNextListener<RongyunData>() {
                    @Override
                    public void onNext(RongyunData rongyunData) {
                        RongIM.connect(rongyunData.getToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(String reason) {
                                Log.e(TAG, reason);
                            }
                        });
                    }
                }));
    }

    public static void sendMessage(String targetUserId, String text) {
        RongIMClient.getInstance().sendTextMessage(targetUserId, text);
    }
}
