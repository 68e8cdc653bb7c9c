/*
 * Drives the app's home tab under Robolectric against a local Backend server, whose Store the
 * tests both read and change directly, for instance setting a user's shells or age and then
 * checking orders, gift records and bottles. Each test registers users through Backend, logs in
 * through AppTest's logIn, builds MainActivity into mMain and waits with waitFor for the app's
 * network answers. A screen that home starts is run by openFromHome, which stops home first, and
 * backToHome finishes that screen and resumes home; endMain tears home down after each test that
 * built it. The tests move main-looper time through pass in 100 ms steps, so debounced taps and
 * playback timers advance as the test chooses.
 */
package com.bellenor.piaolian;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;

import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.me.wallet.MyWalletFragment;
import com.bellenor.piaolian.ui.pingzi.PingziDetailFragment;
import com.bellenor.piaolian.ui.user.UserDetailFragment;
import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.util.AudioRecorder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zyyoona7.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the home tab against the replacement backend: bottles and their filters, opening,
 * the bottle detail with its gifts, sending a bottle, the recharge screen and the wallet.
 */
public class HomeTest extends AppTest {

    /** The main screen, kept here so a test can pause it under a screen it opens and resume it. */
    private ActivityController<MainActivity> mMain;
    /**
     * Root view of home, set by openBottleAsMan and openSend so a test can still read home's
     * balance or message after the screen it opened has closed.
     */
    private View mHome;
    /**
     * The store's own user object for the man logged in by openBottleAsMan; the test sets its
     * shell field before opening home and reads it afterwards to see what the backend charged.
     */
    private Store.User mMe;

    /**
     * Casts whatever view has this id to TextView and answers its text; an id missing under root
     * makes findViewById answer null and the call fail.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps a view as a user would, and lets a moment pass before the next tap: ButterKnife's
     * debouncing takes taps again only after the next frame.
     */
    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Each tap is followed by one 100 ms step of the main looper, enough for the app's debounce to
     * accept the next tap; two taps on the same view in a row, as in giveGift, rely on this.
     */
    private static void click(View view) {
        view.performClick();
        pass(100);
    }

    /** Lets time pass on the main thread, a frame's worth at a time, as on a device. */
    private static void pass(long millis) {
        // Runs the main looper in 100 ms steps until at least millis have passed, so a value that
        // is not a multiple of 100 rounds up: pass(150) runs two steps, 200 ms in all, and pass(0)
        // runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The owners of the bottles that home shows. */
    private static Set<String> owners(View home) {
        // A HashSet, so two bottles of one owner count once; the result says whose bottles are
        // shown, not how many.
        Set<String> owners = new HashSet<>();
        // Home has these six slots; a slot that is not shown is skipped, so only bottles on screen
        // count.
        for (int id : new int[] {R.id.iv_pingzi_1, R.id.iv_pingzi_2, R.id.iv_pingzi_3, R.id.iv_pingzi_4, R.id.iv_pingzi_5, R.id.iv_pingzi_6}) {
            if (home.findViewById(id).isShown()) {
                // Each shown slot carries its bottle's key in the store's bottles map as its tag;
                // the lookup turns that key into the owner's user id.
                owners.add(Backend.server().store().bottles.get(home.findViewById(id).getTag()).owner);
            }
        }
        return owners;
    }

    /**
     * Counts the shown slots among the same six, from 0 to 6; the filter test waits on this count
     * rather than on bottle contents.
     */
    private static int shownBottles(View home) {
        int[] ids = {R.id.iv_pingzi_1, R.id.iv_pingzi_2, R.id.iv_pingzi_3, R.id.iv_pingzi_4, R.id.iv_pingzi_5, R.id.iv_pingzi_6};
        int shown = 0;
        for (int id : ids) {
            if (home.findViewById(id).isShown()) {
                shown++;
            }
        }
        return shown;
    }

    /** Picks item in the wheel of the sheet shown last and confirms it. */
    private static void pick(int position) {
        // Takes the last dialog Robolectric recorded, so this must be called right after the tap
        // that opened the sheet and before anything opens another dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView<?>) sheet.findViewById(R.id.wheelview)).setSelectedItemPosition(position);
        // The confirm button is looked up in the dialog window's decor view, since the sheet's
        // views are not under home's root.
        click(sheet.getWindow().getDecorView(), R.id.tv_ok);
    }

    /**
     * JUnit makes a new instance for each test, so mMain is null unless this test built home; a
     * home the test already destroyed is skipped so destroy is not driven twice.
     */
    @After
    public void endMain() {
        if (mMain != null && !mMain.get().isDestroyed()) {
            // Goes through pause and stop before destroy, the order Android's lifecycle takes.
            mMain.pause().stop().destroy();
        }
    }

    /**
     * Builds MainActivity through create, start and resume, takes the root of the view holding the
     * bottle slots, and returns once the first slot shows a bottle; with no bottle on the backend
     * that wait would never see its condition met.
     */
    private View openHome() throws Exception {
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().findViewById(R.id.layout_pingzi).getRootView();
        waitFor("a bottle", () -> home.findViewById(R.id.iv_pingzi_1).isShown());
        return home;
    }

    /** Opens the screen home asked for, as the system does: home pauses under it until it closes. */
    private Activity openFromHome() throws Exception {
        // Home is paused and stopped before the next screen starts, as when the system covers it;
        // backToHome restarts it from this stopped state, so the two calls must pair up.
        mMain.pause().stop();
        return launchNext();
    }

    /**
     * Finishes the screen and brings home back through restart, start and resume; the tests then
     * wait for home to show the new balance and bottles.
     */
    private void backToHome(Activity screen) {
        screen.finish();
        mMain.restart().start().resume();
    }

    @Test
    public void aWomanOpensABottleFree() throws Exception {
        // register takes a mobile, a password and a gender, 0 for a woman and 1 for a man in these
        // tests, and answers the new user's token.
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        Backend.post(womanToken, "bottle/release", "text", "你好");
        logIn(0);
        View home = openHome();
        // The test waits for the earnings button, its sign that the user has loaded, before
        // tapping a bottle.
        waitFor("the user", () -> home.findViewById(R.id.tv_shouyi).isShown());
        click(home, R.id.iv_pingzi_1);
        assertFalse(home.findViewById(R.id.layout_charge_dialog).isShown());
        Activity detail = openFromHome();
        assertTrue(screen(detail) instanceof PingziDetailFragment);
        waitFor("the text", () -> "你好".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));
    }

    @Test
    public void aManConfirmsOnceIsChargedAndWithoutShellsIsSentToRecharge() throws Exception {
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        Backend.post(womanToken, "bottle/release", "text", "一");
        Backend.post(womanToken, "bottle/release", "text", "二");
        Backend.post(womanToken, "bottle/release", "text", "三");
        // logIn answers the mobile; the user looked up by it is the store's own object, so setting
        // shell here changes the backend's balance and later reads of me.shell see what the
        // backend charged.
        Store.User me = Backend.server().store().userByMobile(logIn(1));
        // Four shells pay for exactly two opens at 2 shells each: 4 to 2 to 0, after which the
        // third tap finds none left.
        me.shell = 4;
        View home = openHome();
        waitFor("the balance", () -> "4".equals(text(home, R.id.tv_shell)));

        // The first paid open asks first.
        click(home, R.id.iv_pingzi_1);
        // With shells on hand the first paid open shows the charge dialog, whose third line is the
        // button to go on.
        assertTrue(home.findViewById(R.id.layout_charge_dialog).isShown());
        assertEquals("继续查看", text(home, R.id.tv_shell_msg_3));
        click(home, R.id.tv_shell_msg_3);
        Activity detail = openFromHome();
        assertTrue(screen(detail) instanceof PingziDetailFragment);
        // The newest bottle, 三, sits in the first slot; once it is opened, 二 takes its place.
        waitFor("the text", () -> "三".equals(text(detail.getWindow().getDecorView(), R.id.tv_content)));
        assertEquals(2, me.shell);
        backToHome(detail);
        waitFor("the new balance", () -> "2".equals(text(home, R.id.tv_shell)));
        // After coming back, home reloads its bottles and the first slot is filled again by one
        // not yet opened.
        waitFor("the opened bottle gone", () -> home.findViewById(R.id.iv_pingzi_1).isShown());

        // Later ones open at once.
        click(home, R.id.iv_pingzi_1);
        // Having confirmed once, the next paid open goes straight to the detail screen.
        assertFalse(home.findViewById(R.id.layout_charge_dialog).isShown());
        Activity second = openFromHome();
        waitFor("the text", () -> "二".equals(text(second.getWindow().getDecorView(), R.id.tv_content)));
        assertEquals(0, me.shell);
        backToHome(second);
        waitFor("the new balance", () -> "0".equals(text(home, R.id.tv_shell)));
        waitFor("the opened bottle gone", () -> home.findViewById(R.id.iv_pingzi_1).isShown());

        // At 0 shells the same dialog's button becomes the recharge button and leads to the
        // recharge screen, and nothing is taken.
        click(home, R.id.iv_pingzi_1);
        assertEquals("立即充值", text(home, R.id.tv_shell_msg_3));
        click(home, R.id.tv_shell_msg_3);
        assertTrue(screen(openFromHome()) instanceof ChargeFragment);
        assertEquals(0, me.shell);
    }

    /**
     * Scans every order in the store; the list follows the orders map's iteration order, so the
     * test expecting two orders checks them as a set of values rather than by position.
     */
    private static List<Store.Order> orders(String userId) {
        List<Store.Order> orders = new ArrayList<>();
        for (Store.Order order : Backend.server().store().orders.values()) {
            if (order.userId.equals(userId)) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Gift records whose sender is fromId, in the order of the store's list.
     */
    private static List<Store.GiftRecord> gifts(String fromId) {
        List<Store.GiftRecord> gifts = new ArrayList<>();
        for (Store.GiftRecord gift : Backend.server().store().giftRecords) {
            if (gift.from.equals(fromId)) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /** Uploads bytes as a file the way the app does and answers its URL. */
    private static String upload(String token, String name, byte[] bytes) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name,
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().url("http://localhost:" + Backend.server().port() + "/common/upload")
                .header("token", token).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("content").get("url").getAsString();
        }
    }

    /** A man with these shells opens the newest bottle from home; answers its detail screen. */
    private Activity openBottleAsMan(int shells) throws Exception {
        mMe = Backend.server().store().userByMobile(logIn(1));
        mMe.shell = shells;
        mHome = openHome();
        waitFor("the balance", () -> String.valueOf(shells).equals(text(mHome, R.id.tv_shell)));
        click(mHome, R.id.iv_pingzi_1);
        click(mHome, R.id.tv_shell_msg_3);
        return openFromHome();
    }

    /** Taps the gift at index on the first page of the gift sheet: once to choose it, once to give it. */
    private static void giveGift(int index) {
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView page = (RecyclerView) ((ViewPager) sheet.findViewById(R.id.view_pager)).getChildAt(0);
        click(page.getChildAt(index), R.id.layout_bottom);
        click(page.getChildAt(index), R.id.layout_bottom);
    }

    @Test
    public void aGiftIsPaidWithShellsAndTooFewOpenThePaySheet() throws Exception {
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        // The store's tokens map links a token to its user id.
        String womanId = Backend.server().store().tokens.get(womanToken);
        Backend.post(womanToken, "bottle/release", "text", "送我礼物");
        Activity detail = openBottleAsMan(11);
        View screen = detail.getWindow().getDecorView();
        waitFor("the bottle", () -> "送我礼物".equals(text(screen, R.id.tv_content)));
        // Opening it cost 2 of the 11 shells, and the screens learn so.
        waitFor("the balance after opening", () -> "9".equals(text(mHome, R.id.tv_shell)));

        click(screen, R.id.layout_gift);
        waitFor("the gift sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The third gift is dearer than the 9 shells left, so instead of a gift record the pay
        // sheet opens, showing the balance and four packages.
        giveGift(2);
        View paySheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("9", text(paySheet, R.id.tv_shell_s));
        RecyclerView packages = paySheet.findViewById(R.id.recyclerView);
        assertEquals(4, packages.getAdapter().getItemCount());
        // Package 1 is 300 shells; paying with Alipay makes an unpaid order of type 1 and leaves
        // the balance and the gift records as they were, since nothing is credited until an order
        // is paid.
        click(packages.getChildAt(1));
        click(paySheet, R.id.tv_alipay);
        waitFor("the order", () -> orders(mMe.id).size() == 1);
        Store.Order order = orders(mMe.id).get(0);
        assertEquals(300, order.shell);
        assertEquals(1, order.type);
        assertFalse(order.paid);
        assertEquals(9, mMe.shell);
        assertTrue(gifts(mMe.id).isEmpty());

        click(screen, R.id.layout_gift);
        // Gift 1 costs 2 shells, which the 9 cover: the record goes to the woman and the balance
        // falls to 7.
        giveGift(1);
        waitFor("the gift", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(womanId, gifts(mMe.id).get(0).to);
        assertEquals(7, mMe.shell);
    }

    @Test
    public void theBottleDetailShowsPlaysAndReplies() throws Exception {
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        String womanId = Backend.server().store().tokens.get(womanToken);
        String voice = upload(womanToken, "clip.m4a", new byte[]{1, 2, 3, 4});
        String image = upload(womanToken, "a.png", new byte[]{5, 6});
        // images takes a comma-separated list, so the same URL given twice yields two items in the
        // detail's image list.
        Backend.post(womanToken, "bottle/release", "text", "听听我的声音", "voice_url", voice,
                "voice_duration", "3", "images", image + "," + image);
        Activity detail = openBottleAsMan(2);
        View screen = detail.getWindow().getDecorView();
        waitFor("the bottle", () -> "听听我的声音".equals(text(screen, R.id.tv_content)));
        // Before playing, the label shows the bottle's length with the ″ sign; while playing, the
        // same label counts seconds with s.
        assertEquals("3″", text(screen, R.id.tv_record_time));
        RecyclerView images = screen.findViewById(R.id.recyclerView);
        assertEquals(2, images.getAdapter().getItemCount());

        // Tapping the second image opens the big image viewer with that image's URL as its
        // argument.
        click(images.getChildAt(1));
        Activity viewer = launchNext();
        assertTrue(screen(viewer) instanceof BigImageViewerFragment);
        assertEquals(image, screen(viewer).getArguments().getString(AppDefs.ARG_URL));
        viewer.finish();

        // Playing is the device's part: Robolectric's player plays a clip of 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // pass(1500) lands between one and two seconds, so the label reads 1s whatever the exact
        // moment of its tick; 3500 ms in all is past the 3 s clip, so the label returns to the
        // bottle's length.
        click(screen, R.id.layout_record);
        waitFor("the clip to play", () -> "0s".equals(text(screen, R.id.tv_record_time)));
        pass(1500);
        assertEquals("1s", text(screen, R.id.tv_record_time));
        pass(2000);
        assertEquals("3″", text(screen, R.id.tv_record_time));

        // The reply goes to the bottle's owner: it is read back as the first entry of her own
        // records list.
        click(screen, R.id.layout_reply);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.ed_content)).setText("我听到了");
        click(sheet, R.id.tv_send);
        waitFor("the reply", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject record = Backend.post(womanToken, "v2/bottle/records").getAsJsonObject("content")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("我听到了", record.get("text").getAsString());

        // The name link on the detail screen leads to the owner's user page, with her id as its
        // argument.
        click(screen, R.id.tv_enter_user_detail);
        Activity page = launchNext();
        assertTrue(screen(page) instanceof UserDetailFragment);
        assertEquals(womanId, screen(page).getArguments().getString(AppDefs.ARG_ID));
    }

    @Test
    public void aClipThatDownloadsAfterTheDetailHasClosedIsNotPlayed() throws Exception {
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        // The file the download should produce is named after the URL's last segment inside the
        // app's temporary voice folder; the test waits for it to appear.
        String voice = upload(womanToken, "clip.m4a", new byte[]{1, 2, 3, 4});
        Backend.post(womanToken, "bottle/release", "text", "等我说完", "voice_url", voice, "voice_duration", "3");
        Activity detail = openBottleAsMan(2);
        View screen = detail.getWindow().getDecorView();
        waitFor("the bottle", () -> "等我说完".equals(text(screen, R.id.tv_content)));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File clip = new File(ApplicationDelegate.getTempVoiceFolder(), voice.substring(voice.lastIndexOf('/') + 1));

        // The backend answers nothing while its store is held, so the clip is still on its way
        // when the screen closes and its fragment goes.
        synchronized (Backend.server().store()) {
            // Inside the lock the tap starts the clip's download and the fragment is removed at
            // once with commitNow, so by the time the backend answers, the screen is gone.
            click(screen, R.id.layout_record);
            ((FragmentActivity) detail).getSupportFragmentManager().beginTransaction().remove(screen(detail)).commitNow();
        }
        // The file appearing shows the download has run; the sleep lets real time pass for what
        // follows it off the main thread, and pass runs 3 s of main-looper time, past the clip's
        // length. The test asserts nothing: it fails only if this throws.
        waitFor("the download", clip::exists);
        Thread.sleep(200);
        pass(3000);
    }

    @Test
    public void theRechargeScreenOrdersByAlipayAndWechatAndCreditsNothingUnpaid() throws Exception {
        Store.User me = Backend.server().store().userByMobile(logIn(1));
        me.shell = 5;
        // This test posts no bottles, so home is taken as the activity's decor view rather than
        // through openHome, which waits for a bottle.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().getWindow().getDecorView();
        waitFor("the balance", () -> "5".equals(text(home, R.id.tv_shell)));
        click(home, R.id.tv_charge);
        Activity charge = openFromHome();
        assertTrue(screen(charge) instanceof ChargeFragment);
        View screen = charge.getWindow().getDecorView();
        RecyclerView packages = screen.findViewById(R.id.recyclerView);
        // The packages load from the backend; four rows are expected, the third being 680 shells
        // for 68 yuan.
        waitFor("the packages", () -> packages.getChildCount() == 4);
        assertEquals("5", text(screen, R.id.tv_shell));
        assertEquals("680", text(packages.getChildAt(2), R.id.tv_title));
        assertEquals("68元", text(packages.getChildAt(2), R.id.tv_info));

        // One package chosen, then both pay buttons: each button makes its own unpaid order for
        // that package.
        click(packages.getChildAt(2));
        click(screen, R.id.tv_alipay);
        click(screen, R.id.tv_weixinpay);
        waitFor("two orders", () -> orders(me.id).size() == 2);
        int types = 0;
        for (Store.Order order : orders(me.id)) {
            assertEquals(680, order.shell);
            assertFalse(order.paid);
            // OR-ing the two types gives 3 when one is 1 and the other 2, the Alipay order being
            // type 1 as the gift test checks.
            types |= order.type;
        }
        assertEquals("an Alipay and a WeChat order", 3, types);
        // Unpaid orders add nothing to the balance, and the recharge screen stays open.
        assertEquals(5, me.shell);
        assertFalse(charge.isFinishing());
    }

    @Test
    public void aWomansEarningsOpenTheWallet() throws Exception {
        logIn(0);
        // Built without openHome, which would wait for a bottle this test does not post.
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().getWindow().getDecorView();
        waitFor("the earnings button", () -> home.findViewById(R.id.tv_shouyi).isShown());
        assertFalse(home.findViewById(R.id.layout_beike_2).isShown());
        click(home, R.id.tv_shouyi);
        assertTrue(screen(openFromHome()) instanceof MyWalletFragment);
    }

    private static void touch(View view, int action) {
        // A touch at (1, 1) with down and event time 0 and no meta state; idle then runs what the
        // main looper has queued without moving its clock, so the record sheet sees the press or
        // release at once.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Holds the record button for millis. The microphone is the device's part: Robolectric's
     * recorder writes nothing, so the test puts a clip of that length where the recorder writes.
     * Frames are paused so that the pulse shown while recording does not run the clock on by
     * itself: the test holds for just the given time. Answers the take's file.
     */
    private static File record(View sheet, int millis) throws Exception {
        ShadowChoreographer.setPaused(true);
        touch(sheet.findViewById(R.id.iv_action), MotionEvent.ACTION_DOWN);
        File take = new File(AudioRecorder.getInstance().getRecordAbsPath());
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(new byte[]{7, 7, 7});
        }
        // The key "the recording" matches the transform openSend installs, so the duration read
        // through the take's file descriptor is millis; record therefore needs openSend to have
        // run.
        ShadowMediaMetadataRetriever.addMetadata("the recording", MediaMetadataRetriever.METADATA_KEY_DURATION, millis + "");
        pass(millis);
        // The timer label shows whole seconds rounded down: 3000 ms reads 3″, 2000 reads 2″ and
        // 900 reads 0″.
        assertEquals(millis / 1000 + "″", text(sheet, R.id.tv_time));
        touch(sheet.findViewById(R.id.iv_action), MotionEvent.ACTION_UP);
        ShadowChoreographer.setPaused(false);
        return take;
    }

    /** Opens the send screen from home, ready to record. */
    private Activity openSend() throws Exception {
        // The camera, microphone and storage permissions are granted before MainActivity is built,
        // so the app finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The sheet reads a take's length through a file descriptor; each take is "the recording"
        // to Robolectric's metadata reader, and its player plays every clip for 3 s.
        DataSource.setFileDescriptorTransform((fd, offset) -> "the recording");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        mHome = mMain.get().getWindow().getDecorView();
        // iv_send on home starts the send screen; openFromHome stops home and launches it.
        click(mHome, R.id.iv_send);
        return openFromHome();
    }

    private static File picture(String name) throws Exception {
        // A 40 by 30 PNG in the cache dir; its width of 40 is how the sent bottle's small images
        // are told apart from the wider photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aBottleIsSentWithTextImagesAndARecordedClip() throws Exception {
        Store.User me = Backend.server().store().userByMobile(logIn(1));
        Activity send = openSend();
        View screen = send.getWindow().getDecorView();
        ((EditText) screen.findViewById(R.id.ed_content)).setText("海上的瓶子");

        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // The grid's first cell starts the picker as a GET_CONTENT request; the test answers it
        // with a multi-item ClipData, as a gallery would.
        click(grid.getChildAt(0));
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent();
        // A large photo first, then five small images.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo())));
        for (int i = 1; i < 6; i++) {
            picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture("p" + i + ".png"))));
        }
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, picked);
        // Six cells with a remove button on the first mean that the first cell is now a picked
        // image.
        waitFor("six images", () -> grid.getChildCount() == 6 && grid.getChildAt(0).findViewById(R.id.iv_remove).isShown());

        click(screen, R.id.layout_add_record);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Records 3 s; the sheet then offers playback, and playing the 3 s clip reads 1″ after 1.5
        // s and has ended after 3.5 s in all.
        File firstTake = record(sheet, 3000);
        assertEquals("点击播放", text(sheet, R.id.tv_info));
        click(sheet, R.id.iv_action);
        assertEquals("播放中，点击暂停", text(sheet, R.id.tv_info));
        pass(1500);
        assertEquals("1″", text(sheet, R.id.tv_time));
        pass(2000);
        assertEquals("点击播放", text(sheet, R.id.tv_info));
        // Deleting the take removes its file and returns the sheet to long-press-to-record; the
        // second take, of 2 s, is the one committed.
        click(sheet, R.id.tv_voice_delete);
        assertFalse(firstTake.exists());
        assertEquals("长按录音", text(sheet, R.id.tv_info));
        record(sheet, 2000);
        click(sheet, R.id.tv_commit);
        // On commit the send screen shows the clip's row with its length of 2″.
        assertTrue(screen.findViewById(R.id.layout_record).isShown());
        assertEquals("2″", text(screen, R.id.tv_record_time));

        // The toolbar's right text sends the bottle; the screen finishes once the send is done.
        click(screen, R.id.toolbar_right_tv);
        waitFor("the bottle sent", send::isFinishing);
        Store.Bottle bottle = null;
        // Keeps the last bottle of this man in the bottles map's iteration order.
        for (Store.Bottle b : Backend.server().store().bottles.values()) {
            bottle = b.owner.equals(me.id) ? b : bottle;
        }
        assertEquals("海上的瓶子", bottle.text);
        assertEquals(6, bottle.images.size());
        // The images keep the order they were picked in, though the photo's upload answers last.
        assertTrue(download(bottle.images.get(0)).getWidth() > 40);
        // Images 1 to 5 are the 40-pixel PNGs p1 to p5 in the order picked.
        for (int i = 1; i < 6; i++) {
            assertEquals(40, download(bottle.images.get(i)).getWidth());
        }
        assertTrue(bottle.voiceUrl.endsWith(".m4a"));
        assertEquals(2, bottle.voiceDuration);
        // Back on home, the sent message shows in tv_show_msg.
        backToHome(send);
        assertEquals("瓶子发送成功", text(mHome, R.id.tv_show_msg));
        assertTrue(mHome.findViewById(R.id.tv_show_msg).isShown());
    }

    @Test
    public void anEmptyBottleIsNotSentAndATakeUnderASecondIsDropped() throws Exception {
        // me identifies the man, so the end of the test can check that no bottle of his reached
        // the store.
        Store.User me = Backend.server().store().userByMobile(logIn(1));
        View screen = openSend().getWindow().getDecorView();
        click(screen, R.id.toolbar_right_tv);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.layout_add_record);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A 900 ms take reads 0″ and falls under a second: its file is deleted, the sheet resets
        // and offers no commit.
        File take = record(sheet, 900);
        assertFalse(take.exists());
        assertEquals("长按录音", text(sheet, R.id.tv_info));
        assertFalse(sheet.findViewById(R.id.tv_commit).isShown());
        for (Store.Bottle bottle : Backend.server().store().bottles.values()) {
            assertFalse(bottle.owner.equals(me.id));
        }
    }

    @Test
    public void homeShowsBottlesFiltersThemAndShowsTheBars() throws Exception {
        // Other tests leave bottles on the shared backend: these users are the only ones aged 57.
        String womanToken = Backend.register(Backend.newMobile(), "secret1", 0);
        String manToken = Backend.register(Backend.newMobile(), "secret1", 1);
        Backend.server().store().users.get(Backend.server().store().tokens.get(womanToken)).age = 57;
        Backend.server().store().users.get(Backend.server().store().tokens.get(manToken)).age = 57;
        // Seven bottles from her against six slots, so her bottles alone fill home.
        for (int i = 1; i <= 7; i++) {
            Backend.post(womanToken, "bottle/release", "text", "瓶子" + i);
        }
        // The newest bottle is from a woman of 18, whom the age filter leaves out.
        Backend.post(Backend.register(Backend.newMobile(), "secret1", 0), "bottle/release", "text", "十八岁的瓶子");
        String womanId = Backend.server().store().tokens.get(womanToken);
        String myId = Backend.server().store().userByMobile(logIn(1)).id;
        // Adding the man as a friend gives him a newest message whose text contains 添加.
        Backend.post(womanToken, "user/addFriend", "id", myId);

        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View home = mMain.get().getWindow().getDecorView();
        // Six bottles show before any filter is chosen.
        waitFor("six bottles", () -> shownBottles(home) == 6);
        waitFor("the notice", () -> home.findViewById(R.id.tv_notice).isShown());
        Store.Notice newest = null;
        // Takes the last notice in the notices map's iteration order as the newest, which home is
        // expected to show.
        for (Store.Notice notice : Backend.server().store().notices.values()) {
            newest = notice;
        }
        assertEquals(newest.content, text(home, R.id.tv_notice));
        waitFor("the newest message", () -> home.findViewById(R.id.layout_newest_msg).isShown());
        assertTrue(text(home, R.id.tv_newest_msg).contains("添加"));
        click(home, R.id.iv_pop_close_2);
        assertFalse(home.findViewById(R.id.layout_newest_msg).isShown());
        // Closing the popup marks the message read; the backend's newest-message call then answers
        // code 0, which the test takes as nothing unread.
        waitFor("the message read", () -> Backend.post(token(), "v2/user/getNewestMessage").get("code").getAsInt() == 0);

        click(home, R.id.layout_age);
        // The age wheel's positions start at 15, so position 57 - 15 = 42 picks 57; only this
        // test's two users are 57.
        pick(57 - 15);
        assertEquals("57岁", text(home, R.id.tv_age));
        // With 57 chosen, home shows six bottles, all of them hers; the 18-year-old's newer bottle
        // is filtered out.
        waitFor("her bottles alone", () -> shownBottles(home) == 6 && owners(home).equals(Collections.singleton(womanId)));
        click(home, R.id.layout_sex);
        // Position 1 of the sex wheel is 男; together with the age, no bottle matches until the man
        // releases one and home is refreshed.
        pick(1);
        assertEquals("男", text(home, R.id.tv_sex));
        waitFor("no bottles of men of 57", () -> shownBottles(home) == 0);
        Backend.post(manToken, "bottle/release", "text", "男人的瓶子");
        click(home, R.id.iv_refresh);
        waitFor("his bottle", () -> shownBottles(home) == 1);

        // The sex filter is kept for the next start; the age filter is not.
        mMain.pause().stop().destroy();
        mMain = Robolectric.buildActivity(MainActivity.class).setup();
        View again = mMain.get().getWindow().getDecorView();
        assertEquals("男", text(again, R.id.tv_sex));
        assertEquals("不限", text(again, R.id.tv_age));
        waitFor("men's bottles", () -> again.findViewById(R.id.iv_pingzi_1).isShown());
        // The first slot's tag finds the bottle in the store; it is the man's.
        Store.Bottle first = Backend.server().store().bottles.get(again.findViewById(R.id.iv_pingzi_1).getTag());
        assertEquals(Backend.server().store().tokens.get(manToken), first.owner);
    }
}
