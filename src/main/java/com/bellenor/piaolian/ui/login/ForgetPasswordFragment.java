/*
 * Runs a two-step password reset on top of BaseSmsFragment's phone and SMS code fields. While
 * mView1 is shown, text watchers enable mNextBtn only when both phone and code are filled.
 * onNextClick sends them through CommonApi.resetPassword1, stores the returned token with MMKV and
 * swaps mView1 for mView2. There, watchers enable mConfirmBtn once both password fields are
 * filled, and onConfirmClick checks that they match before sending the new password through
 * CommonApi.resetPassword and finishing the activity. ForgetPasswordFragment_ViewBinding sets the
 * view fields and routes the button clicks here.
 */
package com.bellenor.piaolian.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.entity.NullObjectData;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.entity.LoginData;
import com.bellenor.piaolian.ui.common.BaseSmsFragment;
import com.bellenor.piaolian.ui.common.CommonApi;

public class ForgetPasswordFragment extends BaseSmsFragment {

    /**
     * These fields are public or package-private so that the binding class in this package can
     * assign them; they are null before binding and after unbind().
     */
    public EditText mPass1Ed;
    public EditText mPass2Ed;
    public Button mNextBtn;
    public Button mConfirmBtn;
    public View mView1;
    public View mView2;
    ImageView mSeeYNIv1;
    ImageView mSeeYNIv2;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Each watcher recomputes the button state in afterTextChanged, so the check sees the
        // final text after every edit, including pastes and deletions. The button's state before
        // the first edit comes from the layout.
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

        // The password watchers only drive mConfirmBtn and never touch mNextBtn, so each of the
        // two steps is gated by its own pair of fields.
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
     * Checks only for emptiness, not content: one digit in the phone field and one in the code
     * field are enough to enable mNextBtn, and clearing either field disables it again.
     */
    private void checkNextButtonEnable() {
        String phonne = mPhoneNumEd.getText().toString();
        String smsCode = mSmsCodeEd.getText().toString();
        if (TextUtils.isEmpty(phonne) || TextUtils.isEmpty(smsCode)) {
            mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }
    }

    /**
     * Same rule for the password pair. Only emptiness is checked here; whether the two entries
     * match is left to onConfirmClick.
     */
    private void checkNextButton2Enable() {
        String pass1 = mPass1Ed.getText().toString();
        String pass2 = mPass2Ed.getText().toString();
        if (TextUtils.isEmpty(pass1) || TextUtils.isEmpty(pass2)) {
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setEnabled(true);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forget_password;
    }

    @Override
    public String getSmsType() {
        return "mobile_login";
    }

    /**
     * The emptiness checks run again here and show a toast for the first missing field, checking
     * the phone number before the code.
     */
    public void onNextClick() {
        String phoneNum = mPhoneNumEd.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号码");
            return;
        }
        String smsCode = mSmsCodeEd.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        OnApiResultListener<LoginData> listener = new OnApiResultListener<LoginData>() {
            @Override
            public void onNext(LoginData data) {
                // The token is saved under AppDefs.MMKV_TOKEN, replacing any stored one, before
                // the password step is shown. A request that never reaches onNext therefore leaves
                // the user on the first step.
                MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN,data.getUser_info().getToken());
                mView1.setVisibility(View.GONE);
                mView2.setVisibility(View.VISIBLE);
            }
        };
        addSubscription(CommonApi.resetPassword1(phoneNum, smsCode, listener));
    }

    public void onConfirmClick() {
        String phoneNum = mPhoneNumEd.getText().toString();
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
        // This is an exact text comparison, so "abc" and "abc " differ and the user gets the
        // mismatch toast.
        if (!TextUtils.equals(pass1, pass2)) {
            showToast("两次输入密码不一致");
            return;
        }
        OnApiResultListener<NullObjectData> listener = new OnApiResultListener<NullObjectData>() {
            @Override
            public void onNext(NullObjectData data) {
                showToast("重置密码成功");
                // On success the hosting activity is closed, not just this fragment.
                getActivity().finish();
            }
        };
        // Only pass1 is sent; the phone number and code read above are not part of this request.
        addSubscription(CommonApi.resetPassword(pass1,listener));
    }

    /**
     * The icon's selected state records whether the password is visible. Selected means plain text
     * via HideReturnsTransformationMethod; unselected means masked via
     * PasswordTransformationMethod.
     */
    public void onSeeYN1Click() {
        if (mSeeYNIv1.isSelected()) {
            mSeeYNIv1.setSelected(false);
            mPass1Ed.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mSeeYNIv1.setSelected(true);
            mPass1Ed.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Puts the caret back at the end after the swap, for example at position 6 for a
        // six-character password, so typing continues after the existing text.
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
