/*
 * Collects the old password and the new one typed twice, checks them locally, and sends them in
 * one modify-password request. onSave reads the three fields and stops at the first failed check
 * with a toast. Only a successful response clears the stored password entry and closes the host
 * activity.
 */
package com.bellenor.piaolian.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;

import io.reactivex.disposables.Disposable;

public class ChangePassFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_change_pass;
    }

    @BindView(R.id.ed_old_pass)
    EditText mOldPEd;
    @BindView(R.id.ed_new_pass)
    EditText mNewPEd;
    @BindView(R.id.ed_repeat_pass)
    EditText mRepeatPEd;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("修改密码");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each check returns early, so only one toast shows at a time; for example, an empty old
     * password plus two different new passwords reports only the missing old password.
     */
    @OnClick(R.id.tv_save)
    public void onSave() {
        String oldPass = mOldPEd.getText().toString();
        String newPass = mNewPEd.getText().toString();
        String repeatPass = mRepeatPEd.getText().toString();
        if (TextUtils.isEmpty(oldPass)) {
            showToast("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPass)) {
            showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(repeatPass)) {
            showToast("请重复输入新密码");
            return;
        }
        if (!TextUtils.equals(newPass, repeatPass)) {
            showToast("两次密码输入不一致");
            return;
        }
        // The two values go under the keys old_password and new_password, and HttpResultFunc maps
        // the raw response before the observer sees it. The Disposable goes to addSubscription so
        // the base fragment keeps hold of the request.
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        cgHashMap.put("old_password", oldPass);
        cgHashMap.put("new_password", newPass);
        Disposable disposable = Api.toSubscribe(apiService.modifyPassword(cgHashMap).map(new Api.HttpResultFunc()),
                new BaseObserver(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // onNext is the only success path. The value saved under AppDefs.MMKV_PASS
                        // is overwritten with an empty string before the activity finishes.
                        MMKV.defaultMMKV().encode(AppDefs.MMKV_PASS, "");
                        showToast("保存成功");
                        getActivity().finish();
                    }
                }));
        addSubscription(disposable);
    }
}
