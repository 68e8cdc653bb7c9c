/*
 * Drives a login screen with two paths: phone-and-password login through CommonApi.login, and QQ
 * or WeChat login, which fills the static mOpenId and the platform field before a two-step server
 * exchange. Text watchers keep the login button enabled only while both input fields are
 * non-empty. For third-party login, loginByStep1 asks authCheck whether the openid is bound: code
 * 0 opens registration with the auth data, and code 1 continues to loginByStep2, which calls
 * authLogin. Each successful login posts EVENT_LOGIN_SUCCESS, stores the token and login type in
 * MMKV, initialises UserInfoManager, opens the main screen and finishes the host activity.
 */
package com.bellenor.piaolian.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.UIDevice;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.LoginData;
import com.bellenor.piaolian.entity.WechatData;
import com.bellenor.piaolian.ui.common.CommonApi;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.Navigator;
import com.bellenor.piaolian.wxapi.WechatUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements IEventBus {

    /**
     * Hint under the phone field, assigned by the view binding and nulled on unbind, which is why
     * the focus listener checks it for null before use.
     */
    public TextView mAlertPhoneTv;

    public TextView mAlertPassTv;

    /**
     * Its selected state records whether the password is currently shown as plain text;
     * onSeeYNClick flips it.
     */
    ImageView mSeeYNIv;

    public EditText mPhoneNumEd;

    public EditText mPasswordEd;

    public Button mLoginBtn;

    /**
     * Static, so one value is shared by every instance and outlives the fragment; empty makes
     * loginByStep1 return without a request, and it is reset to empty after a successful step 2 or
     * after handing off to registration.
     */
    public static String mOpenId = "";

    //第三方登录相关
    private String mAppid = "YOUR_QQ_APP_ID";

    /**
     * Recreated on every loginQQ call.
     */
    private Tencent mTencent;

    /**
     * Kept so onActivityResult can give the QQ result to the same listener that loginQQ passed to
     * login; it stays null until loginQQ runs.
     */
    private IUiListener mIUiListener;

    /**
     * Filled by the QQ callback or the WeChat event, and passed to registration when authCheck
     * reports the openid as unbound.
     */
    private WechatData mWechatData;

    /**
     * Set to "qq" or "wx" just before loginByStep1, sent with the openid in both auth requests,
     * and saved as the login type after step 2.
     */
    private String platform;                //第三方登录

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Both watchers re-check the button after every edit, so clearing either field disables
        // login again.
        mPhoneNumEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNextButtonEnable();
            }
        });

        mPasswordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNextButtonEnable();
            }
        });


        // Gaining password focus with an empty phone field shows the phone hint, and losing focus
        // always hides it; for example, tapping into the password with no phone typed shows the
        // hint.
        mPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mAlertPhoneTv != null) {
                    if (hasFocus) {
                        String name = mPhoneNumEd.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            mAlertPhoneTv.setVisibility(View.VISIBLE);
                        } else {
                            mAlertPhoneTv.setVisibility(View.GONE);
                        }
                    } else {
                        mAlertPhoneTv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Only emptiness is checked, so a field holding a single space counts as filled.
     */
    private void checkNextButtonEnable() {
        String name = mPhoneNumEd.getText().toString();
        String password = mPasswordEd.getText().toString();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    /**
     * Switches between masked and plain-text display of the password;
     * HideReturnsTransformationMethod leaves the characters visible.
     */
    public void onSeeYNClick(){
        if (mSeeYNIv.isSelected()) {
            mSeeYNIv.setSelected(false);
            mPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mSeeYNIv.setSelected(true);
            mPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the display mode changes, so further
        // typing appends.
        mPasswordEd.setSelection(mPasswordEd.getText().length());
    }

    public void onLoginButtonClick(){
        final String mobile = mPhoneNumEd.getText().toString();
        final String password = mPasswordEd.getText().toString();

        // Both fields are checked again here, and a toast is shown before any request is made.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        AndroidUtil.hideSoftKeyboard(getActivity(), mPhoneNumEd);
        addSubscription(CommonApi.login(mobile, password, new OnApiResultListener<LoginData>() {
            @Override
            public void onNext(LoginData entity) {
                showToast("登录成功");
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_LOGIN_SUCCESS));
                MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, entity.getUser_info().getToken());
                // "APP" marks password login, as opposed to the "qq" or "wx" value that
                // loginByStep2 stores.
                MMKV.defaultMMKV().encode(AppDefs.MMKV_LOGIN_TYPE, "APP");
                MMKV.defaultMMKV().encode(AppDefs.MMKV_MOBILE, mobile);
                MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS, "");
                MMKV.defaultMMKV().encode(AppDefs.MMKV_UNIQUE, "");
                UserInfoManager.getInstance().init();
                // The main screen is opened before the current activity is finished.
                Navigator.navigatorToMain(getActivity());
                getActivity().finish();

            }
        }));
    }

    public void onForgetPassClick(){
        Bundle bundle = new Bundle();
        UIDevice.showAdaptiveUI(getActivity(), ForgetPasswordFragment.class.getName(),
                bundle);
    }

    public void onQQClick(){
        //QQ登录操作
        loginQQ();
    }

    /**
     * Starts WeChat authorisation; the result does not come back here but arrives later as an
     * EVENT_LOGIN_BY_WECHAT ActionEvent handled by onEvent400.
     */
    public void onWechatClick(){
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WechatUtil.wx_api.sendReq(req);
    }

    public void onRegisterClick(){
        Bundle bundle = new Bundle();
        UIDevice.showAdaptiveUI(getActivity(), RegisterFragment.class.getName(),
                bundle);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }


    /**
     * 登入(第1步)
     */
    private void loginByStep1() {
        // Stops the exchange when the QQ callback or the WeChat event supplied no openid.
        if (TextUtils.isEmpty(mOpenId)){
            return;
        }
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, String> map = new CGHashMap<>();
        map.put("platform", platform);
        map.put("openid", mOpenId);
        addSubscription(Api.toSubscribe(apiService.authCheck(map), new BaseObserver<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onNext(BaseResult<Object> entity) {
                // Code 0 means the third-party account is unbound and sends the user to
                // registration; code 1 proceeds to step 2; any other code does nothing.
                if (entity.getCode() == 0) {                   //未绑定就去注册
                    wechatBangding();
                } else if (entity.getCode() == 1) {
                    loginByStep2();
                }
            }
        })));
    }

    /**
     * 登入(第2步)
     */
    private void loginByStep2() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, String> map = new CGHashMap<>();
        map.put("platform", platform);
        map.put("openid", mOpenId);
        addSubscription(Api.toSubscribe(apiService.authLogin(map), new BaseObserver<>(new SubscriberOnNextListener<BaseResult<LoginData>>() {
            @Override
            public void onNext(BaseResult<LoginData> entity) {
                // Code 0 shows the server's message and leaves the user on this screen.
                if (entity.getCode() == 0) {
                    showToast(entity.getMsg());
                } else if (entity.getCode() == 1 ) {
                    showToast("登录成功");
                    EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_LOGIN_SUCCESS));
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, entity.getContent().getUser_info().getToken());
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_LOGIN_TYPE, platform);
                    // Stores the openid and clears the stored mobile, then empties the static
                    // mOpenId so a later check cannot reuse it.
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_OPENID, mOpenId);
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_MOBILE,"");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS, "");
                    mOpenId = "";
                    UserInfoManager.getInstance().init();
                    Navigator.navigatorToMain(getActivity());
                    getActivity().finish();
                }
            }
        })));
    }

    /**
     * Receives the QQ login result; errors and cancellations are ignored, so the screen stays as
     * it is.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            try {
                // Casts the result to JSONObject; a missing key throws JSONException, which is
                // caught and printed, and login stops there, though mOpenId may already be set.
                mOpenId = ((JSONObject) o).getString("openid");
                String access_token = ((JSONObject) o).getString("access_token");
                String expires_in = ((JSONObject) o).getString("expires_in");
                mWechatData = new WechatData();
                mWechatData.setAccess_token(access_token);
                mWechatData.setExpires_in(expires_in);
                mWechatData.setOpenid(mOpenId);
                // The access token is also stored as the refresh token.
                mWechatData.setRefresh_token(access_token);
                if (!TextUtils.isEmpty(mOpenId)) {
                    platform = "qq";
                    loginByStep1();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Creates a new Tencent client and requests scope "all"; the listener is stored so
     * onActivityResult can route the result to it.
     */
    public void loginQQ() {
        // "scope"表示授权的范围，这里为"all"
        mTencent = Tencent.createInstance(mAppid, getActivity().getApplicationContext());
        mIUiListener = new BaseUiListener();
        mTencent.login(this, "all", mIUiListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EVENT_LOGIN_SUCCESS finishes the activity when the fragment is attached;
     * EVENT_LOGIN_BY_WECHAT takes the WechatData, sets platform "wx" and starts step 1.
     */
    @Subscribe
    public void onEvent400(ActionEvent event) {
        if (event != null) {
            if (event.getAction() == ActionEvent.EVENT_ERROR_CODE) {
                int errorCode = (int) event.getObject();
            } else if (event.getAction() == ActionEvent.EVENT_LOGIN_SUCCESS) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }else if (event.getAction() == ActionEvent.EVENT_LOGIN_BY_WECHAT){
                mWechatData  = (WechatData) event.getObject();
                mOpenId = mWechatData.getOpenid();
                platform = "wx";
                loginByStep1();
            }
        }
    }

    /**
     * 第三方登录账号未绑定时跳到注册界面进行绑定
     */
    private void wechatBangding() {
        // Gives registration the platform, the auth data and a flag marking this as a third-party
        // binding.
        Bundle bundle = new Bundle();
        bundle.putString("platform", platform);
        bundle.putSerializable(AppDefs.ARG_DATA, mWechatData);
        bundle.putBoolean(AppDefs.ARG_IS_THIRD_PART_LOGIN,true);
        UIDevice.showAdaptiveUI(getActivity(), RegisterFragment.class.getName(),
                bundle);
        // Clears the openid after handing it off, so it cannot be reused by a later check.
        mOpenId = "";
    }

    /**
     * 将QQ登录的结果交给QQ登录回调处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ login request code is forwarded to the Tencent SDK; every result still
        // reaches the superclass.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
