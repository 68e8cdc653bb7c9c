/*
 * Robolectric tests of how the app starts: a new user is sent on to the login screen, a logged-in
 * user lands on the home tab and can open every tab, the message tab's badge follows the unread
 * count, and a session the backend no longer knows logs the app out. shownTab finds the visible
 * tab by taking the first child fragment of the main container that is not hidden, and answers
 * null if all are hidden.
 */
package com.bellenor.piaolian;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import android.widget.TextView;

import com.fennovo.baselibrary.base.StackActivity;
import com.fennovo.baselibrary.event.ActionEvent;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import com.bellenor.piaolian.ui.discovery.DiscoveryFragment;
import com.bellenor.piaolian.ui.friends.FriendsFragment;
import com.bellenor.piaolian.ui.home.HomeFragment;
import com.bellenor.piaolian.ui.login.LoginFragment;
import com.bellenor.piaolian.ui.me.MeFragment;
import com.bellenor.piaolian.ui.message.MessageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    private static Fragment shownTab(MainActivity main) {
        Fragment nav = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment tab : nav.getChildFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab;
            }
        }
        return null;
    }

    @Test
    public void aNewUserStartsAtTheLoginScreen() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // With no logged-in user, MainActivity finishes right away and starts another activity,
        // which launchNext picks up.
        assertTrue(main.isFinishing());

        Activity login = launchNext();
        assertTrue(login instanceof StackActivity);
        Fragment fragment = screen(login);
        assertTrue(fragment instanceof LoginFragment);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void aLoggedInUserStartsOnTheHomeTabAndEachTabOpens() throws Exception {
        String mobile = logIn(1);
        final MainActivity main = launch(MainActivity.class, null);
        assertFalse(main.isFinishing());
        assertTrue(shownTab(main) instanceof HomeFragment);

        // The buttons end with nav_item_1, so the loop visits the other four tabs and comes back
        // to home; buttons and tabs are matched by index.
        int[] buttons = {R.id.nav_item_2, R.id.nav_item_3, R.id.nav_item_4, R.id.nav_item_5, R.id.nav_item_1};
        Class<?>[] tabs = {DiscoveryFragment.class, MessageFragment.class, FriendsFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = main.findViewById(buttons[i]);
            button.performClick();
            waitFor("tab " + (i + 2), () -> true);
            assertEquals(tabs[i], shownTab(main).getClass());
            assertTrue(button.isSelected());
            assertTrue(shownTab(main).getView().isShown());
        }
        // The me tab shows the user from the backend.
        main.findViewById(R.id.nav_item_5).performClick();
        // The me tab shows the backend's name for the user, "用户" followed by the mobile from its
        // eighth character on.
        waitFor("the user's name", () -> screenText(shownTab(main).getView()).contains("用户" + mobile.substring(7)));
    }

    @Test
    public void theMessageTabShowsTheUnreadCountAndRefreshesIt() throws Exception {
        String friendMobile = Backend.newMobile();
        // The friend is registered straight with the backend, so only the user from logIn is
        // logged into the app.
        String friendToken = Backend.register(friendMobile, "secret1", 0);
        String mobile = logIn(1);
        String token = token();
        // The friend request gives the logged-in user one unread system message, so the badge
        // should read 1.
        Backend.post(friendToken, "user/addFriend", "id", Backend.server().store().userByMobile(mobile).id);

        MainActivity main = launch(MainActivity.class, null);
        final TextView badge = main.findViewById(R.id.nav_item_3).findViewById(R.id.nav_button_badge);
        waitFor("the badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));

        JsonObject message = Backend.post(token, "user/messages").getAsJsonArray("data").get(0).getAsJsonObject();
        // Reading the message through the backend marks it read, and the event tells the app to
        // fetch the count again so the badge can hide.
        Backend.post(token, "user/message", "id", message.get("id").getAsString());
        EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
        waitFor("the badge to go", () -> !badge.isShown());
    }

    @Test
    public void anExpiredSessionLogsOutToTheLoginScreen() throws Exception {
        logIn(1);
        String token = token();
        // Removing the token from the store means the backend no longer accepts it, which the app
        // must treat as a logout.
        Backend.server().store().tokens.remove(token);

        final MainActivity main = launch(MainActivity.class, null);
        waitFor("the logout", main::isFinishing);
        // After the logout the app keeps an empty token.
        assertEquals("", token());
        Activity login = launchNext();
        assertTrue(screen(login) instanceof LoginFragment);
    }
}
