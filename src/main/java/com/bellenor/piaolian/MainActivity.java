/*
 * Routes the app at launch and reacts to app-wide events for as long as the tab host lives.
 * initViews reads the stored token from MMKV; when the token is present it puts NavFragment into
 * main_container once and connects the chat client. onEvent, reached through the event bus,
 * handles plain logout, an expired session and the beike_buzu action.
 */
package com.bellenor.piaolian;

import android.text.TextUtils;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseActivity;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.message.RongyunUtil;
import com.bellenor.piaolian.util.CommonUtil;
import com.bellenor.piaolian.util.Navigator;
import com.tencent.mmkv.MMKV;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: without a stored token it hands over to the login screen; with one it shows the
 * tabs (NavFragment).
 */
public class MainActivity extends BaseActivity implements IEventBus {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // A missing or empty token both count as logged out; the return keeps the tab host from
        // being built for a screen that is already finishing.
        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString(AppDefs.MMKV_TOKEN))) {
            Navigator.navigatorToLogin(this);
            finish();
            return;
        }
        // After a recreation the restored NavFragment is already in the container, so adding
        // another here would stack two tab hosts.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new NavFragment()).commit();
        }
        // Runs only once a token exists.
        RongyunUtil.connect();
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Plain logout only closes this screen; the expired-session branch below also clears the
        // chat login, stored user data and the in-memory user.
        if (event.getAction() == ActionEvent.EVENT_LOGOUT) {
            finish();
        } else if (event.getAction() == ActionEvent.EVENT_SESSION_EXPIRED) {
            // Several requests may fail with 401 at once; the first one logs out.
            if (!isFinishing()) {
                RongIMClient.getInstance().logout();
                CommonUtil.clearUserDataWhenLogout();
                UserInfoManager.getInstance().clearData();
                Navigator.navigatorToLogin(this);
                finish();
            }
        } else if (event.getAction() == ActionEvent.EVENT_BEIKE_BUZU) {
            // Opens ChargeFragment by class name with no arguments.
            UIDevice.showAdaptiveUI(this, ChargeFragment.class.getName(), null);
        }
    }
}
