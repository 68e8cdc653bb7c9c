package com.bellenor.piaolian.ui.me.wallet;

import android.view.View;

import com.fennovo.baselibrary.base.BaseFragment;
import com.bellenor.piaolian.R;

/**
 * Shown after a withdrawal request was accepted; the done button closes it.
 */
public class TixianResultFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tixian_result;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("提现");
    }

    public void onDoneClick() {
        getActivity().finish();
    }
}
