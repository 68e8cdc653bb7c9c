/*
 * Builds the settings screen as a list of titled rows and turns a tap on a row into an action
 * chosen by the row's title text. The actions open other screens, clear the cache, fetch agreement
 * text, check for an upgrade, or log out. initViews must run before initData, because initData
 * fills the adapter that initViews creates. Logout and account cancellation share the same
 * teardown sequence, and cancellation runs it only after the server call succeeds.
 */
package com.bellenor.piaolian.ui.me;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.base.WebViewFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.DataCleanManager;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.MyDialog;
import com.tencent.bugly.beta.Beta;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UserAgreementData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.CommonUtil;
import com.bellenor.piaolian.util.Navigator;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the adapter's action listener, so every row tap arrives in onItemClick.
 */
public class SettingsFragment extends BaseFragment implements ItemAdapter.OnActionListener {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    public static final String TAG = SettingsFragment.class.getName();

    private ItemAdapter mItemAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("设置");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mItemAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mItemAdapter);
        mItemAdapter.setOnActionListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        List<ItemData> data = new ArrayList<>();
        // Falls back to the text 0K when the cache size cannot be computed, so the list is still
        // built if the size query throws.
        String totalSize = "0K";
        try {
            totalSize= DataCleanManager.getTotalCacheSize(getActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Row order here is the on-screen order, and each title must match a case in onItemClick
        // exactly, or tapping that row does nothing.
        data.add(new ItemData("修改密码", -1, true));
        data.add(new ItemData("清除缓存", -1, true,totalSize));
        data.add(new ItemData("用户协议", -1, false));
        data.add(new ItemData("隐私政策", -1, false));
        data.add(new ItemData("意见反馈", -1, false));
        data.add(new ItemData("版本更新",-1,false,"1.5"));
        data.add(new ItemData("退出登录", -1, true, "", false, R.color.color_main_1));
        data.add(new ItemData("注销账号", -1, true, "", false, R.color.color_main_1));
        // The whole list is replaced and all rows redrawn, which lets initData run again to
        // refresh the screen.
        mItemAdapter.setDataList(data);
        mItemAdapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(ItemData data) {
        // A switch on a String compares with equals, so a title that matches no case falls through
        // silently.
        switch (data.getTitle()){
            case "修改密码":
                UIDevice.showAdaptiveUI(getActivity(), ChangePassFragment.class.getName(), null);
                break;
            case "清除缓存":
                DataCleanManager.clearAllCache(getActivity());
                // Rebuilding the list reads the cache size again, so the row shows the size after
                // clearing.
                initData();
                break;
            case "用户协议":
                userAgreement(1);
                break;
            case "隐私政策":
                userAgreement(2);
                break;
            case "意见反馈":
                yijian();
                break;
            case "退出登录":
                exit();
                break;
            case "注销账号":
                zhuxiao();
                break;
            case "版本更新":
                // Hands the upgrade check to the Bugly Beta module; this screen shows no result of
                // its own.
                Beta.checkUpgrade(true,true);
                break;
        }
    }

    public void yijian(){
        UIDevice.showAdaptiveUI(getActivity(), YijianFragment.class.getName(), null);
    }

    /**
     * Fetches agreement text from the server and opens it in a web view screen; type 1 selects
     * register_agree, and any other value selects privacy_policy.
     */
    public void  userAgreement(final int type){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        map.put("name",type==1?"register_agree":"privacy_policy");
        // HttpResultFunc unwraps the response into UserAgreementData before onNext runs, and
        // addSubscription registers the request with the base fragment.
        addSubscription(Api.toSubscribe(service.userAgreement(map).map(new Api.HttpResultFunc<UserAgreementData>()), new BaseObserver<>(new SubscriberOnNextListener<UserAgreementData>() {
            @Override
            public void onNext(UserAgreementData data) {
                Bundle bundle = new Bundle();
                bundle.putString(AppDefs.ARG_TITLE, data.getTitle());
                bundle.putString(AppDefs.ARG_CONTENT, data.getContent());
                UIDevice.showAdaptiveUI(getActivity(), WebViewFragment.class.getName(), bundle);
            }
        })));
    }

    /**
     * Asks for confirmation before logging out; only the confirm button runs the teardown, and the
     * other button just closes the dialog.
     */
    private void exit(){
        final MyDialog myDialog =new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.setTitle("确定退出账号？");
        myDialog.setYesOnclickListener("退出", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Teardown order: leave the messaging session, wipe the stored user data and the
                // in-memory user cache, open the login screen while the activity is still
                // available, tell event bus subscribers about the logout, then finish the current
                // activity.
                RongIMClient.getInstance().logout();
                CommonUtil.clearUserDataWhenLogout();
                UserInfoManager.getInstance().clearData();
                Navigator.navigatorToLogin(getActivity());
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_LOGOUT));
                getActivity().finish();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("暂不退出", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    private void zhuxiao(){
        final MyDialog myDialog =new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.setTitle("确定注销账号？");
        myDialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // The dialog is closed first, and the account is cancelled only by the server
                // request in logoff.
                myDialog.dismiss();
                logoff();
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

    /**
     * Sends the cancellation request; nothing is cleared locally unless the server call succeeds
     * and onNext runs.
     */
    private void logoff(){
        ApiService service = Api.getInstance().getApiService();
        addSubscription(Api.toSubscribe(service.logoff().map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The toast says the request was submitted and the account is cancelled after
                // review. The same teardown as exit then runs, without a confirmation step.
                showToast("提交成功，审核后注销账号");
                RongIMClient.getInstance().logout();
                CommonUtil.clearUserDataWhenLogout();
                UserInfoManager.getInstance().clearData();
                Navigator.navigatorToLogin(getActivity());
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_LOGOUT));
                getActivity().finish();
            }
        })));
    }

}
