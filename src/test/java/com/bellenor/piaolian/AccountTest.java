/*
 * Robolectric tests that drive the account screens: phone login, registration with an SMS code,
 * password reset, QQ and WeChat sign-in with phone binding, logging out and cancelling the
 * account. Each test taps and types into real views, idles the main looper and waits on
 * conditions. It then checks both the UI and the backend's store of users, tokens and SMS codes,
 * plus the token and password the app saved in MMKV. The helpers chain together: loginScreen
 * starts MainActivity and takes the login screen it opens, a flow runs on that screen, and
 * mainAfter waits for the screen to finish and takes the tabs that follow.
 */
package com.bellenor.piaolian;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.piaolian.ui.home.HomeFragment;
import com.bellenor.piaolian.ui.login.LoginFragment;
import com.bellenor.piaolian.ui.login.RegisterFragment;
import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.WebViewFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mmkv.MMKV;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Idling runs only the main-thread messages the click has queued so far; results that arrive
     * later are awaited with waitFor in the tests.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idling here: text watchers run inside setText, which is why the login button's enabled
     * state can be checked straight after typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the app without an account and answers the login screen it opens. */
    private Activity loginScreen() throws Exception {
        launch(MainActivity.class, null);
        Activity login = launchNext();
        // The check is on the fragment that screen() reports, because several screens share their
        // activity type.
        assertTrue(screen(login) instanceof LoginFragment);
        return login;
    }

    /** Waits for the screen to hand over to the tabs, and answers them. */
    private MainActivity mainAfter(Activity screen) throws Exception {
        // The tabs must be open and still running once the previous screen has finished.
        waitFor("the screen to close", screen::isFinishing);
        Activity main = launchNext();
        assertTrue(main instanceof MainActivity);
        assertFalse(main.isFinishing());
        return (MainActivity) main;
    }

    /** Requests an SMS code on a register or reset screen and types it in. */
    private void enterSmsCode(Activity screen, String mobile, String event) throws Exception {
        type(screen, R.id.ed_phone, mobile);
        click(screen, R.id.tv_get_sms_code);
        final TextView button = screen.findViewById(R.id.tv_get_sms_code);
        // The button disables itself when the countdown starts, and its label then shows the full
        // 180 seconds.
        waitFor("the countdown", () -> !button.isEnabled());
        assertEquals("180秒后重新获取", button.getText().toString());
        // The code is read from the backend's store for this mobile and event, so no real SMS is
        // needed; register passes "register" and the reset test passes "mobile_login".
        type(screen, R.id.ed_sms_code, Backend.server().store().smsCode(mobile, event));
    }

    /** Fills in the register screen with a new mobile number, a password and the given gender. */
    private void register(Activity screen, String mobile, int genderButton) throws Exception {
        enterSmsCode(screen, mobile, "register");
        click(screen, R.id.btn_next);
        // Next is handled asynchronously, so the passwords can only be typed once layout_2 is
        // shown.
        waitFor("the password step", () -> screen.findViewById(R.id.layout_2).isShown());
        type(screen, R.id.ed_pass_1, "secret1");
        type(screen, R.id.ed_pass_2, "secret1");
        click(screen, genderButton);
        click(screen, R.id.btn_next_2);
    }

    @Test
    public void registerWithAPhoneNumberLogsInOnTheHomeTab() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity register = launchNext();
        String mobile = Backend.newMobile();
        register(register, mobile, R.id.ra_female);

        MainActivity main = mainAfter(register);
        // Registering closes the login screen as well as the register screen.
        assertTrue(login.isFinishing());
        Fragment nav = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The tabs fragment in main_container holds the home fragment as its first child.
        assertTrue(nav.getChildFragmentManager().getFragments().get(0) instanceof HomeFragment);
        // ra_female was chosen, and the server stored gender 0 for it.
        assertEquals(0, Backend.server().store().userByMobile(mobile).gender);
        assertTrue(Backend.server().store().tokens.containsKey(token()));
        // Registering by phone leaves the saved password (MMKV_PASS) empty.
        assertEquals("", MMKV.defaultMMKV().decodeString(AppDefs.MMKV_PASS));
    }

    @Test
    public void theRegisterScreenLinksOpenTheAgreementAndThePrivacyPolicy() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity register = launchNext();
        TextView xieyi = register.findViewById(R.id.tv_xieyi);
        Spanned text = (Spanned) xieyi.getText();
        String[] titles = {"用户协议", "隐私政策"};
        for (String title : titles) {
            ClickableSpan link = null;
            // Finds the clickable span whose text is the title in 《》 brackets; if several match,
            // the last one wins.
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("《" + title + "》")) {
                    link = span;
                }
            }
            assertNotNull(title, link);
            // The span is clicked directly, because a click on the TextView would not pick a span.
            link.onClick(xieyi);
            waitFor(title, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity page = launchNext();
            assertTrue(screen(page) instanceof WebViewFragment);
            assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void aSecondCodeRequestCountsDownAgain() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity register = launchNext();
        String mobile = Backend.newMobile();
        enterSmsCode(register, mobile, "register");
        TextView button = register.findViewById(R.id.tv_get_sms_code);
        // 190 seconds of looper time cover the whole 180-second countdown, after which the button
        // is enabled again with its "获取验证码" label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // A second request for the same number starts a new countdown: 60 seconds later, well
        // under 180, the button is still disabled.
        enterSmsCode(register, mobile, "register");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(button.isEnabled());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String mobile = Backend.newMobile();
        // Creates the account on the server with password secret1 and gender 1, so the test can
        // start at the login screen.
        Backend.register(mobile, "secret1", 1);
        Activity login = loginScreen();
        EditText password = login.findViewById(R.id.ed_pass);

        // The login button stays disabled until both the phone and the password fields hold text.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.ed_phone, mobile);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.ed_pass, "wrong1");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // iv_see_yn switches the password field between masked and plain text on each click.
        click(login, R.id.iv_see_yn);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.iv_see_yn);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(login, R.id.btn_login);
        // A wrong password brings the server's "账号或密码错误" toast, keeps the login screen open and
        // saves no token.
        waitFor("the server's message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(token() == null || token().isEmpty());

        type(login, R.id.ed_pass, "secret1");
        click(login, R.id.btn_login);
        mainAfter(login);
        assertTrue(Backend.server().store().tokens.containsKey(token()));
        assertEquals("", MMKV.defaultMMKV().decodeString(AppDefs.MMKV_PASS));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsIn() throws Exception {
        String mobile = Backend.newMobile();
        Backend.register(mobile, "secret1", 1);
        Activity login = loginScreen();
        click(login, R.id.tv_forget_pass);
        Activity reset = launchNext();

        // The reset screen's code is looked up under the "mobile_login" event.
        enterSmsCode(reset, mobile, "mobile_login");
        click(reset, R.id.btn_next);
        waitFor("the new password step", () -> reset.findViewById(R.id.layout_2).isShown());
        type(reset, R.id.ed_pass_1, "newpass2");
        type(reset, R.id.ed_pass_2, "newpass2");
        click(reset, R.id.btn_confirm);
        // Confirming closes the reset screen and returns to the login screen, which is still open,
        // and the new password then logs in there.
        waitFor("the reset screen to close", reset::isFinishing);

        assertFalse(login.isFinishing());
        type(login, R.id.ed_phone, mobile);
        type(login, R.id.ed_pass, "newpass2");
        click(login, R.id.btn_login);
        mainAfter(login);
    }

    @Test
    public void qqSignInBindsAPhoneOnceThenLogsIn() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.iv_qq);
        waitFor("the bind screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity bind = launchNext();
        // An unbound QQ sign-in opens RegisterFragment as a bind screen, with the agreement line
        // tv_xieyi hidden.
        assertTrue(screen(bind) instanceof RegisterFragment);
        assertFalse(bind.findViewById(R.id.tv_xieyi).isShown());
        String mobile = Backend.newMobile();
        register(bind, mobile, R.id.ra_male);
        mainAfter(bind);

        // Clearing the saved token brings back the login screen; the second QQ sign-in then goes
        // straight to the tabs, and its token maps to the bound user's id.
        MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, "");
        login = loginScreen();
        click(login, R.id.iv_qq);
        mainAfter(login);
        assertEquals(Backend.server().store().userByMobile(mobile).id, Backend.server().store().tokens.get(token()));
    }

    /** Sends the app the sign-in answer that WeChat sends after the user allows it. */
    private Activity weChatAnswers(String code) throws Exception {
        // Builds the message the WeChat app sends: the SendAuth response goes into a bundle
        // together with the token key, and it is sent from a context that reports com.tencent.mm
        // as its package, so the app's callback activity starts as if WeChat had answered.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        args.launchMode = 1;
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // launchNext returns the callback activity that the message started.
        return launchNext();
    }

    @Test
    public void weChatSignInBindsAPhoneOnceThenLogsIn() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.iv_wechat);
        Activity entry = weChatAnswers("wxcode1");
        // The callback activity finishes at once, and the bind screen is started after it.
        assertTrue(entry.isFinishing());
        waitFor("the bind screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity bind = launchNext();
        assertTrue(screen(bind) instanceof RegisterFragment);
        String mobile = Backend.newMobile();
        register(bind, mobile, R.id.ra_male);
        mainAfter(bind);

        MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, "");
        login = loginScreen();
        click(login, R.id.iv_wechat);
        // Sending wxcode1 again signs in the same WeChat user, whose bound phone account receives
        // the token.
        weChatAnswers("wxcode1");
        mainAfter(login);
        assertEquals(Backend.server().store().userByMobile(mobile).id, Backend.server().store().tokens.get(token()));
    }

    /** Opens Settings from the me tab and confirms the row's dialog; answers the tabs. */
    private MainActivity confirmInSettings(String row) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // nav_item_5 is the me tab, and its iv_settings opens Settings.
        click(main, R.id.nav_item_5);
        click(main, R.id.iv_settings);
        final Activity settings = launchNext();
        final RecyclerView list = settings.findViewById(R.id.recyclerView);
        // The Settings rows fill in asynchronously, so the test waits until the row's text is on
        // screen.
        waitFor(row, () -> screenText(list).contains(row));
        // Clicks every laid-out row whose tv_title equals row; only rows that are laid out can be
        // found this way.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
            }
        }
        // Presses the yes button of the dialog that the row opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
        waitFor("settings to close", settings::isFinishing);
        return main;
    }

    private void assertOnTheLoginScreen(MainActivity main) throws Exception {
        // Logging out and cancelling both finish the tabs, set the saved token to an empty string
        // and open the login screen.
        waitFor("the tabs to close", main::isFinishing);
        assertEquals("", token());
        assertTrue(screen(launchNext()) instanceof LoginFragment);
    }

    @Test
    public void logOutEndsOnTheLoginScreen() throws Exception {
        // logIn returns the mobile number of the account it logged in.
        String mobile = logIn(1);
        assertOnTheLoginScreen(confirmInSettings("退出登录"));
        // Logging out leaves the account active on the server.
        assertFalse(Backend.server().store().userByMobile(mobile).cancelled);
    }

    @Test
    public void cancelTheAccountEndsItOnTheServer() throws Exception {
        String mobile = logIn(1);
        String token = token();
        assertOnTheLoginScreen(confirmInSettings("注销账号"));
        assertTrue(Backend.server().store().userByMobile(mobile).cancelled);
        // Cancelling removes the token on the server, and a password login for the cancelled
        // number now returns code 0.
        assertFalse(Backend.server().store().tokens.containsKey(token));
        assertEquals(0, Backend.post(null, "user/login", "account", mobile, "password", "secret1").get("code").getAsInt());
    }
}
