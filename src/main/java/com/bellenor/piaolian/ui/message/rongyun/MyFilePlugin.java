/*
 * Puts the file button behind the same server check as the other paid plugins. Unless
 * HomeFragment.isGirl is set, chatLaunch posts the target id, the user's id and type "text", and
 * the inherited file action runs only after a reply with code 1.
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
import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.provider.FilePlugin;

public class MyFilePlugin extends FilePlugin {
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // With this flag set, the inherited file action runs without any request.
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
        // User info must already be loaded, or this getter chain has no id to read.
        params.put("sponsor_uid", UserInfoManager.getInstance().getUserInfoData().getUser_info().getId());
        // Sends the same type value that MyImagePlugin uses.
        params.put("type","text");
        // Nothing happens until the asynchronous reply arrives. The Disposable is registered with
        // the current top activity, which must be a BaseActivity.
        Disposable disposable = Api.toSubscribe(apiService.chatLaunch(params), new BaseObserver<>(new SubscriberOnNextListener<BaseResult<ChatLaunchData>>() {
            @Override
            public void onNext(BaseResult<ChatLaunchData> t) {
                // Code 1 proceeds. Code 0 with exactly the compared message shows a toast and
                // opens ChargeFragment, and anything else is dropped silently.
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
     * Bridge from the anonymous observer to FilePlugin's onClick.
     */
    private void performSuperClick(Fragment currentFragment, RongExtension extension){
        super.onClick(currentFragment, extension);
    }
}
