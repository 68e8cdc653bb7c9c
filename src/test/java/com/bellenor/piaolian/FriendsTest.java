/*
 * Drives the app end to end under Robolectric against a backend whose store the tests read and
 * change directly. Each test logs in, seeds users, friendships, gifts or posts through Backend
 * calls, opens screens by tapping views, and then checks both what the screen shows and what the
 * store recorded. Private helpers find views by walking the view tree, read the shown tab from the
 * navigation fragment's child manager, and pick gift tiles from whichever showing dialog holds a
 * ViewPager. Tests that bulk-edit the shared store do so while holding its monitor, and they
 * restore it in a finally block.
 */
package com.bellenor.piaolian;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.piaolian.ui.friends.FriendDetailFragment;
import com.bellenor.piaolian.ui.home.ChargeFragment;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.ui.message.ConversationActivity;
import com.bellenor.piaolian.ui.user.UserDetailFragment;
import com.bellenor.piaolian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.Store;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends tab, friend detail, user page, report, gift wall and chat, run from the app's start.
 */
public class FriendsTest extends AppTest {

    /**
     * Looks up the store's user record by mobile. Tests read and write fields such as shell and
     * isPublicGift on it directly, so a change needs no request.
     */
    private static backend.Store.User user(String mobile) {
        return Backend.server().store().userByMobile(mobile);
    }

    /** A new user of the gender who adds the user with the mobile as a friend; answers their mobile. */
    private static String newFriend(String ofMobile, int gender) throws Exception {
        String mobile = Backend.newMobile();
        // Registering returns the new user's token, which authorizes the addFriend request that
        // names the given user's id.
        Backend.post(Backend.register(mobile, "secret1", gender), "user/addFriend", "id", user(ofMobile).id);
        return mobile;
    }

    private static String name(String mobile) {
        // Builds the default name the tests expect: the prefix followed by the mobile from its
        // eighth character on. For example, an eleven-digit mobile ending in 1234 gives the suffix
        // 1234.
        return "用户" + mobile.substring(7);
    }

    private static String text(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, pre-order search that returns the first view, root included, for which the
     * predicate holds, or null if none does. The loop condition stops at once when root is not a
     * ViewGroup, so a leaf is only tested itself.
     */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View root, String text) {
        // Matches on the whole text, so a TextView whose text merely contains the string is
        // skipped. A miss returns null, and a following performClick then throws.
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    private Fragment tab(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        // The fragment in main_container hosts each tab as a child fragment, so tabs are looked up
        // in its child manager rather than the activity's.
        Fragment nav = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        Fragment[] shown = new Fragment[1];
        // Polls the child fragments and keeps the last one that is not hidden and has a view. The
        // wait ends only once that view is actually shown, and the one-element array lets the
        // lambda hand the result out.
        waitFor("the tab", () -> {
            for (Fragment tab : nav.getChildFragmentManager().getFragments()) {
                if (!tab.isHidden() && tab.getView() != null) {
                    shown[0] = tab;
                }
            }
            return shown[0] != null && shown[0].getView().isShown();
        });
        return shown[0];
    }

    private static RecyclerView rows(Fragment list) {
        // Every list screen used here keeps its rows in a RecyclerView with this id.
        return list.getView().findViewById(R.id.pull_recycler_view);
    }

    /** Waits for the app to ask for a new screen and starts it. */
    private Activity next() throws Exception {
        // Peeking leaves the intent queued, so launchNext still finds it once the start has been
        // asked for.
        waitFor("a new screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return launchNext();
    }

    /** Opens the friends tab and the detail of its only friend. */
    private Activity friendDetail(Fragment friends) throws Exception {
        RecyclerView list = rows(friends);
        // Requires exactly one row before tapping that row's item layout. Unlike next, it calls
        // launchNext without first waiting for a queued start.
        waitFor("the friend", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        return launchNext();
    }

    private static void confirm() {
        // Taps the yes button of the most recently created dialog. Callers open a confirmation
        // just before, so the latest dialog is that one.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
    }

    /** Picks the named gift on the open gift sheet with one tap and sends it with a second. */
    private static void sendGift(String gift) throws Exception {
        View[] tile = new View[1];
        // Scans every dialog shown so far and takes a match only from one still showing with a
        // filled ViewPager. It looks on the pager's first child for a direct child of a
        // RecyclerView whose text contains the gift name, so a gift on a later page is never
        // found.
        waitFor("the gift sheet", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ViewPager pager = dialog.isShowing() ? dialog.findViewById(R.id.view_pager) : null;
                if (pager != null && pager.getChildCount() > 0) {
                    tile[0] = find(pager.getChildAt(0), v -> v.getParent() instanceof RecyclerView && screenText(v).contains(gift));
                }
            }
            return tile[0] != null;
        });
        // The first tap chooses the tile and the second sends it. The trivial wait after each tap
        // lets a frame pass so the next click is taken.
        for (int tap = 0; tap < 2; tap++) {
            tile[0].findViewById(R.id.layout_bottom).performClick();
            waitFor("the tap", () -> true);
        }
    }

    /** The tile at slot on page of the gift sheet shown last, once it is laid out. */
    private static View tile(int page, int slot) throws Exception {
        ViewPager[] pager = new ViewPager[1];
        waitFor("the gift pages", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Keeps the last showing dialog that has a view_pager and otherwise keeps the
                // earlier pick, so a cancelled sheet is passed over once a new one shows.
                pager[0] = dialog.isShowing() && dialog.findViewById(R.id.view_pager) != null ? dialog.findViewById(R.id.view_pager) : pager[0];
            }
            // Both the page count and the row count on that page are checked, since ViewPager
            // creates pages lazily and RecyclerView lays out its children later. The cast assumes
            // each page is a RecyclerView.
            return pager[0] != null && pager[0].getChildCount() > page && ((RecyclerView) pager[0].getChildAt(page)).getChildCount() > slot;
        });
        return ((RecyclerView) pager[0].getChildAt(page)).getChildAt(slot);
    }

    /** Opens the friends tab once it shows the one friend and the user's info has come. */
    private Fragment friendsTabWithOneFriend() throws Exception {
        Fragment friends = tab(launch(MainActivity.class, null), R.id.nav_item_4);
        RecyclerView list = rows(friends);
        // Both the current user's info and a single row must be present before the caller taps a
        // row's gift button.
        waitFor("my info", () -> UserInfoManager.getInstance().getUserInfoData() != null);
        waitFor("the friend", () -> list.getChildCount() == 1);
        return friends;
    }

    /** Taps the view and lets the frame pass, after which ButterKnife takes taps again. */
    private static void tap(View view) throws Exception {
        view.performClick();
        waitFor("the tap", () -> true);
    }

    private static boolean chosen(View tile) {
        // A tile counts as chosen exactly when its tv_send view is visible.
        return tile.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aGiftInTheSameSlotOnTheNextPageIsOnlyChosenByTheFirstTap() throws Exception {
        String me = logIn(1);
        // Gives the user 100 shells so that sending does not fall through to the pay sheet.
        user(me).shell = 100;
        newFriend(me, 0);
        Store store = Backend.server().store();
        // Eight more gifts make two pages of the sheet; the second page's slot 1 is 礼物6.
        Constructor<Store.Gift> make = Store.Gift.class.getDeclaredConstructor(String.class, String.class, int.class);
        make.setAccessible(true);
        List<String> extra = new ArrayList<>();
        // The gift map is edited under the store's monitor, as the other bulk store edits in this
        // class are.
        synchronized (store) {
            for (int i = 1; i <= 8; i++) {
                Store.Gift gift = make.newInstance("extra-gift-" + i, "礼物" + i, 1);
                // Each extra gift reuses the image field of the first gift the map yields.
                gift.image = store.gifts.values().iterator().next().image;
                store.gifts.put(gift.id, gift);
                // The ids are kept so that the finally block can remove exactly these gifts again.
                extra.add(gift.id);
            }
        }
        try {
            Fragment friends = friendsTabWithOneFriend();
            RecyclerView list = rows(friends);
            // Friends tab: the gift chosen on the first page is the only one chosen when the sheet opens again.
            tap(list.getChildAt(0).findViewById(R.id.tv_gift));
            tap(tile(0, 1));
            // Cancelling and reopening builds a new sheet. The asserts below read its tiles
            // through tile, which picks the showing dialog.
            ShadowDialog.getLatestDialog().cancel();
            tap(list.getChildAt(0).findViewById(R.id.tv_gift));
            assertTrue(chosen(tile(0, 1)));
            assertFalse(chosen(tile(1, 1)));
            ShadowDialog.getLatestDialog().cancel();

            // Friend detail: a first tap on the same slot of the next page chooses that gift, the second gives it.
            Activity detail = friendDetail(friends);
            tap(detail.findViewById(R.id.layout_gift));
            tap(tile(0, 1).findViewById(R.id.layout_bottom));
            tap(tile(1, 1).findViewById(R.id.layout_bottom));
            // No gift record from this user yet shows that the first tap on the second page only
            // moved the choice.
            assertTrue(store.giftRecords.stream().noneMatch(r -> r.from.equals(user(me).id)));
            assertTrue(chosen(tile(1, 1)));
            tap(tile(1, 1).findViewById(R.id.layout_bottom));
            // Sending from the detail opens the chat, which the next section reuses.
            Activity chat = next();
            waitFor("the gift", () -> store.giftRecords.stream().filter(r -> r.from.equals(user(me).id)).count() == 1);

            // Chat: the same.
            tap(withText(chat.getWindow().getDecorView(), "送礼物"));
            tap(tile(0, 1).findViewById(R.id.layout_bottom));
            tap(tile(1, 1).findViewById(R.id.layout_bottom));
            assertEquals(1, store.giftRecords.stream().filter(r -> r.from.equals(user(me).id)).count());
            tap(tile(1, 1).findViewById(R.id.layout_bottom));
            waitFor("the second gift", () -> store.giftRecords.stream().filter(r -> r.from.equals(user(me).id)).count() == 2);
            // Index 5 of extra holds the id of 礼物6, so both records must name that gift and not
            // the first page's slot 1.
            assertTrue(store.giftRecords.stream().filter(r -> r.from.equals(user(me).id)).allMatch(r -> r.giftId.equals(extra.get(5))));
        } finally {
            synchronized (store) {
                // Removing through the key set drops the extra gifts from the map even when an
                // assert above failed.
                store.gifts.keySet().removeAll(extra);
            }
        }
    }

    @Test
    public void withoutRechargePackagesThePayButtonsOrderNothing() throws Exception {
        String me = logIn(1);
        newFriend(me, 0);
        Store store = Backend.server().store();
        // The packages are copied before clearing so the finally block can put them back.
        List<String[]> packages = new ArrayList<>(store.rechargePackages);
        synchronized (store) {
            store.rechargePackages.clear();
        }
        try {
            Fragment friends = friendsTabWithOneFriend();
            RecyclerView list = rows(friends);
            // 爱心 costs 10 shells, and the user has none: each gift sheet opens the pay sheet.
            tap(list.getChildAt(0).findViewById(R.id.tv_gift));
            // Slot 2 of the first page is taken to be 爱心. Tapping the tile chooses it, and tapping
            // its tv_send sends it.
            View heart = tile(0, 2);
            tap(heart);
            tap(heart.findViewById(R.id.tv_send));
            // Each of the three sends lands on the pay sheet, and pay taps both buttons there.
            pay();

            Activity detail = friendDetail(friends);
            tap(detail.findViewById(R.id.layout_gift));
            sendGift("爱心");
            pay();

            tap(detail.findViewById(R.id.layout_liaotian));
            Activity chat = launchNext();
            tap(withText(chat.getWindow().getDecorView(), "送礼物"));
            sendGift("爱心");
            pay();
            // No order for this user means that none of the six pay taps, two per sheet, created
            // one.
            assertTrue(store.orders.values().stream().noneMatch(o -> o.userId.equals(user(me).id)));
        } finally {
            synchronized (store) {
                store.rechargePackages.addAll(packages);
            }
        }
    }

    /** Taps both pay buttons of the pay sheet. */
    private static void pay() throws Exception {
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Checks that the latest dialog is the pay sheet before tapping, so a gift that went
        // through instead fails here.
        assertTrue(screenText(sheet).contains("充值贝壳"));
        tap(sheet.findViewById(R.id.tv_alipay));
        tap(sheet.findViewById(R.id.tv_weixinpay));
    }

    @Test
    public void blockingWaitsForTheConfigs() throws Exception {
        String me = logIn(1);
        newFriend(me, 0);
        Activity detail = friendDetail(tab(launch(MainActivity.class, null), R.id.nav_item_4));
        Activity page;
        // The backend answers nothing while its store is held: the user page's configs have not come.
        synchronized (Backend.server().store()) {
            // The clicks run inside the lock, so the user page opens and layout_lahei is tapped
            // before any reply.
            detail.findViewById(R.id.item_user_detail).performClick();
            page = launchNext();
            page.findViewById(R.id.layout_lahei).performClick();
        }
        // A tap made before the configs arrive must not open the confirmation.
        assertFalse(blockAsked());
        // After the lock is released, the tap is repeated on each poll until the prompt shows,
        // because the early tap is not replayed.
        waitFor("the block dialog", () -> {
            tap(page.findViewById(R.id.layout_lahei));
            return blockAsked();
        });
    }

    private static boolean blockAsked() {
        // Looks at every dialog created so far but counts only one still showing whose text has
        // the prompt, so a dismissed prompt does not count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains("确定拉黑该用户")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFriendsTabCountsAndPagesFriendsAndASwipedRowDeletesOne() throws Exception {
        String me = logIn(1);
        // Eleven friends give both a count of eleven and a second page: the tab loads ten rows
        // first, and the eleventh arrives after scrolling.
        for (int i = 0; i < 11; i++) {
            newFriend(me, 0);
        }
        Fragment friends = tab(launch(MainActivity.class, null), R.id.nav_item_4);
        TextView count = friends.getView().findViewById(R.id.tv_friend_count);
        RecyclerView list = rows(friends);
        waitFor("the count", () -> count.getText().toString().equals("共11个好友"));
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end makes the list load its next page.
        list.scrollBy(0, 10000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        // Waiting until the first child's top is 0 ensures the child at index 0 is the first row
        // before it is swiped.
        waitFor("the first row", () -> list.getChildAt(0).getTop() == 0);
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px from the row's right edge at mid-height. Ten moves of 30 px carry
        // it 300 px left, and the up event ends there 110 ms after the down.
        float x = row.getWidth() - 10;
        float y = row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        View delete = row.findViewById(R.id.iv_del);
        // A completed swipe leaves the item layout shifted left by exactly the delete button's
        // width, within half a pixel.
        assertEquals(-delete.getWidth(), row.findViewById(R.id.layout_item).getTranslationX(), 0.5f);

        delete.performClick();
        confirm();
        waitFor("the deletion", () -> count.getText().toString().equals("共10个好友"));
        // The name was read before the swipe, so the deleted friend must no longer appear anywhere
        // on the tab.
        assertFalse(screenText(friends.getView()).contains(name));
    }

    @Test
    public void aFriendsRemarkShowsInTheListAndTheDetailOpensTheChatAndDeletesTheFriend() throws Exception {
        String me = logIn(1);
        String friend = newFriend(me, 0);
        Fragment friends = tab(launch(MainActivity.class, null), R.id.nav_item_4);
        Activity detail = friendDetail(friends);
        assertTrue(screen(detail) instanceof FriendDetailFragment);

        detail.findViewById(R.id.item_user_remark).performClick();
        Activity edit = launchNext();
        ((EditText) edit.findViewById(R.id.edit_remark)).setText("老同学");
        edit.findViewById(R.id.toolbar_right_tv).performClick();
        // Saving finishes the edit screen, and the detail beneath it must then show the new
        // remark.
        waitFor("the remark", edit::isFinishing);
        assertTrue(text(detail).contains("昵称：老同学"));
        // The list shows the remark in full-width brackets after the default name.
        waitFor("the remark in the list", () -> screenText(friends.getView()).contains(name(friend) + "（老同学）"));

        detail.findViewById(R.id.layout_liaotian).performClick();
        Activity chat = launchNext();
        assertTrue(chat instanceof ConversationActivity);
        assertTrue(text(chat).contains(name(friend)));

        // Deleting from the detail asks for confirmation, then finishes the detail and leaves the
        // tab at zero friends.
        detail.findViewById(R.id.tv_del).performClick();
        confirm();
        waitFor("the detail to close", detail::isFinishing);
        waitFor("the list", () -> screenText(friends.getView()).contains("共0个好友"));
    }

    @Test
    public void aGiftBeyondTheBalanceOpensThePaySheetWhichClosesWhenPaidAndASentGiftOpensTheChat() throws Exception {
        String me = logIn(1);
        String friend = newFriend(me, 0);
        Activity detail = friendDetail(tab(launch(MainActivity.class, null), R.id.nav_item_4));

        detail.findViewById(R.id.layout_gift).performClick();
        // A new user has no shells, so 爱心 opens the pay sheet instead of being sent.
        sendGift("爱心");
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(screenText(pay.getWindow().getDecorView()).contains("充值贝壳"));
        // Calling onResp on a new WXPayEntryActivity with a default PayResp is what closes the pay
        // sheet, as the wait checks.
        new WXPayEntryActivity().onResp(new PayResp());
        waitFor("the pay sheet to close", () -> !pay.isShowing());

        // 玫瑰 then goes through with no shells added, and the chat it opens is taken by next.
        sendGift("玫瑰");
        Activity chat = next();
        waitFor("the gift message", () -> text(chat).contains(name(me) + "成功送达" + name(friend) + "礼物"));
        // Exactly one gift record must point at the friend.
        assertEquals(1, Backend.server().store().giftRecords.stream().filter(r -> r.to.equals(user(friend).id)).count());
    }

    @Test
    public void theUserPageShowsProfilePostsAndGiftsAddsAFriendAndBlockingClosesIt() throws Exception {
        String other = Backend.newMobile();
        String otherToken = Backend.register(other, "secret1", 0);
        // Twelve posts by the other user are released, and the post list reaches twelve only after
        // the page is scrolled down.
        for (int i = 1; i <= 12; i++) {
            Backend.post(otherToken, "dynamic/release", "text", "动态" + i, "image", "uploads/none.jpg", "seeing", "1");
        }
        String giver = Backend.newMobile();
        String giverToken = Backend.register(giver, "secret1", 1);
        // The first gift the backend lists, 玫瑰 as the wall assert shows, is given once to the
        // other user.
        String rose = Backend.post(giverToken, "gift").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Backend.post(giverToken, "gift/give", "id", rose, "user_id", user(other).id);
        String me = logIn(1);

        // The first row of the feed tab is expected to be the other user's post, so tapping its
        // avatar opens that user's page.
        RecyclerView feed = rows(tab(launch(MainActivity.class, null), R.id.nav_item_2));
        waitFor("the feed", () -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Activity page = launchNext();
        assertTrue(screen(page) instanceof UserDetailFragment);
        RecyclerView posts = page.findViewById(R.id.recyclerView_publish);
        waitFor("the profile", () -> text(page).contains(name(other)) && posts.getAdapter().getItemCount() > 0);
        ((NestedScrollView) page.findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN);
        waitFor("all posts", () -> posts.getAdapter().getItemCount() == 12);
        assertTrue(screenText(page.findViewById(R.id.recyclerView_gift)).contains("玫瑰\n1个"));

        page.findViewById(R.id.layout_friend).performClick();
        waitFor("the friend", () -> text(page).contains("发送消息"));
        // Adding from the page leaves the logged-in user with exactly one friend on the backend.
        assertEquals(1, Backend.post(token(), "v2/user/friends").getAsJsonObject("content").get("total").getAsInt());

        page.findViewById(R.id.layout_lahei).performClick();
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定拉黑该用户"));
        confirm();
        waitFor("the page to close", page::isFinishing);
        assertEquals(0, Backend.post(token(), "v2/user/friends").getAsJsonObject("content").get("total").getAsInt());
        // Once the other user is blocked, a new addFriend request answers with code 0.
        assertEquals(0, Backend.post(token(), "user/addFriend", "id", user(other).id).get("code").getAsInt());
    }

    @Test
    public void aReportSendsTheChosenReasonsAndImages() throws Exception {
        String me = logIn(1);
        String friend = newFriend(me, 0);
        Activity detail = friendDetail(tab(launch(MainActivity.class, null), R.id.nav_item_4));
        detail.findViewById(R.id.item_user_detail).performClick();
        Activity page = launchNext();
        waitFor("the profile", () -> text(page).contains(name(friend)));
        page.findViewById(R.id.layout_jubao).performClick();
        Activity report = launchNext();
        View root = report.getWindow().getDecorView();
        // The four reasons appear in this order, one per line of the screen text.
        waitFor("the reasons", () -> text(report).contains("色情低俗\n广告骚扰\n诈骗\n其他"));
        withText(root, "诈骗").performClick();
        withText(root, "其他").performClick();

        // The permissions are granted before the image tile is tapped so the picker can be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView images = report.findViewById(R.id.recyclerView);
        // The image list starts with one tile, and one picked image brings it to two.
        images.getChildAt(0).performClick();
        ShadowActivity shadow = shadowOf(report);
        waitFor("the picker", () -> shadow.peekNextStartedActivityForResult() != null);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // A 40 by 40 PNG is written to the cache directory and handed back as the picker's result
        // through a file Uri.
        File shot = new File(report.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        waitFor("the image", () -> images.getAdapter().getItemCount() == 2);

        report.findViewById(R.id.tv_commit).performClick();
        waitFor("the report", report::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The last report in the store is this one. The reasons are joined with a comma in the
        // order chosen, and the image path points into uploads.
        java.util.Map<String, String> sent = Backend.server().store().reports.get(Backend.server().store().reports.size() - 1);
        assertEquals(user(friend).id, sent.get("report_id"));
        assertEquals("诈骗,其他", sent.get("content"));
        assertTrue(sent.get("images").startsWith("uploads/"));
    }

    @Test
    public void aGiftFromAUserPageOverAFriendDetailSendsOneMessageAndOpensOneChat() throws Exception {
        String me = logIn(1);
        String friend = newFriend(me, 0);
        Activity detail = friendDetail(tab(launch(MainActivity.class, null), R.id.nav_item_4));
        detail.findViewById(R.id.item_user_detail).performClick();
        Activity page = launchNext();
        // The detail stays under the page. The asserts below check that the gift sends one text
        // message and opens one chat: after next takes the chat, no further start is queued.
        background(detail);
        waitFor("the profile", () -> text(page).contains(name(friend)));

        page.findViewById(R.id.layout_gift).performClick();
        sendGift("玫瑰");
        Activity chat = next();
        waitFor("the gift message", () -> text(chat).contains(name(me) + "成功送达" + name(friend) + "礼物"));
        assertEquals(1, RongIMClient.getInstance().getTextMessages(user(friend).id).size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void myGiftWallListsMyGiftsAndKeepsItsPrivacySetting() throws Exception {
        String me = logIn(1);
        String giver = Backend.newMobile();
        String giverToken = Backend.register(giver, "secret1", 1);
        String rose = Backend.post(giverToken, "gift").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Backend.post(giverToken, "gift/give", "id", rose, "user_id", user(me).id);

        Fragment mine = tab(launch(MainActivity.class, null), R.id.nav_item_5);
        waitFor("my info", () -> screenText(mine.getView()).contains(name(me)));
        // layout_5 on the user's own tab opens the gift wall.
        mine.getView().findViewById(R.id.layout_5).performClick();
        Activity wall = launchNext();
        waitFor("the wall", () -> text(wall).contains("玫瑰\n1个"));

        wall.findViewById(R.id.toolbar_right_tv).performClick();
        Activity setting = launchNext();
        // The setting screen starts with checkbox1 checked. Clicking checkbox2 and saving stores
        // isPublicGift as 0, and reopening shows checkbox2 checked.
        waitFor("public", () -> ((CheckBox) setting.findViewById(R.id.checkbox1)).isChecked());
        setting.findViewById(R.id.checkbox2).performClick();
        setting.findViewById(R.id.toolbar_right_tv).performClick();
        waitFor("the setting to close", setting::isFinishing);
        assertEquals(0, user(me).isPublicGift);

        wall.findViewById(R.id.toolbar_right_tv).performClick();
        Activity again = launchNext();
        waitFor("private", () -> ((CheckBox) again.findViewById(R.id.checkbox2)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox1)).isChecked());
    }

    /** Opens the chat with the only friend from the friends tab. */
    private Activity chatWithFriend() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // The user's info is waited for before the tab opens, and the chat is then opened from the
        // row's own tv_liaotian button.
        waitFor("my info", () -> UserInfoManager.getInstance().getUserInfoData() != null);
        RecyclerView list = rows(tab(main, R.id.nav_item_4));
        waitFor("the friend", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_liaotian).performClick();
        return launchNext();
    }

    private static void say(Activity chat, String message) {
        View root = chat.getWindow().getDecorView();
        ((EditText) find(root, v -> v instanceof EditText)).setText(message);
        withText(root, "发送").performClick();
    }

    @Test
    public void aMalePaysAShellForEachMessageAndCallAndIsSentToRechargeWithoutOne() throws Exception {
        String me = logIn(1);
        String friend = newFriend(me, 0);
        Activity chat = chatWithFriend();
        View root = chat.getWindow().getDecorView();

        // With no shells, the first send opens the recharge screen with a toast, and no message
        // reaches the friend.
        say(chat, "你好");
        assertTrue(screen(next()) instanceof ChargeFragment);
        assertEquals("贝壳不足，请充值", ShadowToast.getTextOfLatestToast());
        assertTrue(RongIMClient.getInstance().getTextMessages(user(friend).id).isEmpty());

        // With 3 shells, the message, the voice call and the image picker each take one: 3 to 2, 2
        // to 1, 1 to 0. The video call then finds none and opens recharge.
        user(me).shell = 3;
        say(chat, "你好");
        waitFor("the message", () -> RongIMClient.getInstance().getTextMessages(user(friend).id).contains("你好"));
        assertTrue(text(chat).contains("你好"));
        assertEquals(2, user(me).shell);
        withText(root, "语音通话").performClick();
        waitFor("the call", () -> user(me).shell == 1);
        withText(root, "图片").performClick();
        waitFor("the image picker", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(0, user(me).shell);
        withText(root, "视频通话").performClick();
        assertTrue(screen(next()) instanceof ChargeFragment);
    }

    @Test
    public void aFemaleChatsFreeAndAGiftSentInTheChatShowsAsAMessage() throws Exception {
        String me = logIn(0);
        String friend = newFriend(me, 1);
        Activity chat = chatWithFriend();

        say(chat, "你好");
        waitFor("the message", () -> text(chat).contains("你好"));
        // The message went out with a balance of 0, which sent the male user in the test above to
        // recharge.
        assertEquals(0, user(me).shell);

        withText(chat.getWindow().getDecorView(), "送礼物").performClick();
        sendGift("玫瑰");
        // A gift sent from the chat shows as a message built from both default names.
        waitFor("the gift message", () -> text(chat).contains(name(me) + "成功送达" + name(friend) + "礼物"));
    }
}
