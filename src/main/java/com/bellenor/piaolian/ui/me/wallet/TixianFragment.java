/*
 * Handles a withdrawal request. The user types an amount, which is capped at the balance pushed by
 * UserInfoManager, and sees a fee computed from a config rate that getData fetches. submit checks
 * that the name, account and amount are filled in and that the amount is not zero, then posts them
 * to the withdraw endpoint. On success it posts a user-info update event, opens the result screen
 * and finishes the host activity. mTotalMoney, mLastInput and mConfigsData are shared by the text
 * watcher, the two async callbacks and submit.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.MathExtend;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

public class TixianFragment extends BaseFragment implements OnApiResultListener<UserInfoData> {

    EditText mMoneyTv;
    TextView mConfirmTv;

    TextView mTotalMoneyTv;
    TextView mShouxuFeiTv;

    TextView mAliNameTv;
    TextView mAliAccountTv;
    private ConfigsData mConfigsData;
    /**
     * This is the balance from the last UserInfoData. It stays 0 until the first push, so any
     * positive amount typed before then is rejected.
     */
    private double mTotalMoney;
    /**
     * This is the last accepted text. A typed amount over the balance is replaced by it, and
     * getData's callback sets it again so the fee is worked out.
     */
    private String mLastInput = "";

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        setToolbarTitleText("提现");
        mMoneyTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith(".")) {
                    // A leading point, which the decimal keypad allows, reads as "0.".
                    mMoneyTv.setText("0" + editable);
                    mMoneyTv.setSelection(mMoneyTv.length());
                    return;
                }
                if (!TextUtils.isEmpty(editable.toString())) {
                    double input = Double.valueOf(editable.toString());
                    if (input > mTotalMoney) {
                        showToast("输入金额不能超过余额");
                        // Setting the text runs afterTextChanged again with the old value. For
                        // example, with a balance of 50 and a last input of 40, typing 400 reverts
                        // the field to 40.
                        mMoneyTv.setText(mLastInput);
                        mMoneyTv.setSelection(mLastInput.length());
                    } else {
                        mLastInput = editable.toString();

                        // Fee = amount × cash_const. For example, 100 with cash_const 0.01 gives a
                        // fee of 1. It shows once the config has arrived (see getData).
                        if (mConfigsData != null) {
                            mShouxuFeiTv.setText("¥" + MathExtend.multiply(input, mConfigsData.getCash_const()));
                        }
                    }
                } else {
                    // Clearing the field resets the fee display and makes the empty string the
                    // value to roll back to.
                    mShouxuFeiTv.setText("¥0.00");
                    mLastInput = editable.toString();
                }
            }
        });
        // Moves the cursor to the end of any text already in the field.
        mMoneyTv.setSelection(mMoneyTv.getText().toString().length());
    }

    @Override
    protected void initData() {
        super.initData();
        // The balance arrives through onNext, and this subscription ends in onDestroyView.
        UserInfoManager.getInstance().subscribe(this);

        // The fee rate is known only after this request returns. mConfigsData is null until then,
        // and an amount typed before is then entered again to show its fee.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    private void getData() {
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        addSubscription(Api.toSubscribe(service.getCommonCOnfig(params)
                .map(new Api.HttpResultFunc<ConfigsData>()), new BaseObserver<>(new SubscriberOnNextListener<ConfigsData>() {
            @Override
            public void onNext(ConfigsData obj) {
                mConfigsData = obj;
                // mMoneyTv is null once the views are unbound, and then the text is not set again.
                if (mMoneyTv != null) {
                    mMoneyTv.setText(mLastInput);
                    mMoneyTv.setSelection(mLastInput.length());
                }
            }
        })));
    }

    public void submit() {
        String name = mAliNameTv.getText().toString();
        String account = mAliAccountTv.getText().toString();
        String money = mMoneyTv.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(account) || TextUtils.isEmpty(money)) {
            showToast("请完善信息");
            return;
        }
        // Input such as "0" or "0.00" parses to zero and is rejected here. The watcher has already
        // reverted any typed amount above the balance.
        if (Double.valueOf(money) == 0) {
            showToast("提现金额应大于0");
            return;
        }
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        // The amount is sent as the text the user typed, not as the parsed double.
        params.put("price", money);
        params.put("realname", name);
        params.put("account", account);
        addSubscription(Api.toSubscribe(service.withdraw(params)
                .map(new Api.HttpResultFunc<>()), new BaseObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                showToast("提现成功");
                EventBus.getDefault().post(new ActionEvent<Object>(ActionEvent.EVENT_USER_INFO_UPDATE));
                UIDevice.showAdaptiveUI(getActivity(), TixianResultFragment.class
                        .getName(), null);
                // The result screen is started first, then the host activity holding this form is
                // finished.
                getActivity().finish();
            }
        })));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tixian;
    }

    @Override
    public void onNext(UserInfoData obj) {
        if (null != mTotalMoneyTv) {
            mTotalMoneyTv.setText("¥" + obj.getUser_info().getMoney());
        }
        // The balance is parsed even when mTotalMoneyTv is unbound, so the cap in the watcher
        // stays current.
        mTotalMoney = Double.valueOf(obj.getUser_info().getMoney());

    }
}
