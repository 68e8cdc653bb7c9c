/*
 * Drives the home screen where the user filters, fetches and opens bottles, and where the shell
 * balance, a scrolling notice and the newest message are shown. Age and gender filters are picked
 * in bottom sheets and both feed getData, whose bottle ids are spread over six image slots.
 * Tapping a slot either opens the detail screen directly or goes through a shell-cost dialog,
 * depending on the user's gender and balance against the config value. User data arrives through
 * onNext while subscribed to UserInfoManager (from initData to onDestroyView), and a Handler
 * re-polls the notice list every 150 seconds between onResume and onPause.
 */
package com.bellenor.piaolian.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.UIDevice;
import com.tencent.mmkv.MMKV;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;
import com.bellenor.piaolian.entity.HomeBottleData;
import com.bellenor.piaolian.entity.HomeNewestMsgData;
import com.bellenor.piaolian.entity.NoticeInfoData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.me.wallet.MyWalletFragment;
import com.bellenor.piaolian.ui.pingzi.PingziDetailFragment;
import com.bellenor.piaolian.ui.pingzi.SendPingziFragment;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements OnApiResultListener<UserInfoData>, IEventBus {
    private BottomSheetDialog mDialog;
    private BottomSheetDialog mSexDialog;
    /**
     * Self-rescheduling poll: each MSG_STAR_TIMER fetches the notice list and queues the next one
     * 150000 ms (2.5 minutes) later, so the loop runs until onPause removes the pending message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_STAR_TIMER) {
                getSystemInfoList();
                mHandler.sendEmptyMessageDelayed(MSG_STAR_TIMER, 150000);
            }
        }
    };
    public static final int MSG_STAR_TIMER = 200;
    public static final String TAG = HomeFragment.class.getName();
    /**
     * Last notice text shown; getSystemInfoList compares against it so an unchanged notice does
     * not restart the marquee.
     */
    private String mNoticeContent = "";
    /**
     * 0 means no age filter; otherwise a value from 16 to 60 picked in the age wheel.
     */
    private int mAge = 0;
    /**
     * Filter gender: -1 means no filter, 1 male, 0 female; persisted in MMKV so it survives
     * restarts.
     */
    private int mGender = -1;
    private UserInfoData.UserInfo mUserInfo;
    TextView mAgeTv;
    TextView mSexTv;
    TextView mMsgTv;
    TextView mNoticeTv;
    TextView mShellTv;
    ImageView mPingzi1Iv;
    ImageView mPingzi2Iv;
    ImageView mPingzi3Iv;
    ImageView mPingzi4Iv;
    ImageView mPingzi5Iv;
    ImageView mPingzi6Iv;
    View mPingziLayout;
    TextView mNewestMsgTv;
    TextView mNewestMsgTimeTv;
    View mLayoutNewestMsg;
    View mShellDialog;
    TextView mShellMsg1Tv;
    TextView mShellMsg2Tv;
    TextView mShellMsg3Tv;
    TextView mShouyiTv;
    View mBeikeLayout;
    /**
     * The six bottle image slots in display order; updateBottleViews fills them by index.
     */
    private List<View> mPingziViews = new ArrayList<>();
    /**
     * Static flag derived in onNext from the user's gender (0 gives true), readable by other
     * classes.
     */
    public static boolean isGirl = false;
    /**
     * Set once from the first user record so the push alias is registered only one time per
     * fragment instance.
     */
    private String mUser_id;
    /**
     * Last bottle slot tapped; openPingziDetail hides it after the bottle is opened.
     */
    private View mClickView;
    /**
     * Static, so config loaded by one instance stays visible to others; showShellDialog does
     * nothing while it is still null.
     */
    public static ConfigsData mConfigsData;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        enableStatusBarTransparent();
        // Clearing first keeps the list at exactly six entries if initViews runs again for a new
        // view.
        mPingziViews.clear();
        mPingziViews.add(mPingzi1Iv);
        mPingziViews.add(mPingzi2Iv);
        mPingziViews.add(mPingzi3Iv);
        mPingziViews.add(mPingzi4Iv);
        mPingziViews.add(mPingzi5Iv);
        mPingziViews.add(mPingzi6Iv);
        // Restores the saved gender filter; the label mapping matches the values written by
        // showSexDialog.
        mGender = MMKV.defaultMMKV().decodeInt(AppDefs.MMKV_HOME_FILTER_SEX,-1);
        if(mGender == -1){
            mSexTv.setText("不限");
        }else if(mGender == 1){
            mSexTv.setText("男");
        }else {
            mSexTv.setText("女");
        }
    }


    @Override
    protected void initData() {
        super.initData();
        getData();
        getConfigsData();

        getNewestMessage();
        // Registers for user data; the matching unsubscribe is in onDestroyView.
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the notice immediately, then the delayed message below starts the 150 s polling
        // loop one second later.
        getSystemInfoList();
        UserInfoManager.getInstance().updateData();
        mHandler.sendEmptyMessageDelayed(MSG_STAR_TIMER, 1000);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the polling loop while the screen is not visible.
        mHandler.removeMessages(MSG_STAR_TIMER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    public void showAgeDialog() {
        mDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_home_age_bottom_sheet, null);
        mDialog.setContentView(view);
        // The sheet's parent container is made transparent so the layout's own background shows;
        // any failure here only skips the styling.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(v);
            }
        });

        final WheelView wheelView = view.findViewById(R.id.wheelview);
        List<String> ageItems = new ArrayList<>();
        ageItems.add("不限");
        // Builds 46 entries: "不限" at position 0 followed by ages 16 through 60.
        for (int i = 16; i <= 60; i++) {
            ageItems.add(String.valueOf(i));
        }
        wheelView.setData(ageItems);
        //设置字体大小为16sp
        wheelView.setTextSize(16f, true);
        //设置选中的条目字体颜色
        wheelView.setSelectedItemTextColor(getResources().getColor(R.color.color333));
        //设置未选中的条目字体颜色为灰色
        wheelView.setNormalItemTextColor(getResources().getColor(R.color.color999));
        //设置滑动轮的条目可见数量为5
        wheelView.setVisibleItems(5);
        //设置 item 间距
        wheelView.setLineSpacing(16, true);
        wheelView.setCurved(false);
        //设置分割线的高度为1dp
        wheelView.setDividerHeight(1, true);
        //设置分割线的颜色
        wheelView.setDividerColor(getResources().getColor(R.color.list_divider_color_2));
        //显示分割线
        wheelView.setShowDivider(true);
        // The wheel always opens on "不限", not on the currently applied age.
        wheelView.setSelectedItemPosition(0);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog(v);
                String s = (String) wheelView.getSelectedItemData();
                // "不限" maps back to mAge 0, which getData sends as an empty age; any other entry
                // is a number, e.g. "25" sets mAge 25 and the label "25岁".
                if (TextUtils.equals("不限", s)) {
                    mAgeTv.setText("不限");
                    mAge = 0;
                } else {
                    mAge = Integer.valueOf(s);
                    mAgeTv.setText(mAge + "岁");
                }
                // Reloads bottles with the new filter right after the choice.
                getData();
            }
        });
        mDialog.show();
    }

    public void hideDialog(View v) {
        if (mDialog != null && mDialog.isShowing()) {
            // Dismiss follows hide so the dialog is both hidden and released.
            mDialog.hide();
            mDialog.dismiss();
        }

    }

    public void showSexDialog() {
        mSexDialog = new BottomSheetDialog(getActivity());
        // Reuses the age sheet layout; only the title and the wheel items differ.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_home_age_bottom_sheet, null);
        mSexDialog.setContentView(view);
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSexDialog(v);
            }
        });
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText("性别");
       final WheelView wheelView = view.findViewById(R.id.wheelview);
        List<String> sexItems = new ArrayList<>();
        sexItems.add("不限");
        sexItems.add("男");
        sexItems.add("女");
        wheelView.setData(sexItems);
        //设置字体大小为16sp
        wheelView.setTextSize(16f, true);
        //设置选中的条目字体颜色
        wheelView.setSelectedItemTextColor(getResources().getColor(R.color.color333));
        //设置未选中的条目字体颜色为灰色
        wheelView.setNormalItemTextColor(getResources().getColor(R.color.color999));
        //设置滑动轮的条目可见数量为5
        wheelView.setVisibleItems(5);
        //设置 item 间距
        wheelView.setLineSpacing(16, true);
        wheelView.setCurved(false);
        //设置分割线的高度为1dp
        wheelView.setDividerHeight(1, true);
        //设置分割线的颜色
        wheelView.setDividerColor(getResources().getColor(R.color.list_divider_color_2));
        //显示分割线
        wheelView.setShowDivider(true);
        // Positions the wheel on the current filter: gender 1 picks "男" at 1, gender 0 picks "女"
        // at 2, and -1 stays on "不限" at 0.
        int selectPos = 0;
        if(mGender == 1){
            selectPos = 1;
        }else if(mGender == 0){
            selectPos = 2;
        }
        wheelView.setSelectedItemPosition(selectPos);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSexDialog(v);
                String s = (String) wheelView.getSelectedItemData();
                mSexTv.setText(s);
                // Anything other than "不限" or "男" is treated as female (0); the result is saved
                // before bottles are reloaded.
                if (TextUtils.equals(s, "不限")) {
                    mGender = -1;
                } else if (TextUtils.equals(s,"男")){
                    mGender = 1;
                }else {
                    mGender = 0;
                }
                MMKV.defaultMMKV().encode(AppDefs.MMKV_HOME_FILTER_SEX,mGender);
                getData();
            }
        });
        mSexDialog.show();
    }

    public void hideSexDialog(View v) {
        if (mSexDialog != null && mSexDialog.isShowing()) {
            mSexDialog.hide();
            mSexDialog.dismiss();
        }

    }

    public void onChargeClick() {
        gotoCharge();
    }

    private void gotoCharge() {
        UIDevice.showAdaptiveUI(getActivity(), ChargeFragment.class.getName(), null);
    }


    public void onSendClick() {
        UIDevice.showAdaptiveUI(getActivity(), SendPingziFragment.class.getName(), null);
    }

    /**
     * Ignored until user data has arrived. Users with gender 0 open bottles without a shell check,
     * others go through the shell dialog; the bottle id comes from the slot's tag set in
     * updateBottleViews.
     */
    public void onPingziClick(View view) {
        if (mUserInfo != null) {
            mClickView = view;
            if(mUserInfo.getGender() == 0) {
                String id = (String) view.getTag();
                openPingziDetail(id);
            }else {
                String id = (String) view.getTag();
                showShellDialog(id);
            }
        }
    }

    private void showShellDialog(String id) {
        // Both the user record and config must be loaded, otherwise the tap has no effect.
        if(mUserInfo !=null && mConfigsData != null) {
           String need = mConfigsData.getSee_bottle_shell();
           double yuer = Double.valueOf(mUserInfo.getShell());
           // Balance and price are strings parsed as doubles; e.g. balance "5" and price "3"
           // passes, so the bottle opens (after a one-time confirmation), while price "10" shows
           // the recharge prompt.
           if(yuer >= Double.valueOf(mConfigsData.getSee_bottle_shell())){
              // The confirmation appears only the first time; the flag is cleared as soon as it is
              // shown, so later taps with enough shells open the bottle directly.
              boolean isOpen =  MMKV.defaultMMKV().decodeBool(AppDefs.MMKV_FITST_TIME_OPEN_PINGZI,true);
              if(isOpen) {
                  mShellMsg1Tv.setText("消耗"+need+"贝壳");
                  mShellMsg2Tv.setText("查看瓶子需消耗" + need + "个贝壳, 赶快查看TA的悄悄话吧");
                  mShellMsg3Tv.setText("继续查看");
                  // The bottle id rides on the action button so onShellMsg3Click can open it after
                  // the dialog.
                  mShellMsg3Tv.setTag(id);
                  mShellDialog.setVisibility(View.VISIBLE);
                  MMKV.defaultMMKV().encode(AppDefs.MMKV_FITST_TIME_OPEN_PINGZI,false);
              }else {
                  openPingziDetail(id);
              }
           }else {
               mShellMsg1Tv.setText("贝壳数为"+mUserInfo.getShell());
               mShellMsg2Tv.setText("查看瓶子需消耗" + need + "个贝壳, 请购买贝壳后查看瓶子内容");
               mShellMsg3Tv.setText("立即充值");
               mShellMsg3Tv.setTag(id);
               mShellDialog.setVisibility(View.VISIBLE);
           }
        }
    }

    public void shellDialogClose() {
        mShellDialog.setVisibility(View.GONE);
    }

    public void onRefreshClick() {
        getData();
    }

    private void refreshBottle() {
        getData();
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        // No age filter is sent as an empty string rather than leaving the key out, while an unset
        // gender omits the key entirely.
        if (mAge == 0) {
            cgHashMap.put("age", "");
        } else {
            cgHashMap.put("age", mAge);
        }
        if(mGender != -1){
            cgHashMap.put("gender", mGender);
        }
        // The bottle request is registered through addSubscription, and the result goes to
        // updateBottleViews.
        addSubscription(Api.toSubscribe(apiService.getBottle(cgHashMap).map(new Api.HttpResultFunc<HomeBottleData>()),
                new BaseObserver<>(new SubscriberOnNextListener<HomeBottleData>() {
                            @Override
                            public void onNext(HomeBottleData mHomeBottleData) {
                                updateBottleViews(mHomeBottleData);

                            }
                        }
                )));
    }

    private void updateBottleViews(HomeBottleData homeBottleData) {
        List<String> ids = homeBottleData.getIds();
        // An empty or missing id list hides all slots and shows "暂无新瓶子" for 2 seconds; the null
        // check in the runnable covers a view that has gone away in the meantime.
        if (ids == null || ids.isEmpty()) {
            mPingziLayout.setVisibility(View.GONE);
            mMsgTv.setText("暂无新瓶子");
            mMsgTv.setVisibility(View.VISIBLE);
            mMsgTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMsgTv != null)
                        mMsgTv.setVisibility(View.GONE);
                }
            }, 2000);
        } else {
            mPingziLayout.setVisibility(View.VISIBLE);
            int i = 0;
            // Each id claims the slot at the same index and is stored as its tag; e.g. three ids
            // fill slots 0–2 and the second loop makes slots 3–5 invisible.
            for (; i < ids.size(); i++) {
                View view = mPingziViews.get(i);
                view.setTag(ids.get(i));
                mPingziViews.get(i).setVisibility(View.VISIBLE);
            }
            // hide the remaining bottle slots
            for(; i<mPingziViews.size();i++) {
                  // INVISIBLE rather than GONE keeps the empty slots' space so the filled bottles
                  // stay in place.
                  mPingziViews.get(i).setVisibility(View.INVISIBLE);
            }
           }
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        // Called with each user update while subscribed; it keeps the latest record for the
        // bottle-tap and shell checks.
        mUserInfo = userInfoData.getUser_info();
        if (mUser_id == null) {
            mUser_id = mUserInfo.getUser_id();
            // Registers the push alias with sequence number 1 for the first user id seen.
            JPushInterface.setAlias(getActivity(), 1, mUser_id);
            Log.e("Mian", "getUserInfoById: " + mUser_id);
        }
        isGirl = mUserInfo.getGender() == 0 ? true : false;
        if (mShellTv != null) {
            // Shows the shell balance; the null check skips it when the view is not bound.
            mShellTv.setText("" + userInfoData.getUser_info().getShell());
        }
        // Gender 0 sees the earnings entry instead of the shell balance area; other genders see
        // the shell area.
        if (mUserInfo.getGender() == 0) {
            mShouyiTv.setVisibility(View.VISIBLE);
            mBeikeLayout.setVisibility(View.GONE);
        } else {
            mBeikeLayout.setVisibility(View.VISIBLE);
            mShouyiTv.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event != null) {
            // A sent bottle shows a 2-second confirmation and reloads the bottles; the update
            // action only reloads.
            if (event.getAction() == ActionEvent.EVENT_SEND_BOTTLE_SUCCESS) {
                mMsgTv.setText("瓶子发送成功");
                mMsgTv.setVisibility(View.VISIBLE);
                mMsgTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgTv != null)
                            mMsgTv.setVisibility(View.GONE);
                    }
                }, 2000);
                refreshBottle();
            }else if(event.getAction() == ActionEvent.EVENT_UPDATE_HOME_BOTTLE){
                refreshBottle();
            }
        }
    }

    public void onShellMsg3Click(View v) {
        mShellDialog.setVisibility(View.GONE);
        TextView tv = (TextView) v;
        // The button's label decides the action: "立即充值" is set only on the low-balance path, so
        // any other label means the confirmed open of the tagged bottle.
        if (TextUtils.equals(tv.getText(), "立即充值")) {
            UIDevice.showAdaptiveUI(getActivity(), ChargeFragment.class.getName(), null);
        } else {
            String id = (String) v.getTag();
            openPingziDetail(id);
        }
    }

    private void getConfigsData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        addSubscription(Api.toSubscribe(apiService.getCommonCOnfig(cgHashMap).map(new Api.HttpResultFunc<ConfigsData>()),
                new BaseObserver<>(new SubscriberOnNextListener<ConfigsData>() {
                            @Override
                            public void onNext(ConfigsData configsData) {
                                // Stored statically for showShellDialog's price and balance
                                // checks.
                                mConfigsData = configsData;
                            }
                        }
                )));
    }

    private void openPingziDetail(String id) {
        if (mClickView != null) {
            // Hides the opened bottle's slot so it cannot be tapped again until the next bottle
            // reload.
            mClickView.setVisibility(View.INVISIBLE);
        }
        // The detail screen posts a user info update once the server has charged for the open, so
        // the shell balance is refreshed after a bottle is opened.
        Bundle bundle = new Bundle();
        bundle.putString(AppDefs.ARG_ID, id);
        UIDevice.showAdaptiveUI(getActivity(), PingziDetailFragment.class.getName(), bundle);
    }

    private void getSystemInfoList() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        addSubscription(Api.toSubscribe(apiService.getNoticeList(cgHashMap),
                new BaseObserver<>(new SubscriberOnNextListener<BaseResult<BaseListResult<NoticeInfoData>>>() {
                    @Override
                    public void onNext(BaseResult<BaseListResult<NoticeInfoData>> mNoticeInfoData) {
                        // A reply that arrives after the view is gone is dropped.
                        if (mNoticeTv == null) return;
                        if (mNoticeInfoData.getCode() == 1) {
                            List<NoticeInfoData> systemInfoList = mNoticeInfoData.getContent().getList();
                            if (systemInfoList != null && !systemInfoList.isEmpty()) {
                                // Only the first notice is shown, and the marquee is set up only
                                // when its text changes from the last one shown.
                                if (!TextUtils.equals(mNoticeContent, systemInfoList.get(0).getContent())) {
                                    mNoticeContent = systemInfoList.get(0).getContent();
                                    mNoticeTv.setVisibility(View.VISIBLE);
                                    mNoticeTv.setText(mNoticeContent);
                                    mNoticeTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    // The marquee scrolls only while the TextView is selected; a
                                    // repeat limit of -1 keeps it scrolling forever.
                                    mNoticeTv.setSelected(true);
                                    mNoticeTv.setFocusable(true);
                                    mNoticeTv.setFocusableInTouchMode(true);
                                    mNoticeTv.setSingleLine(true);
                                    mNoticeTv.setMarqueeRepeatLimit(-1);
                                }
                            } else {
                                // An empty notice list hides the bar, but mNoticeContent keeps the
                                // old text, so the same notice returning later is not shown again.
                                mNoticeTv.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success code surfaces the server message as a toast.
                            showToast(mNoticeInfoData.getMsg());
                        }
                        dismissProgressDialog();
                    }
                }
                )
        ));
    }

    public void onShouyiClick(View view) {
        UIDevice.showAdaptiveUI(getActivity(), MyWalletFragment.class.getName(), null);
    }

    private void getNewestMessage() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        addSubscription(Api.toSubscribe(apiService.getNewestMessage(cgHashMap),
                new BaseObserver<>(new SubscriberOnNextListener<BaseResult<HomeNewestMsgData>>() {
                    @Override
                    public void onNext(BaseResult<HomeNewestMsgData> mNewestMsgData) {
                        // Only a success code shows the banner; the message id is kept in the text
                        // view's tag for onNewestCloseClick.
                        if (mNewestMsgData.getCode() == 1) {
                            mLayoutNewestMsg.setVisibility(View.VISIBLE);
                            mNewestMsgTimeTv.setText(mNewestMsgData.getContent().getCreated_at());
                            mNewestMsgTv.setText(mNewestMsgData.getContent().getContent());
                            mNewestMsgTv.setTag(mNewestMsgData.getContent().getId());
                        }
                    }
                }
                )
        ));

    }

    public void onNewestCloseClick(View view) {
        // The banner is hidden at once, then the tagged message id is reported as read; the reply
        // is ignored.
        mLayoutNewestMsg.setVisibility(View.GONE);
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        cgHashMap.put("id", (String) mNewestMsgTv.getTag());
        addSubscription(Api.toSubscribe(apiService.setReadMessage(cgHashMap).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }
                }
                )
        ));
    }
}
