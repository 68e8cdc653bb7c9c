/*
 * Runs a two-step phone registration screen: the first panel takes a phone number and SMS code,
 * the second takes a password typed twice and a gender. onNextClick sends the number and code,
 * keeps the returned key and swaps mView1 for mView2. onNext2Click then checks the passwords and
 * submits them with that key, so step two depends on step one having succeeded first. When the
 * arguments mark a third-party login, the agreement text is hidden and step two also sends the
 * platform and the WeChat token data. On success either path stores session values in MMKV, posts
 * a login event, reloads the user info and opens the main screen.
 */
package com.bellenor.piaolian.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.WebViewFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.UIDevice;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.LoginData;
import com.bellenor.piaolian.entity.UserAgreementData;
import com.bellenor.piaolian.entity.WechatData;
import com.bellenor.piaolian.ui.common.BaseSmsFragment;
import com.bellenor.piaolian.ui.common.CommonApi;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.MyClickableSpan;
import com.bellenor.piaolian.util.Navigator;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

public class RegisterFragment extends BaseSmsFragment {

    private static final int REQUEST_CODE_CHOOSE = 400;
    private static final int REQUEST_CODE_CROP_IMAGE = 402;

    /**
     * Read from the arguments in onCreate; it chooses both the agreement-text visibility in
     * initData and which request onNext2Click sends.
     */
    private boolean mIsThirdPartLogin = false;
    /**
     * Sent with the third-party request and later stored as the login type; it is null if the
     * arguments carry no "platform" entry.
     */
    private String platform = "";
    /**
     * Holds the openid and tokens sent in the third-party step two, so it must be present in the
     * arguments whenever the third-party flag is true.
     */
    private WechatData mWechatData;

    /*** 根据状态变化的视图 */
    public View mView1, mView2;
    public TextView mXieyiTv;
    public EditText mPass1Ed, mPass2Ed;
    public Button mNextBtn, mNextBtn2;
    RadioGroup mSexRG;
    ImageView mSeeYNIv1, mSeeYNIv2;

    RxPermissions rxPermissions;
    /**
     * Registration key returned by step one; it stays empty until onNextClick succeeds and is sent
     * with the password in step two.
     */
    private String key = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing flag means a normal phone registration.
        mIsThirdPartLogin = getArguments().getBoolean(AppDefs.ARG_IS_THIRD_PART_LOGIN,false);
        platform = getArguments().getString("platform");
        mWechatData=(WechatData) getArguments().getSerializable(AppDefs.ARG_DATA);
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        rxPermissions=new RxPermissions(this);
        // Each watcher re-checks its button after every edit, so a button turns on or off as soon
        // as a field is filled or cleared.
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
        mSmsCodeEd.addTextChangedListener(new TextWatcher() {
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

        // The password fields drive only the second panel's button, separately from the phone and
        // code fields.
        mPass1Ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNextButton2Enable();
            }
        });
        mPass2Ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkNextButton2Enable();
            }
        });
    }

    /**
     * TextUtils.isEmpty only tests for null or zero length, so a single space in each field is
     * enough to enable the button; the real checks happen again in onNextClick.
     */
    private void checkNextButtonEnable() {
        String phone = mPhoneNumEd.getText().toString();
        String smsCode = mSmsCodeEd.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(smsCode)) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    /**
     * Enables the second button once both password fields hold text; whether they match is checked
     * only in onNext2Click.
     */
    private void checkNextButton2Enable() {
        String pass1 = mPass1Ed.getText().toString();
        String pass2 = mPass2Ed.getText().toString();
        if (!TextUtils.isEmpty(pass1) && !TextUtils.isEmpty(pass2)) {
            mNextBtn2.setEnabled(true);
        } else {
            mNextBtn2.setEnabled(false);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Third-party sign-ups hide the agreement line; otherwise it is built with two tappable,
        // coloured links.
        if (mIsThirdPartLogin) {
            mXieyiTv.setVisibility(View.GONE);
        } else {
            MyClickableSpan clickableSpan1 = new MyClickableSpan(getActivity(), new MyClickableSpan.OnActionListener() {
                @Override
                public void onTextClick() {
                    userAgreement(1);
                }
            });
            MyClickableSpan clickableSpan2 = new MyClickableSpan(getActivity(), new MyClickableSpan.OnActionListener() {
                @Override
                public void onTextClick() {
                    userAgreement(2);
                }
            });
            // The first nine characters come before the links, so the first link spans indices 9
            // to 14 (end 15 exclusive), the separator is at 15, and the second link spans 16 to 21
            // (end 22 exclusive); editing this text means recomputing those offsets.
            String xieyi = "点击下一步表示同意" + "《用户协议》" + "、"
                    + "《隐私政策》";

            SpannableStringBuilder ssb = new SpannableStringBuilder(xieyi);
            int color = getResources().getColor(R.color.color_main_1);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(color);
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(color);
            //设置色彩和点击事件
            ssb.setSpan(colorSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.setSpan(colorSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mXieyiTv.setText(ssb);
            mXieyiTv.setVisibility(View.VISIBLE);
            // Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
            mXieyiTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public String getSmsType() {
        // Supplies "register" as the SMS type for BaseSmsFragment.
        return "register";
    }




    /**
     * Step one: the empty checks repeat those in the watchers, and they give a toast when the
     * button is tapped anyway.
     */
    public void onNextClick() {
        String mobile = mPhoneNumEd.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }
        String smsCode = mSmsCodeEd.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码");
            return;
        }


        addSubscription(CommonApi.register(mobile, smsCode, new OnApiResultListener<LoginData>() {
            @Override
            public void onNext(LoginData loginData) {
                // The key must be saved before the panels are swapped, because the second panel's
                // submit reads it.
                key = loginData.getKey();
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Step two: it reads the phone and code again from the first panel's fields, which are still
     * present although hidden.
     */
    public void onNext2Click() {
        String mobile = mPhoneNumEd.getText().toString();
        String smsCode = mSmsCodeEd.getText().toString();
        String pass1 = mPass1Ed.getText().toString();
        if (TextUtils.isEmpty(pass1)) {
            showToast("请输入密码");
            return;
        }
        String pass2 = mPass2Ed.getText().toString();
        if (TextUtils.isEmpty(pass2)) {
            showToast("请再次输入密码");
            return;
        }
        // TextUtils.equals compares the contents, so "abc" and "abc" pass while "abc" and "abd"
        // stop here with a toast.
        if (!TextUtils.equals(pass1, pass2)) {
            showToast("两次输入密码不一致");
            return;
        }
        // Gender defaults to 1; only the female radio button gives 0, so an unchecked group (id
        // -1) counts as 1.
        int gender = 1;
        int sex = mSexRG.getCheckedRadioButtonId();
        if (sex == R.id.ra_female) {
            gender = 0;
        }
        // The third-party request carries the SMS code, the platform and the WeChat tokens; the
        // plain request sends only mobile, key, password and gender.
        if(mIsThirdPartLogin){
            ApiService service = Api.getInstance().getApiService();
            CGHashMap cgHashMap=new CGHashMap();
            cgHashMap.put("mobile",mobile);
            cgHashMap.put("key",key);
            cgHashMap.put("password",pass1);
            cgHashMap.put("gender",gender);
            cgHashMap.put("platform",platform);
            cgHashMap.put("openid",mWechatData.getOpenid());
            cgHashMap.put("access_token",mWechatData.getAccess_token());
            cgHashMap.put("refresh_token",mWechatData.getRefresh_token());
            cgHashMap.put("expires_in",mWechatData.getExpires_in());
            cgHashMap.put("code",smsCode);
            Observable observable= service.userRegisterSteTwo(cgHashMap)
                    .map(new Api.HttpResultFunc());
            // ProgressObserver wraps the request; the success handler also calls
            // dismissProgressDialog before leaving the screen.
            addSubscription(Api.toSubscribe( observable,new ProgressObserver<>(new SubscriberOnNextListener<LoginData>() {
                @Override
                public void onNext(LoginData loginData) {
                    showToast("注册成功");
                    // The token is stored first; the login type becomes the platform, and the
                    // stored mobile and password are cleared.
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN,loginData.getUser_info().getToken());
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_LOGIN_SUCCESS));
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_LOGIN_TYPE, platform);
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_OPENID,mWechatData.getOpenid());
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_MOBILE,"");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS,"");
                    /**更新用户数据 */
                    UserInfoManager.getInstance().init();
                    dismissProgressDialog();
                    Navigator.navigatorToMain(getActivity());
                    getActivity().finish();
                }
            })));

        }else {
            // The SMS code is not sent here; the key from step one is what links this call to the
            // verified number.
            addSubscription(CommonApi.registerStepTwo(mobile, key, pass1, gender, new OnApiResultListener<LoginData>() {
                @Override
                public void onNext(LoginData loginData) {
                    showToast("注册成功");
                    EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_LOGIN_SUCCESS));
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, loginData.getUser_info().getToken());
                    // Marks a phone-account login by storing "APP" as the type, keeping the mobile
                    // and clearing openid, unique id and password.
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_LOGIN_TYPE, "APP");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_MOBILE, mobile);
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_OPENID, "");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_UNIQUE, "");
                    MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS, "");
                    /**更新用户数据 */
                    UserInfoManager.getInstance().init();
                    // The user info is reloaded before the main screen opens; the activity is then
                    // finished so Back does not return to registration.
                    dismissProgressDialog();
                    Navigator.navigatorToMain(getActivity());
                    getActivity().finish();

                }
            }));
        }
    }

    /**
     * Type 1 fetches "register_agree" and any other value fetches "privacy_policy"; the returned
     * title and content open in a WebViewFragment.
     */
    public void userAgreement(int type) {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap cgHashMap=new CGHashMap();
        cgHashMap.put("name",type==1?"register_agree":"privacy_policy");
        Observable observable= service.userAgreement(cgHashMap)
                .map(new Api.HttpResultFunc());
        addSubscription(Api.toSubscribe( observable,new BaseObserver<>(new SubscriberOnNextListener<UserAgreementData>() {
            @Override
            public void onNext(UserAgreementData userAgreementData) {
                Bundle bundle = new Bundle();
                bundle.putString(AppDefs.ARG_TITLE, userAgreementData.getTitle());
                bundle.putString(AppDefs.ARG_CONTENT, userAgreementData.getContent());
                UIDevice.showAdaptiveUI(getActivity(), WebViewFragment.class.getName(), bundle);
            }
        })));
    }

    /**
     * The icon's selected state means the password is shown; each tap flips that state and the
     * matching transformation.
     */
    public void onSeeYN1Click() {
        if (mSeeYNIv1.isSelected()) {
            mSeeYNIv1.setSelected(false);
            mPass1Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mSeeYNIv1.setSelected(true);
            mPass1Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the transformation changes.
        mPass1Ed.setSelection(mPass1Ed.getText().length());
    }

    public void onSeeYN2Click() {
        if (mSeeYNIv2.isSelected()) {
            mSeeYNIv2.setSelected(false);
            mPass2Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mSeeYNIv2.setSelected(true);
            mPass2Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        mPass2Ed.setSelection(mPass2Ed.getText().length());
    }


}
