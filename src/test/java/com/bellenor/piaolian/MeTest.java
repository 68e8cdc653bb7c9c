/*
 * Drives the me tab and the screens it opens under Robolectric against the same local Backend,
 * reading and setting fields of the store's user object to arrange balances and then checking what
 * the app saved. user logs in and keeps mobile and me; openMeTab starts MainActivity, taps the
 * fifth nav item and finds MeFragment's view among the container's child fragments; next waits for
 * the app to start a screen, launches it and answers that screen's fragment. Holding the store's
 * monitor keeps the backend from answering, which lets a test act while the app's requests wait.
 * List screens are checked through the rows a BaseListFragment has loaded and the rows its
 * RecyclerView has laid out.
 */
package com.bellenor.piaolian;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.Store;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.base.StackActivity;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.me.KefuFragment;
import com.bellenor.piaolian.ui.me.MeFragment;
import com.bellenor.piaolian.ui.me.wallet.TixianResultFragment;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and what it opens: profile, settings, customer service, shells and wallet. */
public class MeTest extends AppTest {

    /**
     * Mobile of the logged-in user; the app's default name is 用户 followed by this mobile from its
     * eighth character on.
     */
    private String mobile;
    /**
     * The store's own user object, so fields the test sets are what the backend answers, and
     * fields the app saves can be read back here.
     */
    private Store.User me;

    private Store store() {
        return Backend.server().store();
    }

    /**
     * Gender 0 is a woman, 1 a man.
     */
    private void user(int gender) throws Exception {
        mobile = logIn(gender);
        me = store().userByMobile(mobile);
    }

    /** Starts the app and shows the me tab once it shows the user. */
    private View meTab() throws Exception {
        View tab = openMeTab();
        // The tab counts as ready once its text includes the default name, which needs the user's
        // answer from the backend.
        waitFor("the user", () -> screenText(tab).contains("用户" + mobile.substring(7)));
        return tab;
    }

    /** Starts the app and opens the me tab. */
    private View openMeTab() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.nav_item_5).performClick();
        Fragment nav = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A one-element array lets the lambda hand back the view; the loop keeps the last
        // MeFragment that has a view.
        View[] tab = new View[1];
        waitFor("the me tab", () -> {
            for (Fragment fragment : nav.getChildFragmentManager().getFragments()) {
                if (fragment instanceof MeFragment && fragment.getView() != null) {
                    tab[0] = fragment.getView();
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** Waits for the screen the app asked for, starts it and answers its fragment. */
    private Fragment next() throws Exception {
        // Peeks without taking the intent, so launchNext still finds it.
        waitFor("a screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return screen(launchNext());
    }

    private Fragment open(View view, int id) throws Exception {
        click(view, id);
        return next();
    }

    /** Taps a view once the last tap has settled (bound views drop taps until then). */
    private static void click(View view, int id) throws Exception {
        idle();
        // The view is looked up by id at tap time; a missing id throws a NullPointerException.
        view.findViewById(id).performClick();
    }

    private static View row(Fragment list, String text) throws Exception {
        RecyclerView recycler = findRecycler(list.getView());
        View[] found = new View[1];
        // Searches only the recycler's laid-out children, so the row must be on screen; the first
        // child whose text contains text is answered.
        waitFor("the row " + text, () -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (screenText(recycler.getChildAt(i)).contains(text)) {
                    found[0] = recycler.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static RecyclerView findRecycler(View view) {
        View recycler = view.findViewById(R.id.pull_recycler_view);
        // Lists use pull_recycler_view, or else recyclerView; with neither, the cast passes null
        // through.
        return (RecyclerView) (recycler != null ? recycler : view.findViewById(R.id.recyclerView));
    }

    private static int rows(Fragment list) {
        // Counts loaded items in the fragment's data list, not laid-out rows, so it grows with
        // each page fetched; the fragment must be a BaseListFragment.
        return ((BaseListFragment<?>) list).mDataList.size();
    }

    private static void idle() throws Exception {
        // A condition that is true at once: the call returns after whatever waitFor does before
        // its first check, used here to let queued main-thread work run.
        waitFor("the main looper", () -> true);
    }

    private static void pick(int item) throws Exception {
        // Clicks the item at that position in the latest dialog, which must be an AlertDialog with
        // a list; the view passed is null and the id equals the position.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private static boolean noDialog() {
        // True when no dialog shown so far is still showing; with no dialogs at all it is also
        // true.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    private static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theMeTabShowsTheUserCountsCustomerServiceAndAgreement() throws Exception {
        user(0);
        View tab;
        // Everything in this block happens while the backend is held: the user's avatar, shells
        // and money are set and the tab is opened.
        synchronized (store()) {
            me.avatar = "uploads/me.png";
            me.shell = 7;
            me.money = new BigDecimal("3.50");
            // While the backend holds the user back, what needs the user does nothing.
            tab = openMeTab();
            // Avatar, layout_1 and layout_5 are tapped before the user has loaded; the null check
            // below shows that none of them started a screen.
            for (int id : new int[] {R.id.iv_avatar, R.id.layout_1, R.id.layout_5}) {
                click(tab, id);
            }
            idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        }
        waitFor("the user", () -> screenText(tab).contains("用户" + mobile.substring(7)));
        // Money is shown with two decimals and 元.
        assertEquals("3.50元", text(tab, R.id.tv_info_2));
        assertEquals("7", text(tab, R.id.tv_info_3));
        assertEquals("0条动态", text(tab, R.id.tv_info_1));

        Fragment viewer = open(tab, R.id.iv_avatar);
        assertTrue(viewer instanceof BigImageViewerFragment);
        // The viewer gets a full URL that ends in the stored relative avatar path.
        assertTrue(viewer.getArguments().getString(AppDefs.ARG_URL).endsWith("/uploads/me.png"));

        click(tab, R.id.layout_7);
        assertTrue(tab.findViewById(R.id.layout_kefu).isShown());
        // The customer-service panel fills its phone and WeChat from the configs once they arrive.
        waitFor("the configs", () -> "400-000-0000".equals(text(tab, R.id.tv_phone)));
        assertEquals("kefu_service", text(tab, R.id.tv_wx));
        click(tab, R.id.layout_call);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Calling opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
        click(tab, R.id.tv_close_kf);
        assertFalse(tab.findViewById(R.id.layout_kefu).isShown());

        // The first agreement link opens a page titled 用户协议 with the agreement text.
        Fragment page = open(tab, R.id.tv_xieyi_1);
        assertEquals("用户协议", page.getArguments().getString(AppDefs.ARG_TITLE));
        assertTrue(page.getArguments().getString(AppDefs.ARG_CONTENT).contains("注册即表示"));
    }

    @Test
    public void anEditedProfileIsSavedWithItsImagesAndShownOnTheMeTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 40 by 30 PNG that the picker results will point to.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        user(1);
        View tab = meTab();
        Fragment profile = open(tab, R.id.layout_4);
        View form = profile.getView();
        waitFor("the form", () -> text(form, R.id.tv_name).equals("用户" + mobile.substring(7)));

        // The avatar and the background (layout_camera) each start a picker for result; answering
        // with the PNG's URI makes the app upload it, and the test treats the upload as done once
        // no dialog is showing.
        for (int id : new int[] {R.id.iv_avatar, R.id.layout_camera}) {
            click(form, id);
            Activity activity = profile.getActivity();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            waitFor("the upload", MeTest::noDialog);
        }
        type(form, R.id.tv_name, "小海");
        type(form, R.id.ed_age, "25");
        type(form, R.id.tv_qianming, "看海的人");
        click(form, R.id.layout_sex);
        // Item 1 of the sex list is 女, which the store saves as gender 0, though the user started
        // as a man.
        pick(1);
        assertEquals("女", text(form, R.id.tv_sex));
        click(form, R.id.layout_city);
        // Two lists in turn: province 18, then city 2, giving 深圳市.
        pick(18);
        pick(2);
        assertEquals("深圳市", text(form, R.id.tv_address));
        // The save button is in the activity's toolbar, outside the fragment's view.
        click(profile.getActivity().getWindow().getDecorView(), R.id.toolbar_right_tv);
        waitFor("the save", profile.getActivity()::isFinishing);

        assertEquals("小海", me.realname);
        assertEquals(25, me.age);
        assertEquals(0, me.gender);
        assertEquals("深圳市", me.address);
        // Uploaded images are stored as paths starting with uploads/, not as full URLs.
        assertTrue(me.avatar.startsWith("uploads/"));
        assertTrue(me.background.startsWith("uploads/"));
        // The tab updates after the save without being reopened.
        waitFor("the new name on the me tab", () -> text(tab, R.id.tv_name).equals("小海")
                && text(tab, R.id.tv_user_des).equals("看海的人"));
    }

    @Test
    public void settingsChangeThePasswordAndSendFeedback() throws Exception {
        user(1);
        Fragment settings = open(meTab(), R.id.iv_settings);

        // Rows are found by their text; 修改密码 opens the password form as a new screen.
        row(settings, "修改密码").performClick();
        Fragment change = next();
        View form = change.getView();
        type(form, R.id.ed_old_pass, "secret1");
        type(form, R.id.ed_new_pass, "secret2");
        type(form, R.id.ed_repeat_pass, "secret2");
        click(form, R.id.tv_save);
        // Waits both for the store's password to change and for the form to close.
        waitFor("the new password", () -> "secret2".equals(me.password) && change.getActivity().isFinishing());
        // After the change, the saved password in MMKV is emptied.
        assertEquals("", MMKV.defaultMMKV().decodeString(AppDefs.MMKV_PASS));
        // Logging in with the new password answers code 1 from the backend.
        assertEquals(1, Backend.post(null, "user/login", "account", mobile, "password", "secret2").get("code").getAsInt());

        row(settings, "意见反馈").performClick();
        Fragment feedback = next();
        type(feedback.getView(), R.id.ed_content, "希望多一些礼物");
        click(feedback.getView(), R.id.btn_confirm);
        waitFor("the feedback", feedback.getActivity()::isFinishing);
        // The newest feedback is the store's last list entry, a map holding user_id and content.
        Map<String, String> sent = store().feedbacks.get(store().feedbacks.size() - 1);
        assertEquals(me.id, sent.get("user_id"));
        assertEquals("希望多一些礼物", sent.get("content"));
    }

    @Test
    public void settingsClearTheCacheAndOpenThePrivacyPolicy() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 KB of zeros, so the cache size reads in KB.
            out.write(new byte[300 * 1024]);
        }
        user(1);
        Fragment settings = open(meTab(), R.id.iv_settings);
        View cache = row(settings, "清除缓存");
        assertTrue(text(cache, R.id.tv_info).endsWith("KB"));
        cache.performClick();
        // Once cleared, the size reads 0K and the file is gone.
        waitFor("the size to drop", () -> text(row(settings, "清除缓存"), R.id.tv_info).equals("0K"));
        assertFalse(cached.exists());

        // next() takes the first screen started after these taps, so the title check also shows
        // that 版本更新 started none.
        row(settings, "版本更新").performClick();
        row(settings, "隐私政策").performClick();
        Fragment page = next();
        assertEquals("隐私政策", page.getArguments().getString(AppDefs.ARG_TITLE));
    }

    @Test
    public void customerServiceShowsTheWechatAndPhoneFromTheConfigs() throws Exception {
        logIn(1);
        MainActivity main = launch(MainActivity.class, null);
        // showAdaptiveUI with KefuFragment starts it as a screen of its own, which next launches.
        UIDevice.showAdaptiveUI(main, KefuFragment.class.getName(), null);
        View kefu = next().getView();
        waitFor("the configs", () -> text(kefu, R.id.tv_wx).equals("kefu_service")
                && text(kefu, R.id.tv_phone).equals("400-000-0000"));
    }

    @Test
    public void myShellsShowTheBalanceAndPagedRechargeLogsAndOpenRecharge() throws Exception {
        user(1);
        String token = token();
        // Twelve recharges of 60 shells each, all orders of type 1.
        for (int i = 0; i < 12; i++) {
            Backend.post(token, "user/recharge", "shell", "60", "type", "1");
        }
        synchronized (store()) {
            // Under the lock, every order of this user is marked paid, while |= leaves other
            // users' orders as they were; the balance is set to match, 12 × 60 = 720.
            for (Store.Order order : store().orders.values()) {
                order.paid |= order.userId.equals(me.id);
            }
            me.shell = 720;
        }
        Fragment shells = open(meTab(), R.id.layout_3);
        View header = shells.getView();
        // A page holds ten rows; scrolling to the tenth row loads the second page, bringing the
        // total to 12.
        waitFor("the first page", () -> rows(shells) == 10);
        assertEquals("720", text(header, R.id.tv_shell));
        RecyclerView list = findRecycler(header);
        list.scrollToPosition(9);
        waitFor("the second page", () -> rows(shells) == 12);
        // A 60-shell Alipay recharge shows as ¥6, ten shells to the yuan, as with the recharge
        // screen's 680 for 68 yuan.
        assertTrue(screenText(row(shells, "支付宝充值")).contains("¥6"));

        click(header, R.id.tv_charge);
        Intent charge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The recharge screen is a StackActivity whose primary fragment class is passed as an
        // extra.
        assertEquals(ChargeFragment.class.getName(), charge.getStringExtra(StackActivity.EXTRA_PRIMARY_FRAGMENT_CLAZZ));
    }

    @Test
    public void aWithdrawalIsCappedShowsItsFeeAndLowersTheBalance() throws Exception {
        user(0);
        synchronized (store()) {
            me.money = new BigDecimal("10.00");
        }
        Fragment wallet = open(meTab(), R.id.layout_2);
        waitFor("the balance", () -> text(wallet.getView(), R.id.tv_money).equals("10.00"));

        View form;
        // While the backend holds the configs back, the amount is typed; its fee shows once they come.
        synchronized (store()) {
            // Inside the lock the withdrawal form opens and shows the balance, but the configs
            // that set the fee are not answered yet.
            form = open(wallet.getView(), R.id.tv_tixian).getView();
            waitFor("the balance", () -> text(form, R.id.tv_info_2).equals("¥10.00"));
            // The amount field rewrites a lone . as 0.; an amount over the balance is refused with
            // a toast and the field goes back to its previous text.
            type(form, R.id.tv_money, ".");
            assertEquals("0.", text(form, R.id.tv_money));
            type(form, R.id.tv_money, "20");
            assertEquals("输入金额不能超过余额", ShadowToast.getTextOfLatestToast());
            assertEquals("0.", text(form, R.id.tv_money));
            type(form, R.id.tv_money, "5");
        }
        // Once the configs come, 5 yuan shows a fee of ¥0.5, a tenth of the amount.
        waitFor("the fee", () -> text(form, R.id.tv_info_3).equals("¥0.5"));
        type(form, R.id.tv_ali_name, "王小海");
        type(form, R.id.tv_ali_account, "xiaohai@example.com");
        click(form, R.id.tv_ok);

        Fragment result = next();
        assertTrue(result instanceof TixianResultFragment);
        // The balance falls by the amount alone, 10.00 - 5.00 = 5.00, while the 0.50 fee shows on
        // the record.
        assertEquals(new BigDecimal("5.00"), me.money);
        waitFor("the lower balance", () -> text(wallet.getView(), R.id.tv_money).equals("5.00"));

        Fragment records = open(wallet.getView(), R.id.layout_2);
        // The record lists the amount, the fee with two decimals and the status 审核中.
        View record = row(records, "¥5.00");
        assertEquals("手续费 ¥0.50", text(record, R.id.tv_fee));
        assertEquals("审核中", text(record, R.id.tv_status));
    }

    @Test
    public void profitRecordsAreDeletedInEditModeWhichThenEnds() throws Exception {
        user(0);
        View tab = meTab();
        String payerMobile = Backend.newMobile();
        String payer = Backend.register(payerMobile, "secret1", 1);
        String giftId = null;
        // The payer gets 10 shells; the loop keeps the last gift priced 2 in iteration order, so
        // three gifts cost 6.
        synchronized (store()) {
            store().userByMobile(payerMobile).shell = 10;
            for (Store.Gift gift : store().gifts.values()) {
                if (gift.price == 2) {
                    giftId = gift.id;
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            // Each gift makes a profit record for the woman.
            Backend.post(payer, "gift/give", "id", giftId, "user_id", me.id);
        }
        Fragment wallet = open(tab, R.id.layout_2);
        Fragment profits = open(wallet.getView(), R.id.layout_1);
        // 送给你棒棒糖 is the text of a profit record for this gift.
        View first = row(profits, "送给你棒棒糖");
        waitFor("three records", () -> rows(profits) == 3);
        View screen = profits.getView();
        CheckBox all = screen.findViewById(R.id.cb_all);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.pull_recycler_swipe_refresh);

        // A long press enters edit mode: checkboxes and delete show, and pull-to-refresh is turned
        // off.
        first.performLongClick();
        waitFor("edit mode", () -> first.findViewById(R.id.checkbox).isShown());
        assertTrue(screen.findViewById(R.id.tv_del).isShown());
        assertFalse(refresh.isEnabled());
        // In edit mode a tap selects the row.
        first.performClick();
        click(screen, R.id.tv_del);
        waitFor("two records", () -> rows(profits) == 2);
        assertEquals(2, profitLogsOf(me.id));
        // Deleting ends edit mode, which turns refresh back on.
        assertTrue(refresh.isEnabled());

        View next = row(profits, "送给你棒棒糖");
        next.performLongClick();
        waitFor("edit mode", () -> next.findViewById(R.id.checkbox).isShown());
        // Select-all then delete removes every record; afterwards the select-all box is unchecked
        // and delete is hidden again.
        all.performClick();
        click(screen, R.id.tv_del);
        waitFor("no records", () -> profitLogsOf(me.id) == 0 && rows(profits) == 0);
        assertFalse(all.isChecked());
        assertTrue(refresh.isEnabled());
        assertFalse(screen.findViewById(R.id.tv_del).isShown());
    }

    private int profitLogsOf(String userId) {
        // Counted under the store's lock, so the backend does not change profitLogs while it is
        // read.
        synchronized (store()) {
            int count = 0;
            for (Store.ProfitLog log : store().profitLogs.values()) {
                count += log.userId.equals(userId) ? 1 : 0;
            }
            return count;
        }
    }
}
