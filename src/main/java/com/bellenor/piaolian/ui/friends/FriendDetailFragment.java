/*
 * Shows one friend's avatar, name and remark from the fragment arguments, and offers chat,
 * profile, remark editing, deletion and gift sending from the base class. Remark changes come back
 * as an EVENT_SET_REMARK event. A gift-success event sends a chat message and opens the
 * conversation. ARG_ID is the friend's user id, used for chat, profile and deletion, while
 * ARG_REMARK_ID is passed on for the remark request.
 */
package com.bellenor.piaolian.ui.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.MyDialog;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.ui.message.ConversationActivity;
import com.bellenor.piaolian.ui.message.RongyunUtil;
import com.bellenor.piaolian.ui.pingzi.BaseSendGiftFragment;
import com.bellenor.piaolian.ui.user.UserDetailFragment;
import com.bellenor.piaolian.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 好友详情
 */
public class FriendDetailFragment extends BaseSendGiftFragment implements IEventBus {
    ImageView mAvatarIv;
    TextView mNameTv;
    TextView mRemarkTv;
    /**
     * Holds the remark shown on screen, with "无" standing for no remark.
     */
    String mRemark="";

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        GlideUtil.loadAvatar(getActivity(), getArguments().getString(AppDefs.ARG_DATA), mAvatarIv);
        mNameTv.setText(getArguments().getString(AppDefs.ARG_DATA_1));
        mRemark = getArguments().getString(AppDefs.ARG_DATA_2);
        // A missing or empty remark argument shows the placeholder.
        if (TextUtils.isEmpty(mRemark)) {
            mRemark = "无";
        }
        mRemarkTv.setText("昵称：" + mRemark);
    }

    /**
     * 聊天
     */
    public void liaotian(View view) {
        // mUserInfo is the current user and comes from the base class. When both users have gender
        // 0, chat is refused before any flag is touched.
        if (mUserInfo.getGender()==0 && getArguments().getInt(AppDefs.ARG_GENDER)==0){
            showToast("女性用户之间暂时无法聊天");
            return;
        }

        // The first-chat flag defaults to true when absent. The cost notice therefore appears
        // once, then the flag is stored as false. The gift branch in onEvent shares this flag.
        boolean firstTime = MMKV.defaultMMKV().decodeBool(AppDefs.MMKV_FITST_TIME_LIAOTIAN, true);
        if (firstTime) {
            showToast("每条聊天消息将消耗一个贝壳");
            MMKV.defaultMMKV().encode(AppDefs.MMKV_FITST_TIME_LIAOTIAN, false);
        }
        Navigator.navigatorToServices(getActivity(), getArguments().getString(AppDefs.ARG_ID),
                getArguments().getString(AppDefs.ARG_DATA_1));
    }

    /**
     * Overrides the base gift check with the same gender rule as liaotian. It returns false after
     * a toast, otherwise true.
     */
    @Override
    public boolean canSendGift() {
        if (mUserInfo.getGender()==0 && getArguments().getInt(AppDefs.ARG_GENDER)==0){
            showToast("女性用户之间暂时无法送礼物");
            return false;
        }
        return true;
    }

    /**
     * 个人主页
     */
    public void gotoUserPage(View view) {
        Bundle data = new Bundle();
        data.putString(AppDefs.ARG_ID, getArguments().getString(AppDefs.ARG_ID));
        UIDevice.showAdaptiveUI(getActivity(), UserDetailFragment.class.getName(), data);
    }

    public void gotoEditRemark(View view) {
        Bundle data = new Bundle();
        // The placeholder is turned back into an empty string. The remark id, not the user id,
        // goes out under ARG_ID, and EditRemarkFragment sends it as the request id.
        data.putString(AppDefs.ARG_DATA, TextUtils.equals(mRemark, "无") ? "" : mRemark);
        data.putString(AppDefs.ARG_ID, getArguments().getString(AppDefs.ARG_REMARK_ID));
        UIDevice.showAdaptiveUI(getActivity(), EditRemarkFragment.class.getName(), data);
    }

    /**
     * 删除联系人
     */
    public void showDeleteDialog(View view) {
        final MyDialog myDialog = new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.setTitle("删除好友");
        myDialog.setMessage("你确定删除好友吗?");
        myDialog.setRightTextBg(R.drawable.bg_red_solid_r_20);
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                // The delete request starts before the dialog is dismissed. Cancelling only
                // dismisses it.
                deleteFriend(getUserId());
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {

            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    public void deleteFriend(String userId){
        // A null or empty id stops here without a request.
        if (TextUtils.isEmpty(userId))
            return;

        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("id", userId);
        addSubscription(Api.toSubscribe(apiService.delFriend(map).map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                showToast("删除好友成功");
                // The event carries no object, and this screen then closes its activity.
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_DELETE_FRIENDS));
                getActivity().finish();
            }
        })));
    }

    /**
     * Returns the friend's user id, which the delete dialog and the gift branch use.
     */
    @Override
    public String getUserId() {
        return getArguments().getString(AppDefs.ARG_ID);
    }

    @Override
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event == null)
            return;
        if (event.getAction() == ActionEvent.EVENT_SET_REMARK) {
            // 设置备注名
            mRemark = (String) event.getObject();
            if (TextUtils.isEmpty(mRemark)) {
                mRemark = "无";
            }
            mRemarkTv.setText("昵称：" + mRemark);
        }else if (event.getAction()==ActionEvent.EVENT_SEND_GIFT_SUCCESS && isResumed()) {
            // After a successful gift this shows the same once-only notice as liaotian, sends a
            // chat message about the gift, then opens the chat. Only the screen in front sent it.
            boolean firstTime = MMKV.defaultMMKV().decodeBool(AppDefs.MMKV_FITST_TIME_LIAOTIAN, true);
            if (firstTime) {
                showToast("每条聊天消息将消耗一个贝壳");
                MMKV.defaultMMKV().encode(AppDefs.MMKV_FITST_TIME_LIAOTIAN, false);
            }
            // The message joins the current user's real name and the friend's display name, and is
            // sent to this friend before the chat opens.
            RongyunUtil.sendMessage(getUserId(), mUserInfo.getRealname()+"成功送达"+getArguments().getString(AppDefs.ARG_DATA_1)+"礼物");
            ConversationActivity.sShowXing=true;
            Navigator.navigatorToServices(getActivity(), getUserId(),
                    getArguments().getString(AppDefs.ARG_DATA_1));
        } else {
            // Any other action, including a gift success while this screen is not resumed, goes to
            // the base handler.
            super.onEvent(event);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_friend_detail;
    }
}
