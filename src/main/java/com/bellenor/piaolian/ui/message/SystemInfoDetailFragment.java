/*
 * Shows one system message, fetched by the id argument: the sender's avatar, name, time and
 * content. Tapping the avatar opens the sender's profile. initData loads the message once. On
 * success the views are filled, the sender id is stored on the avatar, and
 * EVENT_UPDATE_SYSTEM_INFO is posted on EventBus.
 */
package com.bellenor.piaolian.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.SystemInfoData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import org.greenrobot.eventbus.EventBus;

public class SystemInfoDetailFragment extends BaseFragment {

    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;

    @Override
    protected int getLayoutResId() {
        // This layout must hold the four ids bound to the fields above.
        return R.layout.fragment_sys_detail;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // Turns off the toolbar divider and sets a fixed toolbar title.
        setToolbarDividre(false);
        setToolbarTitleText("消息");
    }

    @Override
    protected void initData() {
        super.initData();
        // Requests the message once per initData; this screen has no refresh path.
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("id", getArguments().getString(AppDefs.ARG_ID));
        addSubscription(Api.toSubscribe(apiService.getSystemInfoDetail(map).map(new Api.HttpResultFunc<SystemInfoData>()),
                new BaseObserver(new SubscriberOnNextListener<SystemInfoData>() {
                    @Override
                    public void onNext(SystemInfoData data) {
                        UserInfoData.UserInfo user_info = data.getFrom_user();
                        GlideUtil.loadAvatar(getActivity(),
                                user_info.getAvatar_url(),
                                mAvatarIv);
                        // The tag is set only after a successful load. If the avatar is tapped
                        // before then, getTag returns null and the profile opens with a null id.
                        mAvatarIv.setTag(R.id.tag_key_2, user_info.getId());
                        mNameTv.setText(user_info.getRealname());
                        mTimeTv.setText(data.getCreated_date());
                        mContentTv.setText(data.getContent());

                        // Posted after the views are filled, so it goes out only for a
                        // successfully loaded message.
                        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_UPDATE_SYSTEM_INFO));

                    }
                })));
    }

    @OnClick(R.id.iv_avatar)
    public void onAvatarClick(View view) {
        // Reads the sender id that the load stored on the avatar.
        String userid = (String) view.getTag(R.id.tag_key_2);
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_ID, userid);
        UIDevice.showAdaptiveUI(getActivity(),
                UserDetailFragment.class.getName(),
                args);
    }
}
