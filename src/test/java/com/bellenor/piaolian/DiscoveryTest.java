/*
 * Exercises the discovery screens end to end against the test backend: each test seeds users,
 * friendships and posts through Backend, launches MainActivity, and then drives the UI by tapping
 * views and draining the main looper. After each step it waits until the screen, or the backend's
 * Store, shows the expected state. Lists are read back either as laid-out row text, through
 * screenText, or as the fragment's mDataList. Publishing walks a fixed chain of publish,
 * who-can-read and friend picker, and each screen is reached with launchNext. That chain only
 * works in order, because launchNext starts whatever intent the previous tap asked the system for
 * last.
 */
package com.bellenor.piaolian;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.entity.FriendListData;
import com.bellenor.piaolian.ui.discovery.DiscoveryDetailFragment;
import com.bellenor.piaolian.ui.discovery.DiscoveryFragment;
import com.bellenor.piaolian.ui.discovery.PublishFragment;
import com.bellenor.piaolian.ui.discovery.SelectFriendListFragment;
import com.bellenor.piaolian.ui.discovery.WhoCanReadFragment;
import com.bellenor.piaolian.ui.me.MeFragment;
import com.bellenor.piaolian.ui.me.dynamic.MyDynamicListFragment;
import com.bellenor.piaolian.ui.user.UserDetailFragment;
import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.BigImageViewPagerFragment;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits backend start-up, user clearing and activity teardown from AppTest. Every test
 * registers its own users with fresh mobiles, so the friendships it builds belong to that test
 * alone.
 */
public class DiscoveryTest extends AppTest {

    /** Taps a view and runs what the tap posted, which ButterKnife's next tap waits for. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tab of the main screen and answers its fragment. */
    private static <T extends Fragment> T openTab(MainActivity main, int button, Class<T> type) throws Exception {
        // The tab buttons live on MainActivity, but the tabs themselves are children of the
        // fragment held in main_container, so the lookup goes through that fragment's child
        // manager.
        click(main.findViewById(button));
        Fragment nav = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The tab's transaction commits after the click returns, so this polls rather than reading
        // the fragments at once.
        waitFor("the tab", () -> nav.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The wait above guarantees a match, so the get() here cannot come up empty.
        return type.cast(nav.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** A plain list, or the recycler of a pull-to-refresh list. */
    private static RecyclerView recycler(View list) {
        // A view that is neither a RecyclerView nor a wrapper holding pull_recycler_view fails the
        // cast, or yields null.
        return list instanceof RecyclerView ? (RecyclerView) list : (RecyclerView) list.findViewById(R.id.pull_recycler_view);
    }

    /** The text of each row the list shows, by adapter position; null for a row not laid out. */
    private static List<String> rows(View list) {
        RecyclerView recycler = recycler(list);
        List<String> texts = new ArrayList<>();
        // The size of the result follows the adapter's count, not the laid-out children. So
        // `!rows(list).contains(null)` means every item is bound, and this only holds when the
        // list is short enough to fit on screen.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            texts.add(holder == null ? null : screenText(holder.itemView));
        }
        return texts;
    }

    /** The texts of the posts a list holds. */
    private static List<String> texts(BaseListFragment<DynamicData> list) {
        List<String> texts = new ArrayList<>();
        // Reads the fragment's data directly, so it also sees items that are not on screen, such
        // as a page loaded by scrolling.
        for (DynamicData data : list.mDataList) {
            texts.add(data.getText());
        }
        return texts;
    }

    private static boolean firstRow(View list, String text) {
        List<String> rows = rows(list);
        // An empty list, or a row 0 that is not bound yet, gives false instead of throwing, which
        // lets waitFor keep polling.
        return !rows.isEmpty() && rows.get(0) != null && rows.get(0).startsWith(text);
    }

    private static void tapRow(View list, int position) {
        // A row that is not laid out has no holder and this throws; callers scroll to the row
        // first, as tapFriend does.
        click(recycler(list).findViewHolderForAdapterPosition(position).itemView);
    }

    /** Drags a pull-to-refresh list down from its top as a finger would, and lets go. */
    private static void pullDown(View list) throws Exception {
        ViewGroup swipe = list.findViewById(R.id.pull_recycler_swipe_refresh);
        // Every event shares one down time, and each event time is offset from it by y
        // milliseconds, so the gesture spans 700 ms.
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The finger lands at y 10, and 29 moves of 20 px then drag it to y 600, far enough to
        // pass the refresh threshold before the up.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // The list hears of the refresh when the spinner's animation ends, which only a drawn
        // frame reports: draw the spinner frame by frame while it runs.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        // drawChild is protected on ViewGroup, so it is reached by reflection; the 1x1 canvas
        // below only receives the discarded drawing.
        drawChild.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The 40 frames of 16 ms give the spinner about 640 ms of looper time to finish animating.
        for (int frame = 0; frame < 40; frame++) {
            drawChild.invoke(swipe, canvas, swipe.getChildAt(1), SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void release(String token, String text, String seeing) throws Exception {
        // Posts straight to the backend rather than through the UI. The image path is fixed, and
        // seeing is sent as given, with tests using "1" or "0".
        Backend.post(token, "dynamic/release", "text", text, "image", "uploads/none.png", "seeing", seeing);
    }

    private static String feedOf(String token) throws Exception {
        // One page of 50 is returned as raw JSON text, so a test checks visibility with a plain
        // contains on the post text.
        return Backend.post(token, "dynamic", "page", "1", "limit", "50").toString();
    }

    /** Registers a user who is the given user's friend and answers the friend's token. */
    private static String friendOf(String mobile, String name) throws Exception {
        // A fresh mobile and the default password, with gender 0.
        String friendMobile = Backend.newMobile();
        String token = Backend.register(friendMobile, "secret1", 0);
        // Sets the name on the Store's user object, so that the friend picker rows and the
        // who-can-read labels show it.
        Backend.server().store().userByMobile(friendMobile).realname = name;
        // The new user adds the given one by Store id, using the friend's own token.
        Backend.post(token, "user/addFriend", "id", Backend.server().store().userByMobile(mobile).id);
        return token;
    }

    private static File image(int color) throws Exception {
        // At 40x30 with one solid colour, each image is told apart from photo() by its width and
        // from its siblings by its red channel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uploads an image as the app does and answers its path on the backend. */
    private static String upload(String token, byte[] bytes) throws Exception {
        // Sends one multipart part named "file", and the path is read from the response's
        // content.pathname.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "pic.png", RequestBody.create(MediaType.parse("image/png"), bytes)).build();
        Request request = new Request.Builder().header("token", token).post(body)
                .url("http://localhost:" + Backend.server().port() + "/common/upload").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("content").get("pathname").getAsString();
        }
    }

    private static void grantPictures() {
        // Granted on the application's shadow, so the app's permission checks pass without any
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Activity openPublish(MainActivity main) throws Exception {
        // The discovery tab's right toolbar text starts the publish screen, which launchNext then
        // brings up.
        click(openTab(main, R.id.nav_item_2, DiscoveryFragment.class).getView().findViewById(R.id.toolbar_right_tv));
        Activity publish = launchNext();
        assertTrue(screen(publish) instanceof PublishFragment);
        return publish;
    }

    /** From the publish screen: opens who-can-read, ticks option, and answers the screen. */
    private Activity whoCanRead(Activity publish, int option) throws Exception {
        click(publish.findViewById(R.id.layout_who_can_read));
        Activity whoCanRead = launchNext();
        assertTrue(screen(whoCanRead) instanceof WhoCanReadFragment);
        // option is a checkbox id on the who-can-read screen, for example checkbox3, which the
        // picker tests use to choose the friends who may not read.
        click(whoCanRead.findViewById(option));
        return whoCanRead;
    }

    /** From who-can-read: opens the friend picker and waits for its rows. */
    private Activity selectFriends(Activity whoCanRead, int count) throws Exception {
        click(whoCanRead.findViewById(R.id.tv_select_friends));
        Activity select = launchNext();
        assertTrue(screen(select) instanceof SelectFriendListFragment);
        View list = select.findViewById(R.id.pullRecycler);
        // count must equal the number of friends expected, and all of them must be bound at once
        // for the wait to end.
        waitFor("the friends", () -> rows(list).size() == count && !rows(list).contains(null));
        return select;
    }

    private static void tapFriend(Activity select, String name) {
        View list = select.findViewById(R.id.pullRecycler);
        // Friends are matched by realname against the fragment's data. Every match is tapped, so
        // two friends with the same name would both be toggled.
        List<FriendListData> friends = ((SelectFriendListFragment) screen(select)).mDataList;
        for (int i = 0; i < friends.size(); i++) {
            if (friends.get(i).getFriend().getRealname().equals(name)) {
                // Scrolling and then idling lays out row i, so that tapRow finds a holder for it.
                recycler(list).scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                tapRow(list, i);
            }
        }
    }

    @Test
    public void theFeedListsPostsNewestFirstRefreshesOnAPullAndLoadsMoreAtTheEnd() throws Exception {
        // The posts come from another user with seeing "1", so the logged-in user's feed shows
        // them.
        String other = Backend.register(Backend.newMobile(), "secret1", 0);
        for (int i = 1; i <= 12; i++) {
            release(other, "feed post " + i, "1");
        }
        logIn(1);
        MainActivity main = launch(MainActivity.class, null);
        DiscoveryFragment feed = openTab(main, R.id.nav_item_2, DiscoveryFragment.class);
        View list = feed.getView().findViewById(R.id.pullRecycler);
        waitFor("page 1", () -> firstRow(list, "feed post 12"));
        // Twelve posts with a page size of 10 means page 1 holds posts 12 down to 3.
        assertEquals(10, rows(list).size());
        assertTrue(rows(list).get(1).startsWith("feed post 11"));

        release(other, "the newest", "1");
        pullDown(list);
        waitFor("the refresh", () -> firstRow(list, "the newest"));
        // The refresh reloads page 1 rather than appending, so there are still 10 rows, now
        // starting with the newest post.
        assertEquals(10, rows(list).size());

        recycler(list).scrollToPosition(9);
        // Showing the last row loads page 2. With 13 posts, newest then 12 down to 1, that page
        // holds indexes 10 to 12, which are posts 3, 2 and 1.
        waitFor("page 2", () -> feed.mDataList.size() > 12);
        assertEquals("the newest", texts(feed).get(0));
        assertEquals(List.of("feed post 3", "feed post 2", "feed post 1"), texts(feed).subList(10, 13));
    }

    @Test
    public void aPostWithUpToNineImagesIsHiddenFromTheFriendsChosenInThePicker() throws Exception {
        String mobile = logIn(1);
        String blocked = friendOf(mobile, "Blocked");
        String reader = friendOf(mobile, "Reader");
        MainActivity main = launch(MainActivity.class, null);
        Activity publish = openPublish(main);
        ((EditText) publish.findViewById(R.id.ed_content)).setText("my new post");

        // Ten images picked, a large photo first: the grid takes nine, and the add tile goes.
        grantPictures();
        RecyclerView images = publish.findViewById(R.id.recyclerView);
        // Child 0 of the empty grid is the add tile, which opens the system picker.
        click(images.getChildAt(0));
        waitFor("the picker", () -> true);
        // The picker is started for a result, so it is read from the activity's shadow instead of
        // through launchNext.
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ClipData clip = null;
        for (int i = 0; i < 10; i++) {
            // Item 0 is the 1500 px noise photo; items 1 to 9 are solid images whose red channel
            // is 20 times their index.
            Uri uri = Uri.fromFile(i == 0 ? photo() : image(Color.rgb(20 * i, 0, 0)));
            if (clip == null) {
                clip = ClipData.newRawUri("", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Of the ten picked, the grid keeps nine, the photo plus images 1 to 8, and the add tile
        // is no longer shown.
        waitFor("the images", () -> images.getAdapter().getItemCount() == 9 && images.getChildCount() == 9);
        assertFalse(screenText(images).contains("添加图片"));

        // checkbox3 leads to the friend picker; only Blocked is ticked, so the label lists Blocked
        // under the option's title.
        Activity whoCanRead = whoCanRead(publish, R.id.checkbox3);
        Activity select = selectFriends(whoCanRead, 2);
        tapFriend(select, "Blocked");
        click(select.findViewById(R.id.toolbar_right_tv));
        // Confirming the picker finishes it, and confirming who-can-read finishes that too, which
        // hands the choice back to publish.
        assertTrue(select.isFinishing());
        click(whoCanRead.findViewById(R.id.toolbar_right_tv));
        assertTrue(whoCanRead.isFinishing());
        assertEquals("谁不可看\nBlocked\n", screenText(publish.findViewById(R.id.layout_who_can_read)));

        click(publish.findViewById(R.id.toolbar_right_tv));
        waitFor("the post", publish::isFinishing);
        View feed = main.findViewById(R.id.pullRecycler);
        waitFor("the post in the feed", () -> firstRow(feed, "my new post"));
        Store.Dynamic post = null;
        // Keeps the last Store post whose text matches; a null here fails the size check below.
        for (Store.Dynamic dynamic : Backend.server().store().dynamics.values()) {
            post = "my new post".equals(dynamic.text) ? dynamic : post;
        }
        assertEquals(9, post.images.size());
        // The images keep the order they were picked in, though the photo's upload answers last.
        assertTrue(download(post.images.get(0)).getWidth() > 40);
        for (int i = 1; i < 9; i++) {
            // Image i of the post must be picked image i; the delta of 8 absorbs colour drift from
            // the app's recompression.
            assertEquals(20 * i, Color.red(download(post.images.get(i)).getPixel(0, 0)), 8);
        }
        // Blocked was chosen as someone who may not read the post, while Reader is a friend who
        // was not chosen.
        assertFalse(feedOf(blocked).contains("my new post"));
        assertTrue(feedOf(reader).contains("my new post"));
    }

    @Test
    public void theWhoCanReadLabelsFollowEachChoice() throws Exception {
        logIn(1);
        Activity publish = openPublish(launch(MainActivity.class, null));
        TextView type = publish.findViewById(R.id.tv_type);

        // checkbox1 sets one label on tv_type and marks it selected; checkbox2 afterwards replaces
        // that label and clears the selection.
        click(whoCanRead(publish, R.id.checkbox1).findViewById(R.id.toolbar_right_tv));
        assertEquals("私密", type.getText().toString());
        assertTrue(type.isSelected());

        click(whoCanRead(publish, R.id.checkbox2).findViewById(R.id.toolbar_right_tv));
        // After checkbox2, tv_see_info_1 shows the title asserted here and is not selected.
        assertEquals("谁可以看", ((TextView) publish.findViewById(R.id.tv_see_info_1)).getText().toString());
        assertEquals("公开", type.getText().toString());
        assertFalse(type.isSelected());
        assertFalse(publish.findViewById(R.id.tv_see_info_1).isSelected());
    }

    @Test
    public void theFriendPickerKeepsEachChosenFriendOnceAcrossARefresh() throws Exception {
        String mobile = logIn(1);
        friendOf(mobile, "Blocked");
        friendOf(mobile, "Reader");
        Activity publish = openPublish(launch(MainActivity.class, null));
        Activity whoCanRead = whoCanRead(publish, R.id.checkbox3);
        // Both friends must be listed and bound before Blocked can be tapped.
        Activity select = selectFriends(whoCanRead, 2);
        tapFriend(select, "Blocked");
        click(select.findViewById(R.id.toolbar_right_tv));

        // Opened again, the picker starts with the friend chosen; a pull reloads it.
        select = selectFriends(whoCanRead, 2);
        pullDown(select.findViewById(R.id.pullRecycler));
        waitFor("the reload", () -> true);
        click(select.findViewById(R.id.toolbar_right_tv));
        assertEquals(1, recycler(whoCanRead.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(whoCanRead.findViewById(R.id.toolbar_right_tv));
        // With one friend chosen, tv_type shows just that friend's name.
        assertEquals("Blocked", ((TextView) publish.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aFriendChosenOnALaterPageStaysChosenWhenThePickerIsOpenedAgain() throws Exception {
        String mobile = logIn(1);
        // Early is added before Friend 1 to 10, and the waits below expect it to arrive only on
        // page 2, with page 1 holding the other ten.
        friendOf(mobile, "Early");
        for (int i = 1; i <= 10; i++) {
            friendOf(mobile, "Friend " + i);
        }
        Activity publish = openPublish(launch(MainActivity.class, null));
        Activity whoCanRead = whoCanRead(publish, R.id.checkbox3);
        click(whoCanRead.findViewById(R.id.tv_select_friends));
        Activity select = launchNext();
        SelectFriendListFragment picker = (SelectFriendListFragment) screen(select);
        waitFor("page 1", () -> picker.mDataList.size() == 10);
        recycler(select.findViewById(R.id.pullRecycler)).scrollToPosition(9);
        // Reaching row 9 loads page 2, which brings the total to 11 and makes Early tappable.
        waitFor("page 2", () -> picker.mDataList.size() == 11);
        tapFriend(select, "Early");
        click(select.findViewById(R.id.toolbar_right_tv));

        // Opened again, the picker loads page 1 alone; a friend ticked there joins Early.
        click(whoCanRead.findViewById(R.id.tv_select_friends));
        Activity again = launchNext();
        waitFor("page 1", () -> ((SelectFriendListFragment) screen(again)).mDataList.size() == 10);
        // Only page 1 is loaded when the picker reopens, so Early is not in the list, yet the
        // earlier choice is kept.
        tapFriend(again, "Friend 10");
        click(again.findViewById(R.id.toolbar_right_tv));
        click(whoCanRead.findViewById(R.id.toolbar_right_tv));
        // The newly ticked friend comes first and the kept one follows, joined by a comma.
        assertEquals("Friend 10,Early", ((TextView) publish.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void aPostsDetailShowsItsImagesPraiseCommentsAndAuthor() throws Exception {
        String authorMobile = Backend.newMobile();
        String author = Backend.register(authorMobile, "secret1", 0);
        byte[] red = Files.readAllBytes(image(Color.RED).toPath());
        byte[] blue = Files.readAllBytes(image(Color.BLUE).toPath());
        // Two uploads joined by a comma make the post's image list: red first, then blue.
        Backend.post(author, "dynamic/release", "text", "detail post", "seeing", "1",
                "image", upload(author, red) + "," + upload(author, blue));
        // The author's own feed puts this post first, and its id is used for the comment and,
        // later, for the delete.
        String id = Backend.post(author, "dynamic", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        Backend.post(author, "dynamic/comment", "id", id, "content", "first comment");
        logIn(1);
        MainActivity main = launch(MainActivity.class, null);
        View feed = openTab(main, R.id.nav_item_2, DiscoveryFragment.class).getView().findViewById(R.id.pullRecycler);
        waitFor("the post", () -> firstRow(feed, "detail post"));
        tapRow(feed, 0);
        Activity detail = launchNext();
        assertTrue(screen(detail) instanceof DiscoveryDetailFragment);
        View page = detail.getWindow().getDecorView();
        waitFor("the detail", () -> screenText(page).contains("detail post") && screenText(page).contains("first comment"));
        assertTrue(screenText(page).contains("评论 1"));

        // Praise, then cancel: the count follows, and so does the backend.
        TextView praise = detail.findViewById(R.id.tv_parise_count);
        Store.Dynamic post = Backend.server().store().dynamics.get(id);
        click(praise);
        // Each praise tap is judged done when the view is enabled again; the Store's praise list
        // has to change along with the count.
        waitFor("the praise", praise::isEnabled);
        assertEquals("1", praise.getText().toString());
        assertEquals(1, post.praises.size());
        click(praise);
        waitFor("the cancel", praise::isEnabled);
        assertEquals("0", praise.getText().toString());
        assertEquals(0, post.praises.size());

        click(detail.findViewById(R.id.tv_add_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.ed_comment)).setText("my comment");
        click(sheet.findViewById(R.id.tv_send));
        waitFor("the comment", () -> screenText(page).contains("评论 2"));
        assertTrue(rows(detail.findViewById(R.id.recyclerView)).get(0).contains("my comment"));

        // The banner opens the viewer, which saves the image it shows.
        ViewPager banner = (ViewPager) ((ViewGroup) detail.findViewById(R.id.banner_guide_content)).getChildAt(0);
        // The banner's ViewPager is the first child of banner_guide_content; tapping its first
        // page opens the image viewer.
        click(banner.getChildAt(0));
        Activity viewer = launchNext();
        assertTrue(screen(viewer) instanceof BigImageViewPagerFragment);
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(1);
        grantPictures();
        click(viewer.findViewById(R.id.toolbar_right_tv));
        // Page 1 shows the blue image. The saved file must match the uploaded bytes exactly, and
        // it must be the only file in the Piaolian folder.
        waitFor("the save", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Piaolian").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(blue, Files.readAllBytes(saved[0].toPath()));

        click(detail.findViewById(R.id.iv_avatar));
        Activity user = launchNext();
        assertTrue(screen(user) instanceof UserDetailFragment);
        // The avatar opens the author's detail page, passing the author's Store id as its ARG_ID
        // argument.
        assertEquals(Backend.server().store().userByMobile(authorMobile).id, screen(user).getArguments().getString(AppDefs.ARG_ID));

        // Once the author has deleted the post, a praise fails and leaves the count as it was.
        Backend.post(author, "dynamic/delete", "id", id);
        // The post is already deleted on the backend, so the praise fails; the count stays at 0
        // and the view stays unselected.
        click(praise);
        waitFor("the failed praise", praise::isEnabled);
        assertEquals("0", praise.getText().toString());
        assertFalse(praise.isSelected());
    }

    @Test
    public void myDynamicsListsMyPostsAndADeletedOneLeavesItAndTheFeed() throws Exception {
        String mobile = logIn(1);
        // Two posts of the logged-in user, sent with seeing "1" and "0", plus one from another
        // user; the feed lists all three, newest first.
        release(token(), "mine one", "1");
        release(token(), "mine two", "0");
        release(Backend.register(Backend.newMobile(), "secret1", 0), "not mine", "1");
        MainActivity main = launch(MainActivity.class, null);
        DiscoveryFragment feed = openTab(main, R.id.nav_item_2, DiscoveryFragment.class);
        waitFor("the feed", () -> texts(feed).size() >= 3 && texts(feed).subList(0, 3).equals(List.of("not mine", "mine two", "mine one")));

        openTab(main, R.id.nav_item_5, MeFragment.class);
        // The mobile is "139" plus 8 digits, 11 characters in all, so substring(7) gives its last
        // four digits, which the Me tab has to show.
        waitFor("the user", () -> screenText(main.findViewById(R.id.layout_1).getRootView()).contains(mobile.substring(7)));
        click(main.findViewById(R.id.layout_1));
        Activity mine = launchNext();
        assertTrue(screen(mine) instanceof MyDynamicListFragment);
        View list = mine.findViewById(R.id.pullRecycler);
        waitFor("my posts", () -> rows(list).size() == 2 && !rows(list).contains(null));
        assertTrue(rows(list).get(0).startsWith("mine two"));
        assertTrue(rows(list).get(1).startsWith("mine one"));

        // Row 1 is "mine one", the older of the two posts.
        tapRow(list, 1);
        Activity detail = launchNext();
        waitFor("the detail", () -> screenText(detail.getWindow().getDecorView()).contains("mine one"));
        click(detail.findViewById(R.id.toolbar_right_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_yes));
        waitFor("the delete", detail::isFinishing);
        // Both the open list and the feed tab, which are already on screen, have to drop the
        // deleted post without any new tap from the test.
        waitFor("my list without it", () -> rows(list).size() == 1 && firstRow(list, "mine two"));
        waitFor("the feed without it", () -> texts(feed).size() >= 2 && texts(feed).subList(0, 2).equals(List.of("not mine", "mine two"))
                && !texts(feed).contains("mine one"));
    }
}
