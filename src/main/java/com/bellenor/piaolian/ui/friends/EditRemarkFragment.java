/*
 * Lets the user edit a friend's remark. The screen opens with the current remark from the
 * arguments in an EditText. Tapping the toolbar's right-hand text sends the new value and an id to
 * the server. On success it shows a toast, posts the new remark over EventBus so an open detail
 * screen can update, and closes the hosting activity.
 */
package com.bellenor.piaolian.ui.friends;

import android.view.View;
import android.widget.EditText;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改备注名
 */
public class EditRemarkFragment extends BaseFragment {
    EditText mEditText;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("修改备注名");
        setToolbarRightText("确定");
        mToolbarRightTv.setTextColor(getResources().getColor(R.color.color_main_1));
        // ARG_DATA holds the current remark. The detail screen passes an empty string when none is
        // set, so the box starts empty instead of showing its placeholder.
        mEditText.setText(getArguments().getString(AppDefs.ARG_DATA));
    }

    public void onRightClick(){
        // The text is sent unchanged, so an empty box sets an empty remark.
        final String remark = mEditText.getText().toString();
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("name", remark);
        map.put("id", getArguments().getString(AppDefs.ARG_ID));
        Api.toSubscribe(apiService.setRemark(map).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                showToast("设置成功");
                EventBus.getDefault().post(new ActionEvent<String>(remark, ActionEvent.EVENT_SET_REMARK));
                getActivity().finish();
            }
        }));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_remark;
    }
}
