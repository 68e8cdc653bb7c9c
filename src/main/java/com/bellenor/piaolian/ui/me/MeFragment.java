/*
 * Drives the profile tab. It shows the signed-in user's avatar, name, bio and counters, opens
 * related screens on tap, and shows or hides an in-page customer-service panel. initData
 * subscribes to UserInfoManager, posts a user-info update event on EventBus and requests the
 * shared config. User data then arrives through onNext, and config data through updateViews. The
 * cached mUserInfo links onNext to the click handlers that need the user id or the avatar URL.
 * MeFragment_ViewBinding wires the view fields and click handlers, and onDestroyView drops the
 * UserInfoManager subscription.
 */
package com.bellenor.piaolian.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.base.WebViewFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;
import com.bellenor.piaolian.entity.UserAgreementData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.me.dynamic.MyDynamicListFragment;
import com.bellenor.piaolian.ui.me.shell.MyShellFragment;
import com.bellenor.piaolian.ui.me.wallet.MyWalletFragment;
import com.bellenor.piaolian.ui.user.GiftsWallListFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements OnApiResultListener<UserInfoData> {

    public static final String TAG = MeFragment.class.getName();

    /**
     * MeFragment_ViewBinding fills these view fields. They are null before binding and again after
     * unbind.
     */
    ImageView mAvatarIv;
    ImageView mSexIv;
    TextView mNameTv;
    TextView mUserDesTv;


    TextView mInfoTv1;
    TextView mInfoTv2;
    TextView mInfoTv3;
    TextView mInfoTv5;



    /**
     * kefu shows mKefuLayout and closekefu hides it. mCallLayout carries the phone number as its
     * tag, which call reads.
     */
    View mKefuLayout;
    TextView mWxTv;
    TextView mPhoneTv;
    View mCallLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        enableStatusBarTransparent();


    }

    /**
     * Subscribing comes before posting the update event, so this fragment is already registered
     * with UserInfoManager when any resulting update is delivered.
     */
    @Override
    protected void initData() {
        super.initData();
        //发起订阅
        UserInfoManager.getInstance().subscribe(this);
        //发送请求
        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));

        getConfigsData();
    }

    /**
     * Unsubscribing here keeps onNext from writing to views after the view hierarchy is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //注销订阅
        UserInfoManager.getInstance().unsubscribe(this);
    }

    /**
     * Caches the user and fills the header. The name falls back to the mobile number when realname
     * is null or the literal text "null". The counters are built by string concatenation, so a
     * dynamic count of 3 shows as 3条动态 and a money value of 5 shows as 5元. Gender 0 selects the
     * sex icon, and any other value clears the selection.
     */
    @Override
    public void onNext(UserInfoData data) {
        mUserInfo = data.getUser_info();
        GlideUtil.loadAvatar(getActivity(), mUserInfo.getAvatar_url(), mAvatarIv);
        if(mUserInfo.getRealname()!=null&&!TextUtils.equals(mUserInfo.getRealname(),"null")){
            mNameTv.setText(mUserInfo.getRealname());
        }else{
            mNameTv.setText(mUserInfo.getMobile());

        }
        mUserDesTv.setText(mUserInfo.getBio());
        mInfoTv1.setText(mUserInfo.getDynamic_num() + "条动态");
        mInfoTv2.setText(mUserInfo.getMoney() + "元");
        mInfoTv3.setText(""+mUserInfo.getShell() );
        mInfoTv5.setText(""+mUserInfo.getGift_num());
        mSexIv.setSelected(mUserInfo.getGender() == 0);
    }

    /**
     * Null until the first onNext. onAvatarClick, MyDynamic and liwuWall read it, and do nothing
     * until then.
     */
    private UserInfoData.UserInfo mUserInfo;

    /**
     * Does nothing before the user is loaded or when the avatar URL is empty; otherwise it passes
     * the URL to the big image viewer.
     */
    public void onAvatarClick() {
        //查看头像大图
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getAvatar_url())) {
            Bundle args = new Bundle();
            args.putString(AppDefs.ARG_URL, mUserInfo.getAvatar_url());
            UIDevice.showAdaptiveUI(getActivity(), BigImageViewerFragment.class.getName(), args);
        }
    }

    public void onProfileClick() {
        //资料页面
        UIDevice.showAdaptiveUI(getActivity(), ProfileFragment.class.getName(), null);
    }

    public void onSettingClick() {
        //设置页面显示
        UIDevice.showAdaptiveUI(getActivity(), SettingsFragment.class.getName(), null);
    }




    public void tiXian() {
        //钱包
        UIDevice.showAdaptiveUI(getActivity(), MyWalletFragment.class.getName(), null);
    }
    public void shell() {
        //贝壳
        UIDevice.showAdaptiveUI(getActivity(), MyShellFragment.class.getName(), null);
    }



    /**
     * Passes the cached user id to the dynamic list, and returns early if onNext has not run yet.
     */
    public void MyDynamic() {
        //我的动态
        if (mUserInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_ID, mUserInfo.getId());
        UIDevice.showAdaptiveUI(getActivity(), MyDynamicListFragment.class.getName(), args);
    }



    /**
     * Uses the same guard and id as MyDynamic, and also sets ARG_IS_MINE to true for the gift wall
     * list.
     */
    public void liwuWall() {
        //礼物墙
        if (mUserInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_ID, mUserInfo.getId());
        args.putBoolean(AppDefs.ARG_IS_MINE, true);
        UIDevice.showAdaptiveUI(getActivity(), GiftsWallListFragment.class.getName(), args);
    }


    /**
     * Only the panel's visibility changes here; its text comes from the config fetched in
     * initData.
     */
    public void kefu(){
        mKefuLayout.setVisibility(View.VISIBLE);
    }

    public void closekefu(){
        mKefuLayout.setVisibility(View.GONE);
    }


    public void xieyi1(){
        userAgreement(1);
    }

    public void xieyi2(){
        userAgreement(2);
    }



    /**
     * A type of 1 requests register_agree, and any other value, including 2 from xieyi2, requests
     * privacy_policy. The returned title and content go to WebViewFragment as arguments, so the
     * page opens only after the request succeeds.
     */
    public void userAgreement(final int type){
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap<>();
        map.put("name",type==1?"register_agree":"privacy_policy");
        addSubscription(Api.toSubscribe(
                apiService.userAgreement(map)
                        .map(new Api.HttpResultFunc<UserAgreementData>()),
                new BaseObserver<UserAgreementData>(new SubscriberOnNextListener<UserAgreementData>() {
                    @Override
                    public void onNext(UserAgreementData result) {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppDefs.ARG_TITLE, result.getTitle());
                        bundle.putString(AppDefs.ARG_CONTENT, result.getContent());
                        UIDevice.showAdaptiveUI(getActivity(), WebViewFragment.class.getName(), bundle);
                    }
                })));
    }


    /**
     * Sends the same config request as KefuFragment but with BaseObserver. updateViews runs only
     * when the reporting-options list is non-empty.
     */
    private void getConfigsData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap<>();
        addSubscription(Api.toSubscribe(
                apiService.getCommonCOnfig(map)
                        .map(new Api.HttpResultFunc<ConfigsData>()),
                new BaseObserver<ConfigsData>(
                        new SubscriberOnNextListener<ConfigsData>() {
                            @Override
                            public void onNext(ConfigsData data) {
                                if (!data.getReporting_options().isEmpty()) {
                                    updateViews(data);
                                }
                            }
                        })));
    }

    /**
     * The phone number is stored as mCallLayout's tag so that call can read it from the clicked
     * view.
     */
    private void updateViews(ConfigsData data) {
        mWxTv.setText(data.getKf_wechat());
        mPhoneTv.setText(data.getKf_phone());
        mCallLayout.setTag(data.getKf_phone());
    }

    /**
     * view is the clicked call layout. Until the config has been applied its tag is null, and that
     * null is what diallPhone receives.
     */
    public void call(View view){
        AndroidUtil.diallPhone(getActivity(), (String) view.getTag());


    }
}
