/*
 * Robolectric tests of the message tab and the lists it leads to: bottle conversations, system
 * messages, edit-mode selection and deletion, profit records and avatar taps. Each test first
 * calls me, which logs the app in and fills mToken and mId; conversation reads both fields, so it
 * only works after me. Helpers other and conversation set up data through the replacement backend,
 * openMessages and row drive the UI, and each test checks the screen and then the backend's store.
 */
package com.bellenor.piaolian;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import backend.Store;

import com.bellenor.piaolian.ui.me.wallet.ProfitRecordListFragment;
import com.bellenor.piaolian.ui.message.PingziReplyListFragment;
import com.bellenor.piaolian.ui.message.SystemInfoDetailFragment;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** On a tall screen, so that every row of a list shows. */
@Config(qualifiers = "h1600dp")
public class MessagesTest extends AppTest {

    /**
     * Set by me and read by conversation, so each test calls me before anything that needs the
     * logged-in user.
     */
    private String mToken;
    private String mId;

    /** Logs in a new user and keeps their token and id. */
    private void me(int gender) throws Exception {
        // logIn answers the mobile number, and the store is searched by it to find the user's id.
        String mobile = logIn(gender);
        mToken = token();
        mId = Backend.server().store().userByMobile(mobile).id;
    }

    /** Registers another user; answers {token, name}. */
    private static String[] other(int gender) throws Exception {
        String mobile = Backend.newMobile();
        // The name is "用户" followed by the mobile from its eighth character on, which is the form
        // the rows and the me tab show.
        return new String[]{Backend.register(mobile, "secret1", gender), "用户" + mobile.substring(7)};
    }

    /** The other user opens a new bottle of mine and answers it; answers the conversation id. */
    private String conversation(String[] other, String answer) throws Exception {
        Backend.post(mToken, "bottle/release", "text", "我的瓶子");
        String bottle = null;
        // Keeps the last bottle in the map's iteration order whose owner is me; if none matches,
        // bottle stays null.
        for (Store.Bottle b : Backend.server().store().bottles.values()) {
            bottle = b.owner.equals(mId) ? b.id : bottle;
        }
        // The other user opening the bottle's detail is what answers the chat id that the reply
        // then goes to.
        String chat = Backend.post(other[0], "v2/bottle/detail", "id", bottle)
                .getAsJsonObject("content").get("chat_id").getAsString();
        Backend.post(other[0], "v2/bottle/reply", "id", chat, "content", answer);
        return chat;
    }

    /** Starts the app on the message tab; system picks its system messages list. */
    private MainActivity openMessages(boolean system) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.nav_item_3).performClick();
        // The system tab view exists only once the message tab's layout is in place, so this marks
        // the tab as ready.
        waitFor("the message tab", () -> main.findViewById(R.id.tv_tab_system) != null);
        if (system) {
            main.findViewById(R.id.tv_tab_system).performClick();
            waitFor("the system list", () -> true);
        }
        return main;
    }

    private static TextView badge(MainActivity main) {
        return main.findViewById(R.id.nav_item_3).findViewById(R.id.nav_button_badge);
    }

    private static RecyclerView list(View screen) {
        return screen.findViewById(R.id.pull_recycler_view);
    }

    /** The shown row of list whose text contains text, once there is one. */
    private static View row(RecyclerView list, String text) throws Exception {
        // A one-element array lets the lambda hand back the row, since a captured local must stay
        // effectively final.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            // Only attached children are searched, so a row scrolled off screen is never found;
            // the tall-screen qualifier keeps every row attached. If several rows match, the last
            // one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (screenText(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Valid only in edit mode on a row whose layout holds a CheckBox with id checkbox.
     */
    private static boolean ticked(View row) {
        return ((CheckBox) row.findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void aBottleConversationShowsItsRepliesOldestFirstAndTakesMine() throws Exception {
        me(1);
        String[] other = other(0);
        String chat = conversation(other, "你好");
        Backend.post(mToken, "v2/bottle/reply", "id", chat, "content", "我先说");
        Backend.post(other[0], "v2/bottle/reply", "id", chat, "content", "再聊");

        MainActivity main = openMessages(false);
        TextView badge = badge(main);
        // The other user sent two replies ("你好" and "再聊"), and my own "我先说" is not counted, so the
        // badge reads 2.
        waitFor("the badge", () -> badge.isShown() && "2".equals(badge.getText().toString()));
        View conversation = row(list(main.findViewById(R.id.message_content)), other[1]);
        assertTrue(screenText(conversation).contains("再聊"));
        assertTrue(conversation.findViewById(R.id.iv_indicator).isShown());
        conversation.performClick();

        Activity replies = launchNext();
        assertTrue(screen(replies) instanceof PingziReplyListFragment);
        RecyclerView list = list(replies.getWindow().getDecorView());
        // The two view types differ by sender, so a row's type tells mine from the other user's.
        int otherType = list.getChildViewHolder(row(list, "再聊")).getItemViewType();
        int myType = list.getChildViewHolder(row(list, "我先说")).getItemViewType();
        assertNotEquals(otherType, myType);
        String text = screenText(list);
        // Position in the joined text stands for list order: the three replies must appear in the
        // order they were posted.
        assertTrue(text, text.indexOf("你好") < text.indexOf("我先说") && text.indexOf("我先说") < text.indexOf("再聊"));
        // Reading the conversation brings the count down.
        waitFor("the badge to go", () -> !badge.isShown());

        ((EditText) replies.findViewById(R.id.ed_content)).setText("回信");
        replies.findViewById(R.id.tv_send).performClick();
        assertEquals(myType, list.getChildViewHolder(row(list, "回信")).getItemViewType());
        assertTrue(screenText(list).indexOf("再聊") < screenText(list).indexOf("回信"));
        // The store holds 你好, 我先说, 再聊 and then the new reply, so index 3 is the one just sent.
        assertEquals("回信", Backend.server().store().chats.get(chat).replies.get(3).text);
    }

    @Test
    public void aSystemMessageOpensItsDetailAndIsThenRead() throws Exception {
        me(1);
        String[] other = other(0);
        // Adding me as a friend creates one system message for me, which is why the badge below
        // reads 1.
        Backend.post(other[0], "user/addFriend", "id", mId);

        MainActivity main = openMessages(true);
        TextView badge = badge(main);
        waitFor("the badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        View message = row(list(main.findViewById(R.id.message_content)), other[1] + "添加你为好友");
        assertTrue(message.findViewById(R.id.iv_indicator).isShown());
        message.performClick();

        Activity detail = launchNext();
        assertTrue(screen(detail) instanceof SystemInfoDetailFragment);
        waitFor("the message", () -> screenText(detail.getWindow().getDecorView()).contains(other[1] + "添加你为好友"));
        waitFor("the badge to go", () -> !badge.isShown());
        // After the detail opens, each stored message addressed to me must be marked read.
        for (Store.Message m : Backend.server().store().messages.values()) {
            assertTrue(!m.userId.equals(mId) || m.read);
        }
        // The unread indicator on the list row goes away once the message has been read.
        assertFalse(row(list(main.findViewById(R.id.message_content)), other[1]).findViewById(R.id.iv_indicator).isShown());
    }

    @Test
    public void editModeInTheSystemListSelectsAllUnticksOneAndDeletesTheRest() throws Exception {
        me(1);
        // Three users each send a friend request, giving three rows in the system list.
        String[][] others = {other(0), other(0), other(0)};
        for (String[] other : others) {
            Backend.post(other[0], "user/addFriend", "id", mId);
        }
        MainActivity main = openMessages(true);
        RecyclerView list = list(main.findViewById(R.id.message_content));
        View bar = main.findViewById(R.id.tv_del);
        // A long press enters edit mode, which shows the delete bar and a checkbox on each row.
        row(list, others[0][1]).performLongClick();
        assertTrue(bar.isShown());
        assertTrue(row(list, others[0][1]).findViewById(R.id.checkbox).isShown());

        main.findViewById(R.id.cb_all).performClick();
        // After select-all ticks all three rows, tapping the first unticks it, so select-all
        // itself must clear as well.
        row(list, others[0][1]).performClick();
        assertFalse(ticked(row(list, others[0][1])));
        assertTrue(ticked(row(list, others[1][1])) && ticked(row(list, others[2][1])));
        assertFalse(((CheckBox) main.findViewById(R.id.cb_all)).isChecked());

        bar.performClick();
        waitFor("the bar to go", () -> !bar.isShown());
        // Deletion removes the two ticked rows, leaving only the first user's row, and edit mode
        // ends.
        waitFor("the list to reload", () -> list.getChildCount() == 1);
        assertFalse(row(list, others[0][1]).findViewById(R.id.checkbox).isShown());
        int left = 0;
        for (Store.Message m : Backend.server().store().messages.values()) {
            left += m.userId.equals(mId) ? 1 : 0;
        }
        // One of the three messages is left in the store as well as on screen.
        assertEquals(1, left);
    }

    @Test
    public void editModeInTheBottleListCancelsAndDeletesTheSelectedConversations() throws Exception {
        me(1);
        String[][] others = {other(0), other(0)};
        String[] chats = {conversation(others[0], "甲"), conversation(others[1], "乙")};
        MainActivity main = openMessages(false);
        RecyclerView list = list(main.findViewById(R.id.message_content));
        View bar = main.findViewById(R.id.tv_del);

        row(list, others[0][1]).performLongClick();
        row(list, others[0][1]).performClick();
        assertTrue(ticked(row(list, others[0][1])));
        // Cancelling leaves edit mode and hides the checkboxes; the next long press below shows
        // the earlier tick did not survive.
        main.findViewById(R.id.tv_cancel).performClick();
        assertFalse(bar.isShown());
        assertFalse(row(list, others[0][1]).findViewById(R.id.checkbox).isShown());

        row(list, others[0][1]).performLongClick();
        assertFalse(ticked(row(list, others[0][1])));
        main.findViewById(R.id.cb_all).performClick();
        // Select-all ticks both rows, then this tap unticks the second, so only the first
        // conversation is deleted.
        row(list, others[1][1]).performClick();
        assertTrue(ticked(row(list, others[0][1])));
        bar.performClick();
        // Deleting conversations asks for confirmation in a dialog, and only its yes button goes
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes).performClick();
        waitFor("the list to reload", () -> !bar.isShown() && list.getChildCount() == 1);
        row(list, others[1][1]);
        // In the store a deleted conversation is hidden for me rather than removed; the other
        // stays visible.
        assertTrue(Backend.server().store().chats.get(chats[0]).hiddenFor.contains(mId));
        assertFalse(Backend.server().store().chats.get(chats[1]).hiddenFor.contains(mId));
    }

    @Test
    public void unTickingOneProfitRecordAfterSelectAllKeepsTheOthers() throws Exception {
        me(0);
        String[][] payers = {other(1), other(1)};
        for (String[] payer : payers) {
            for (Store.User u : Backend.server().store().users.values()) {
                // Each payer's user record, found by its display name, gets a shell of 10 before
                // opening my bottle.
                u.shell = u.realname.equals(payer[1]) ? 10 : u.shell;
            }
            conversation(payer, "看到了");
        }
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.nav_item_5).performClick();
        waitFor("the me tab", () -> main.findViewById(R.id.layout_2) != null);
        // From the me tab, layout_2 opens the wallet and layout_1 in the wallet opens the profit
        // records.
        main.findViewById(R.id.layout_2).performClick();
        Activity wallet = launchNext();
        wallet.findViewById(R.id.layout_1).performClick();
        Activity records = launchNext();
        assertTrue(screen(records) instanceof ProfitRecordListFragment);

        RecyclerView list = list(records.getWindow().getDecorView());
        row(list, payers[0][1]).performLongClick();
        records.findViewById(R.id.cb_all).performClick();
        // Select-all then one tap: the tapped record is unticked while the other stays ticked.
        row(list, payers[0][1]).performClick();
        assertFalse(ticked(row(list, payers[0][1])));
        assertTrue(ticked(row(list, payers[1][1])));
    }

    @Test
    public void tappingAnAvatarOpensThatUsersPage() throws Exception {
        me(1);
        String[] other = other(0);
        conversation(other, "你好");
        MainActivity main = openMessages(false);
        // The avatar inside the conversation row has its own click, separate from the row's.
        row(list(main.findViewById(R.id.message_content)), other[1]).findViewById(R.id.iv_avatar).performClick();

        Activity page = launchNext();
        assertTrue(screen(page) instanceof UserDetailFragment);
        waitFor("the user's name", () -> screenText(page.getWindow().getDecorView()).contains(other[1]));
    }
}
