/*
 * Shows a feedback form with one text box and a submit button, and sends the text to the server
 * when the button is tapped. The button is enabled only while the box holds at least one
 * character. The screen's activity is finished after a successful submission.
 */
package com.bellenor.piaolian.ui.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;

public class YijianFragment extends BaseFragment {
    @BindView(R.id.ed_content)
    EditText mContentEd;
    @BindView(R.id.btn_confirm)
    Button mCommitBtn;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_yijian;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("意见反馈");
        mContentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again after every edit, so clearing the box disables the button.
                mCommitBtn.setEnabled(s.length()>0);
            }
        });
    }

    /**
     * The generated binding routes button clicks here; the text is sent as entered, without
     * trimming.
     */
    @OnClick({R.id.btn_confirm})
    public void commit(){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("content",mContentEd.getText().toString());
        addSubscription(Api.toSubscribe(service.feedback(map).map(new Api.HttpResultFunc<>()),new BaseObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("提交成功");
                // Only a successful response closes the activity; otherwise nothing here closes
                // it, and the form keeps its text.
                getActivity().finish();
            }
        })));
    }
}
