/*
 * Makes the video-call button wait for server approval. When HomeFragment.isGirl is set, the
 * inherited action runs at once. Otherwise chatLaunch posts the target id, the user's id and type
 * "video", and the inherited onClick runs via performSuperClick only for a reply with code 1.
 */
package com.bellenor.piaolian.ui.message.rongyun;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.base.BaseActivity;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ChatLaunchData;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.home.HomeFragment;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;

import io.reactivex.disposables.Disposable;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.RongExtension;

public class MyVideoPlugin extends VideoPlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // This branch skips the request entirely.
        if (HomeFragment.isGirl){
            performSuperClick(currentFragment, extension);
            return;
        }
        chatLaunch(currentFragment,extension);
    }

    private void chatLaunch(Fragment currentFragment,RongExtension extension) {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, String> params = new CGHashMap<>();
        params.put("id", extension.getTargetId());
        // User info must be loaded before the tap, since this getter chain supplies the sponsor
        // id.
        params.put("sponsor_uid", UserInfoManager.getInstance().getUserInfoData().getUser_info().getId());
        params.put("type","video");
        // The reply arrives asynchronously. The resulting Disposable is added to the top activity,
        // which must be a BaseActivity.
        Disposable disposable = Api.toSubscribe(apiService.chatLaunch(params), new BaseObserver<>(new SubscriberOnNextListener<BaseResult<ChatLaunchData>>() {
            @Override
            public void onNext(BaseResult<ChatLaunchData> t) {
                // Code 0 with exactly the compared message shows a toast and opens ChargeFragment.
                // Any other non-1 reply is ignored.
                if(t.getCode()==1){
                    performSuperClick(currentFragment,extension);
                }else if(t.getCode()==0&& TextUtils.equals(t.getMsg(),"贝壳不足")){
                    Toast.makeText(currentFragment.getActivity(), "贝壳不足，请充值", Toast.LENGTH_SHORT).show();
                    UIDevice.showAdaptiveUI(currentFragment.getActivity(), ChargeFragment.class.getName(), null);
                }
            }
        }));
        ((BaseActivity) ApplicationDelegate.getInstance().getTopActivity()).addSubscription(disposable);
    }
    /**
     * Gives the anonymous observer access to VideoPlugin's onClick.
     */
    private void performSuperClick(Fragment currentFragment, RongExtension extension){
        super.onClick(currentFragment, extension);
    }
}
