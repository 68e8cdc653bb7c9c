package com.bellenor.piaolian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovo.baselibrary.Wait;
import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.StackActivity;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the replacement backend: starts activities the way the system would and
 * ends them after each test, since EventBus and the app's singletons outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();

    @Before
    public void startBackend() {
        Backend.server();
        UserInfoManager.getInstance().clearData();
    }

    @After
    public void endActivities() {
        Collections.reverse(mControllers);
        for (ActivityController<? extends Activity> controller : mControllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Registers a new user on the backend and stores the token as the login screen does. */
    protected String logIn(int gender) throws Exception {
        String mobile = Backend.newMobile();
        String token = Backend.register(mobile, "secret1", gender);
        MMKV.defaultMMKV().encode(AppDefs.MMKV_TOKEN, token);
        return mobile;
    }

    protected <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Starts the activity that the app asked the system for last. */
    @SuppressWarnings("unchecked")
    protected Activity launchNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        String className = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return launch((Class<Activity>) Class.forName(className), intent);
    }

    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        Wait.until(what, condition);
    }

    /** The text of every shown TextView under view, one per line. */
    public static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Sends the activity to the background, as the system does when another screen opens over it. */
    protected void background(Activity activity) {
        for (ActivityController<? extends Activity> controller : mControllers) {
            if (controller.get() == activity) {
                controller.pause().stop();
            }
        }
    }

    /** The screen that a StackActivity shows. */
    protected static Fragment screen(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(StackActivity.TAG_PRIMARY_FRAGMENT);
    }

    /** A photo of noise, which stays large once the app has compressed it. */
    protected static File photo() throws Exception {
        int size = 1500;
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The image that the backend serves at path. */
    protected static Bitmap download(String path) throws Exception {
        Request request = new Request.Builder().url("http://localhost:" + Backend.server().port() + "/" + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /** The login token that the app keeps. */
    protected static String token() {
        return MMKV.defaultMMKV().decodeString(AppDefs.MMKV_TOKEN);
    }
}
