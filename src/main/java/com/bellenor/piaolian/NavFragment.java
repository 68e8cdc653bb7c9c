/*
 * Hosts five tab buttons over a shared content area and keeps the messages tab's unread badge
 * current. initData selects the first tab and fetches the unread counts. navButtonClick then swaps
 * child fragments in a single transaction. A fetch also runs whenever an unread-update event
 * arrives on the bus. Each button index pairs with the class at the same index in TAB_FRAGMENTS,
 * and that class name doubles as the fragment tag.
 */
package com.bellenor.piaolian;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.widget.NavigationButton;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UnreadCountData;
import com.bellenor.piaolian.ui.discovery.DiscoveryFragment;
import com.bellenor.piaolian.ui.friends.FriendsFragment;
import com.bellenor.piaolian.ui.home.HomeFragment;
import com.bellenor.piaolian.ui.me.MeFragment;
import com.bellenor.piaolian.ui.message.MessageFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * The five tabs: home, discovery, messages (with the unread count), friends and me. Each tab's
 * fragment is made on its first visit and then shown or hidden.
 */
public class NavFragment extends BaseFragment implements IEventBus {

    /**
     * Position matters: mBtn1 to mBtn5 line up with TAB_FRAGMENTS entries 0 to 4 in
     * navButtonClick.
     */
    NavigationButton mBtn1;
    NavigationButton mBtn2;
    NavigationButton mBtn3;
    NavigationButton mBtn4;
    NavigationButton mBtn5;

    /**
     * Reordering this array without reordering the buttons would open the wrong screen for a tab.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {HomeFragment.class, DiscoveryFragment.class,
            MessageFragment.class, FriendsFragment.class, MeFragment.class};

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nav;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // All five tabs share one icon resource and differ only by label.
        mBtn1.init(R.mipmap.ic_nav_tab, "首页");
        mBtn2.init(R.mipmap.ic_nav_tab, "发现");
        mBtn3.init(R.mipmap.ic_nav_tab, "消息");
        mBtn4.init(R.mipmap.ic_nav_tab, "好友");
        mBtn5.init(R.mipmap.ic_nav_tab, "我的");
    }

    @Override
    protected void initData() {
        super.initData();
        // Selects the home tab at start. This adds HomeFragment, because no child fragment exists
        // yet.
        navButtonClick(mBtn1);
        getUnreadCount();
    }

    /**
     * Walks all five buttons, marking only the clicked one selected. The clicked tab's fragment is
     * shown if it exists and created if not; every other existing fragment is hidden. Example:
     * with home and discovery already added, clicking mBtn3 hides both, adds MessageFragment under
     * its class-name tag, and skips tabs 4 and 5, which have no fragment yet. A view that is not
     * one of the buttons selects nothing and hides everything.
     */
    void navButtonClick(View clicked) {
        NavigationButton[] buttons = {mBtn1, mBtn2, mBtn3, mBtn4, mBtn5};
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < buttons.length; i++) {
            String tag = TAB_FRAGMENTS[i].getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            buttons[i].setSelected(buttons[i] == clicked);
            if (buttons[i] == clicked) {
                if (fragment == null) {
                    // Builds the fragment reflectively from the tag, so each tab class needs a
                    // public no-argument constructor.
                    transaction.add(R.id.nav_content, Fragment.instantiate(getActivity(), tag), tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // A single commit applies all hides and the show together, so two tabs are never visible
        // at once.
        transaction.commit();
    }

    private void getUnreadCount() {
        ApiService apiService = Api.getInstance().getApiService();
        // Sends an empty parameter map. HttpResultFunc unwraps the reply to UnreadCountData, and
        // addSubscription ties the request to this fragment.
        addSubscription(Api.toSubscribe(apiService.getUnreadCount(new CGHashMap<String, String>()).map(new Api.HttpResultFunc<UnreadCountData>()),
                new BaseObserver<>(new SubscriberOnNextListener<UnreadCountData>() {
                    @Override
                    public void onNext(UnreadCountData data) {
                        // Guards against the answer arriving after the button field has been
                        // cleared.
                        if (mBtn3 != null) {
                            // The badge shows the sum of both counts; for example, 2 system
                            // messages and 3 bottle replies show 5.
                            mBtn3.showUnread(data.getSystem_num() + data.getBottle_num());
                        }
                    }
                })));
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Re-asks the server rather than adjusting the badge locally, so the count stays whatever
        // the server reports.
        if (event.getAction() == ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE) {
            getUnreadCount();
        }
    }
}
