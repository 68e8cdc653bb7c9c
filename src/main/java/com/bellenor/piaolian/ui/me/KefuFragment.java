/*
 * Shows a customer-service screen with a WeChat contact and a phone number read from the shared
 * config endpoint. initData sends the config request with an empty parameter map.
 * Api.HttpResultFunc unwraps the response, which then goes to onNext and fills the two text views.
 * KefuFragment_ViewBinding sets those views, so the binding must exist before a response arrives.
 */
package com.bellenor.piaolian.ui.me;

import android.view.View;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;

public class KefuFragment extends BaseFragment {



    TextView mWxTv;
    TextView mPhoneTv;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_kefu;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        //设置toolbar的标题
        setToolbarTitleText("联系客服");
        //去掉当前toolbar下面的分割线
        setToolbarDividre(false);

    }

    @Override
    protected void initData() {
        super.initData();

        getConfigsData();
    }


    /**
     * The views change only when the reporting-options list in the response is non-empty. An empty
     * list leaves the layout's own text in place, even when the contact fields are filled.
     */
    private void getConfigsData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap<>();
        addSubscription(Api.toSubscribe(
                apiService.getCommonCOnfig(map)
                        .map(new Api.HttpResultFunc<ConfigsData>()),
                new ProgressObserver<ConfigsData>(
                        new SubscriberOnNextListener<ConfigsData>() {
                            @Override
                            public void onNext(ConfigsData data) {
                                if (!data.getReporting_options().isEmpty()) {
                                    updateViews(data);
                                }
                            }
                        })));
    }

    private void updateViews(ConfigsData data) {
        mWxTv.setText(data.getKf_wechat());
        mPhoneTv.setText(data.getKf_phone());
    }
}
