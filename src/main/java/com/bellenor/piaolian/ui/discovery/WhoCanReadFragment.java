/*
 * Collects a visibility choice and a set of chosen friends. Three mutually exclusive checkboxes
 * set a code in mData, and only the third enables the button that opens the friend picker with the
 * current strip. The picker's EVENT_SELECT_FRIENDS event replaces the strip's list here. Confirm
 * joins the chosen IDs and names into mData and posts it as EVENT_WHO_CAN_READ before closing.
 */
package com.bellenor.piaolian.ui.discovery;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.entity.FriendListData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 谁可以看
 */
public class WhoCanReadFragment extends BaseFragment implements IEventBus {

    @BindView(R.id.checkbox1)
    AppCompatCheckBox mCheckBox1;
    @BindView(R.id.checkbox2)
    AppCompatCheckBox mCheckBox2;
    @BindView(R.id.checkbox3)
    AppCompatCheckBox mCheckBox3;
    @BindView(R.id.tv_select_friends)
    TextView mSelectFriendsTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    SelectedFriendsAdapter mSelectedFriendsAdapter;
    /**
     * Created in initData; until a box is tapped, its seeing keeps Java's default 0.
     */
    Data mData;

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // Friend selection stays disabled until the third option is chosen.
        mSelectFriendsTv.setEnabled(false);

        // A grid six items wide for the chosen friends.
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 6));
        mSelectedFriendsAdapter = new SelectedFriendsAdapter();
        mRecyclerView.setAdapter(mSelectedFriendsAdapter);

        // Each listener checks its own box, unchecks the other two, sets seeing to 0, 1 or 2, and
        // enables the picker only for the third.
        mCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox1.setChecked(true);
                mCheckBox2.setChecked(false);
                mCheckBox3.setChecked(false);
                mSelectFriendsTv.setEnabled(false);

                mData.seeing = 0;
            }
        });

        mCheckBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox1.setChecked(false);
                mCheckBox2.setChecked(true);
                mCheckBox3.setChecked(false);
                mSelectFriendsTv.setEnabled(false);

                mData.seeing = 1;
            }
        });

        mCheckBox3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox1.setChecked(false);
                mCheckBox2.setChecked(false);
                mCheckBox3.setChecked(true);
                mSelectFriendsTv.setEnabled(true);

                mData.seeing = 2;
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_who_can_read;
    }

    @Override
    protected void initData() {
        super.initData();

        mData = new Data();
    }

    /**
     * 选择好友
     */
    @OnClick(R.id.tv_select_friends)
    public void selectFriends() {
        // Passes the current selection as comma-joined IDs, such as "12,40", so the picker opens
        // with those friends checked, and the friends themselves, which the picker keeps when
        // their page was never loaded. An empty selection passes an empty string.
        Bundle bundle = new Bundle();
        List<String> list = new ArrayList<>();
        if (null != mSelectedFriendsAdapter) {
            List<FriendListData> data = mSelectedFriendsAdapter.getDataList();
            for (FriendListData l : data) {
                list.add(l.getFriend().getId());
            }
            // A copy is stored, so the bundle does not hold the strip's own list object.
            bundle.putSerializable(AppDefs.ARG_LIST, new ArrayList<>(data));
        }

        bundle.putString(AppDefs.ARG_ID, StringUtils.join(list, ","));
        UIDevice.showAdaptiveUI(getActivity(), SelectFriendListFragment.class.getName(), bundle);
    }

    @Subscribe
    @SuppressWarnings("unchecked")
    public void onEvent(ActionEvent event) {
        if (null != event && event.getAction() == ActionEvent.EVENT_SELECT_FRIENDS) {
            List<FriendListData> list = (List<FriendListData>) event.getObject();
            // The strip takes the posted list itself, which is the picker's strip list and not a
            // copy.
            mSelectedFriendsAdapter.setDataList(list);
        }
    }

    /**
     * 确定
     */
    @OnClick(R.id.toolbar_right_tv)
    public void onClickConfirm() {
        List<FriendListData> list = mSelectedFriendsAdapter.getDataList();
        List<String> block = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (FriendListData data : list) {
            block.add(data.getFriend().getId());
            names.add(data.getFriend().getRealname());
        }
        // IDs and names are joined in the same order, so the n-th name belongs to the n-th ID:
        // friends 12 named A and 40 named B give block "12,40" and names "A,B".
        mData.block = StringUtils.join(block, ",");
        mData.names = StringUtils.join(names, ",");
        // The event carries mData itself, and the screen closes right after posting.
        EventBus.getDefault().post(new ActionEvent<>(mData, ActionEvent.EVENT_WHO_CAN_READ));
        getActivity().finish();
    }

    /**
     * The result of this screen: seeing is 0, 1 or 2 from the checkboxes, and block and names are
     * the comma-joined IDs and names set on confirm. The fields are package-private.
     */
    public static class Data {

        int seeing;
        String block;
        String names;
    }
}
