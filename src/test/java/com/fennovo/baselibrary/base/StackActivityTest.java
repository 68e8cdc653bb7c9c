/*
 * Tests StackActivity and the base classes around it: opening a named fragment through
 * UIDevice.showAdaptiveUI, WebViewFragment's arguments, back handling with IBackPressedListener,
 * BaseListFragment paging and BaseActivity's subscriptions. Each test opens a StackActivity
 * through open, which checks the intent the app started and then idles the main looper so posted
 * work has run before the test looks. The nested doubles are public static with default
 * constructors, so StackActivity can make them from the class name in its intent.
 */
package com.fennovo.baselibrary.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.network.ApiException;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StackActivityTest {

    /** A screen that keeps the stack as it is while it says so. */
    public static class HoldingFragment extends Fragment implements StackActivity.IBackPressedListener {
        /**
         * While true, onBack reports the press as handled and the back stack must stay; the test
         * sets it false to let the pop through.
         */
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

    /** A list whose server answers three rows, then two, then 400 (no more data). */
    public static class PagedListFragment extends BaseListFragment<String> {
        @Override
        protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare TextView that shows mDataList's string for its position.
            return new BaseViewHolder(new TextView(parent.getContext())) {
                @Override
                public void onBindViewHolder(int position) {
                    ((TextView) itemView).setText(mDataList.get(position));
                }
            };
        }

        @Override
        protected void requestData() {
            // The answer is posted to the main looper, so it arrives after requestData returns, as
            // a network reply would; open's idle and each later idle run it.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Page 1 answers a, b, c, page 2 answers d, e and page 3 fails with an
                // ApiException of code 400, which the test expects to leave the five rows in
                // place.
                if (mPageIndex == 3) {
                    new BaseObserver<Object>(null).onError(new ApiException("没有更多数据", 400));
                } else {
                    setListData(mPageIndex == 1 ? Arrays.asList("a", "b", "c") : Arrays.asList("d", "e"), true);
                }
            });
        }
    }

    /** An activity that adds a subscription while it builds its views. */
    public static class SubscribingActivity extends BaseActivity {
        /**
         * A fresh empty Disposable is not yet disposed, so isDisposed shows only whether the
         * activity disposed it.
         */
        final Disposable subscription = Disposables.empty();

        @Override
        protected int getLayoutResId() {
            return R.layout.activity_stack;
        }

        @Override
        protected void initViews() {
            // Added inside initViews, while the activity builds its views during setup.
            addSubscription(subscription);
        }
    }

    private ActivityController<StackActivity> controller;

    private StackActivity open(String fragmentClassName, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is caught as the app started it; FLAG_ACTIVITY_NEW_TASK must be set because
        // the start comes from the Application context, not an activity.
        UIDevice.showAdaptiveUI(app, fragmentClassName, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(StackActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        controller = Robolectric.buildActivity(StackActivity.class, intent).setup();
        // Runs fragment transactions and posted tasks, such as PagedListFragment's answers, before
        // the test inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void showAdaptiveUiOpensTheNamedFragmentWithItsArguments() {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_TITLE, "用户协议");
        args.putString(AppDefs.ARG_CONTENT, "<p>协议正文</p>");
        StackActivity activity = open(WebViewFragment.class.getName(), args);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(StackActivity.TAG_PRIMARY_FRAGMENT);
        assertTrue(fragment instanceof WebViewFragment);
        // The toolbar title comes from ARG_TITLE.
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // The content goes through loadDataWithBaseURL; contains allows the page to wrap it.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>协议正文</p>"));
    }

    @Test
    public void webViewFragmentLoadsAUrlBeforeContent() {
        Bundle args = new Bundle();
        args.putString(AppDefs.ARG_TITLE, "帮助");
        args.putString(AppDefs.ARG_URL, "http://localhost/help.html");
        // Both a URL and content are given, and the URL must be the one loaded.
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
        // A count of 2 after one push means the primary screen sits on the back stack too; back
        // pops while two entries remain and finishes the activity on the last one.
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

        // The top screen holds, so back leaves both entries.
        activity.onBackPressed();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        top.hold = false;
        activity.onBackPressed();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aListAppendsItsNextPageAndKeepsItsRowsWhenTheServerHasNoMore() {
        // All rows fit on the screen, so each page that arrives asks for the next one.
        StackActivity activity = open(PagedListFragment.class.getName(), null);
        RecyclerView recycler = activity.findViewById(R.id.pull_recycler_view);
        List<String> shown = new ArrayList<>();
        // Reads the bound text at each adapter position; a row that was not laid out gives null
        // and fails the comparison.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            shown.add(holder == null ? null : ((TextView) holder.itemView).getText().toString());
        }
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), shown);
        controller.pause().stop().destroy();
    }

    @Test
    public void aSubscriptionAddedWhileBuildingTheViewsEndsWithTheActivity() {
        ActivityController<SubscribingActivity> subscribing = Robolectric.buildActivity(SubscribingActivity.class).setup();
        assertFalse(subscribing.get().subscription.isDisposed());
        subscribing.pause().stop().destroy();
        // Destroying the activity disposes the subscription it added while building its views.
        assertTrue(subscribing.get().subscription.isDisposed());
    }
}
