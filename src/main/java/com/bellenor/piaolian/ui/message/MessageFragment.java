/*
 * Sets up the message tab's toolbar and two tab labels. Each tap marks one label selected and
 * swaps the matching list fragment into message_content, starting with the bottle list.
 */
package com.bellenor.piaolian.ui.message;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fennovo.baselibrary.base.BaseFragment;
import com.bellenor.piaolian.R;

/**
 * The message tab: the bottle conversations and the system messages, one at a time.
 */
public class MessageFragment extends BaseFragment {

    private View mPingziTab;
    private View mSystemTab;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        enableStatusBarTransparent();
        setToolbarLeftImage(0);
        setToolbarTitleText("消息");
        mPingziTab = view.findViewById(R.id.tv_tab_pingzi);
        mSystemTab = view.findViewById(R.id.tv_tab_system);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(v);
            }
        };
        mPingziTab.setOnClickListener(listener);
        mSystemTab.setOnClickListener(listener);
        showTab(mPingziTab);
    }

    /**
     * Exactly one label ends up selected. Because replace removes whichever list was shown, each
     * tap builds a fresh fragment, even a tap on the tab already shown.
     */
    private void showTab(View tab) {
        mPingziTab.setSelected(tab == mPingziTab);
        mSystemTab.setSelected(tab == mSystemTab);
        // Any view other than mPingziTab picks the system list.
        String name = (tab == mPingziTab ? PingziListFragment.class : SystemInfoListFragment.class).getName();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.message_content, Fragment.instantiate(getActivity(), name)).commit();
    }
}
