package com.fennovo.baselibrary.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.util.UIDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StackActivityTest {

    /** A screen that keeps the stack as it is while it says so. */
    public static class HoldingFragment extends Fragment implements StackActivity.IBackPressedListener {
        boolean hold = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        public boolean onBack() {
            return hold;
        }
    }

    private StackActivity open(String fragmentClassName, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        UIDevice.showAdaptiveUI(app, fragmentClassName, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        StackActivity activity = Robolectric.buildActivity(StackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showAdaptiveUiOpensTheNamedFragmentWithItsArguments() {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_TITLE, "用户协议");
        args.putString(AppDefs.ARG_CONTENT, "<p>协议正文</p>");
        StackActivity activity = open(WebViewFragment.class.getName(), args);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(StackActivity.TAG_PRIMARY_FRAGMENT);
        assertTrue(fragment instanceof WebViewFragment);
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>协议正文</p>"));
    }

    @Test
    public void webViewFragmentLoadsAUrlBeforeContent() {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_TITLE, "帮助");
        args.putString(AppDefs.ARG_URL, "http://localhost/help.html");
        args.putString(AppDefs.ARG_CONTENT, "<p>ignored</p>");
        StackActivity activity = open(WebViewFragment.class.getName(), args);

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost/help.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backPopsPushedScreensAndFinishesOnTheLastOne() {
        StackActivity activity = open(WebViewFragment.class.getName(), null);
        activity.push(new WebViewFragment(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenThatHandlesBackKeepsTheStack() {
        StackActivity activity = open(HoldingFragment.class.getName(), null);
        activity.push(new HoldingFragment(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        HoldingFragment top = (HoldingFragment) activity.getSupportFragmentManager().findFragmentByTag("second");

        activity.onBackPressed();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        top.hold = false;
        activity.onBackPressed();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }
}
