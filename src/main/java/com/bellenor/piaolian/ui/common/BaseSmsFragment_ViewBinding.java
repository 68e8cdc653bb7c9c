/*
 * Connects a BaseSmsFragment to its layout. The constructor finds the phone, code and get-code
 * views by id under source, assigns them to the fragment's fields and routes clicks on the
 * get-code view to getVerificationCode. unbind clears those fields and the click listener and can
 * run only once.
 */
package com.bellenor.piaolian.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class BaseSmsFragment_ViewBinding<T extends BaseSmsFragment> implements Unbinder {
    protected T target;

    private View mGetSmsCodeView;

    public BaseSmsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The findRequired lookups throw when an id is absent or has the wrong view type, so the
        // layout must contain all three views.
        target.mPhoneNumEd = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mPhoneNumEd'", EditText.class);
        target.mSmsCodeEd = Utils.findRequiredViewAsType(source, R.id.ed_sms_code, "field 'mSmsCodeEd'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'mGetSmsCodeTv' and method 'getVerificationCode'");
        target.mGetSmsCodeTv = Utils.castView(view, R.id.tv_get_sms_code, "field 'mGetSmsCodeTv'", TextView.class);
        mGetSmsCodeView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not
        // send two code requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getVerificationCode();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mPhoneNumEd = null;
        target.mSmsCodeEd = null;
        target.mGetSmsCodeTv = null;

        mGetSmsCodeView.setOnClickListener(null);
        mGetSmsCodeView = null;

        this.target = null;
    }
}
