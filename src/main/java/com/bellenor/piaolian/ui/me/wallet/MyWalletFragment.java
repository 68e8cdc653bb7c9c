/*
 * Shows the wallet screen. It subscribes to UserInfoManager from initData until onDestroyView and
 * writes the money value from each pushed UserInfoData into mMoneyTv. Its three click handlers
 * open the withdrawal, profit-record and withdrawal-record screens through
 * UIDevice.showAdaptiveUI.
 */
package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;

public class MyWalletFragment extends BaseFragment implements OnApiResultListener<UserInfoData> {
    /**
     * MyWalletFragment_ViewBinding assigns this from R.id.tv_money and sets it back to null in
     * unbind, so onNext checks for null before writing to it.
     */
    TextView mMoneyTv;

    @Override
    protected void initViews(View mRootView) {
        super.initViews(mRootView);
        setToolbarTitleText("我的钱包");

    }

    @Override
    protected void initData() {
        super.initData();
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the subscribe in initData, so the manager stops calling onNext once this
        // fragment's views are gone.
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        if (null != mMoneyTv) {
            mMoneyTv.setText(userInfoData.getUser_info().getMoney());
        }
    }

    public void tiXian() {
        UIDevice.showAdaptiveUI(getActivity(), TixianFragment.class.getName(), null);
    }

    public void profit() {
        UIDevice.showAdaptiveUI(getActivity(), ProfitRecordListFragment.class.getName(), null);

    }

    public void tiXianRecord() {
        UIDevice.showAdaptiveUI(getActivity(), TixianRecordListFragment.class.getName(), null);

    }
}
