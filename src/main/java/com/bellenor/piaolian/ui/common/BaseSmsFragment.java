/*
 * Base fragment that requests an SMS verification code for the entered phone number and then runs
 * a countdown before another request is allowed. A click on the code button calls
 * CommonApi.getSmsCode with the subclass's getSmsType(). On success it disables the button, resets
 * the counter and starts a Handler loop that redraws the button once per second, re-enabling it
 * when the counter drops below zero.
 */
package com.bellenor.piaolian.ui.common;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.bellenor.piaolian.R;

import io.reactivex.disposables.Disposable;

public abstract class BaseSmsFragment extends BaseFragment {

    @BindView(R.id.ed_phone)
    public EditText mPhoneNumEd;
    @BindView(R.id.ed_sms_code)
    public EditText mSmsCodeEd;
    @BindView(R.id.tv_get_sms_code)
    public TextView mGetSmsCodeTv;

    /**
     * Length of one countdown in seconds; the button shows 180 down to 0 and unlocks on the next
     * tick.
     */
    public static final int TIMER_COUNT = 180;

    private int mTimerCount = TIMER_COUNT;

    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the loop once the host activity is finishing or destroyed; isDestroyed exists
            // only from API 17, which is why the version is checked first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity() != null
                    && (getActivity().isFinishing() || getActivity().isDestroyed())) {
                return;
            }
            if (mTimerCount < 0) {
                if (mGetSmsCodeTv != null) {
                    mGetSmsCodeTv.setText(getString(R.string.get_verification_code));
                    mGetSmsCodeTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mGetSmsCodeTv.setEnabled(true);
                }
            } else {
                // A message is rescheduled only while the view is still bound, so clearing
                // mGetSmsCodeTv in unbind ends the loop.
                if (mGetSmsCodeTv != null) {
                    mGetSmsCodeTv.setText(getString(R.string.reget_time_count, mTimerCount));
                    mGetSmsCodeTv.setTextColor(getResources().getColor(R.color.colorB2));
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }
            // The counter is decremented after drawing, so the first tick shows 180 and the unlock
            // happens on the 182nd tick.
            mTimerCount--;
        }
    };

    @OnClick(R.id.tv_get_sms_code)
    public void getVerificationCode() {
        String phoneNum = mPhoneNumEd.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入手机号码");
            return;
        }
        Disposable disposable = CommonApi.getSmsCode(phoneNum, getSmsType(), new OnApiResultListener() {
            @Override
            public void onNext(Object o) {
                // Runs only after a successful response, so a failed request leaves the button
                // enabled and no countdown starts.
                mGetSmsCodeTv.setEnabled(false);
                mTimerCount = TIMER_COUNT;
                mHandler.sendEmptyMessage(1);
            }
        });
        addSubscription(disposable);
    }

    public abstract String getSmsType();
}
