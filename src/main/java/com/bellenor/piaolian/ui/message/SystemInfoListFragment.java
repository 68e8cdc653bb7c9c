/*
 * Shows system messages in a pull-to-refresh list with load-more turned off, and adds a
 * multi-select delete mode. requestData fetches the list and passes it to setListData. Each row
 * bind reads the shared mDataList, mIsEditMode and mSelectList, so a row tap either opens the
 * detail screen and marks the message read, or toggles its selection. A long press enters edit
 * mode and shows a bottom bar whose select-all, cancel and delete controls act on mSelectList, and
 * a successful delete leaves edit mode and reloads. Loading and reading a message post
 * EVENT_MESSAGE_UNREAD_UPDATE, and an incoming EVENT_UPDATE_SYSTEM_INFO triggers a refresh.
 */
package com.bellenor.piaolian.ui.message;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.we.swipe.helper.WeSwipe;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.PiaolianListData;
import com.bellenor.piaolian.entity.SystemInfoData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SystemInfoListFragment extends BaseListFragment<SystemInfoData> implements IEventBus {

    /**
     * True while multi-select delete mode is on; row binds read it to show checkboxes, and row
     * taps read it to choose between selecting and opening.
     */
    boolean mIsEditMode = false;
    CheckBox mAllCB;
    /**
     * Messages picked for deletion; contains and remove use SystemInfoData's equals, and the list
     * is cleared on cancel, on each select-all tap and after a successful delete.
     */
    private List<SystemInfoData> mSelectList = new ArrayList<>();

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarEnable(false);
        mPullRecycler.enableLoadMore(false);
        setBackgroundColor(getResources().getColor(R.color.color_f8));
        // Converts 10dp to pixels for the top and bottom list padding, about 30px on a screen of
        // density 3.0.
        int padding = AndroidUtil.dip2px(getActivity(), 10.0F);
        setRecyclerViewPadding(0, padding, 0, padding);
        setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_info_list, null, false));
        WeSwipe.attach(mPullRecycler.mRecyclerView);
        addViewStub();
    }
    /**
     * Adds the delete bar to mBottomView; a long press shows that view, and cancel or a successful
     * delete hide it again.
     */
    private void addViewStub() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_delete, null, false);
        mBottomView.addView(view);

        mAllCB = view.findViewById(R.id.cb_all);
        mAllCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds the selection from scratch: when checked it copies in every
                // loaded message, when unchecked it leaves the selection empty, and the rebind
                // updates each row's checkbox to match.
                mSelectList.clear();
                if (mAllCB.isChecked()) {
                    mSelectList.addAll(mDataList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets all edit state and turns pull-to-refresh back on after the long
                // press disabled it.
                mSelectList.clear();
                mIsEditMode = false;
                enablePullToRefresh(true);
                mBottomView.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                mAllCB.setChecked(false);
            }
        });

        view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSysInfo();
            }
        });
    }
    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_info, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_h_10));
        return decoration;
    }

    @Override
    protected void requestData() {
        getData();
    }

    /**
     * Posts the unread-update event before the request. A response code of 1 hands the list to
     * setListData, while any other code shows the server message; the progress dialog is dismissed
     * on both paths.
     */
    private void getData(){
        EventBus.getDefault().post(new ActionEvent<Object>(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
        addSubscription(Api.toSubscribe(((ApiService) (Api.getInstance().getApiService())).getSystemInfoList(new CGHashMap<>()),
                new BaseObserver(new SubscriberOnNextListener<PiaolianListData<SystemInfoData>>() {
                    @Override
                    public void onNext(PiaolianListData<SystemInfoData> data) {
                        if (data.getCode() == 1) {
                            setListData(data.getData(), false);
                        } else {
                            showToast(data.getMsg());
                        }
                        dismissProgressDialog();
                    }
                })));
    }


    class ViewHolder extends BaseViewHolder {
        ImageView mAvatarIv;
        TextView mNameTv;
        TextView mTimeTv;
        TextView mContentTv;
        View mIlayout;
        ImageView mIndicatorIv;
        AppCompatCheckBox mCheckBox;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void onAvatarClick(View view) {
            // The sender id is read from the tag set in onBindViewHolder, because this listener is
            // attached once per holder while the row it shows changes as views are recycled.
            String id = (String) view.getTag(R.id.tag_key_2);
            Bundle arg = new Bundle();
            arg.putString(AppDefs.ARG_ID, id);
            UIDevice.showAdaptiveUI(getActivity(), UserDetailFragment.class.getName(),arg);
        }

        @Override
        public void onBindViewHolder(int pos) {
            itemView.setTag(R.id.tag_key_pos, pos);
            final SystemInfoData data = mDataList.get(pos);
            UserInfoData.UserInfo user = data.getFrom_user();
            GlideUtil.loadAvatar(getActivity(), user.getAvatar_url(), mAvatarIv);
            mAvatarIv.setTag(R.id.tag_key_2, user.getId());

            mNameTv.setText(user.getRealname());
            mTimeTv.setText(data.getCreated_date());
            mContentTv.setText(data.getContent());
            // An is_read of 0 shows the unread dot, and 1 hides it and marks name and content
            // selected; any other value hides the dot without selecting the text.
            mIndicatorIv.setVisibility(data.getIs_read() == 0 ? View.VISIBLE : View.GONE);
            mNameTv.setSelected(data.getIs_read() == 1);
            mContentTv.setSelected(data.getIs_read() == 1);

            mCheckBox.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
            // The checked state is set only in edit mode. Outside it the box is hidden, so a
            // recycled row's old check state is never visible.
            if(mIsEditMode) {
                mCheckBox.setChecked(mSelectList.contains(data));
            }

            // a long press switches the list into multi-select delete mode
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Entering edit mode rebinds every row so the checkboxes appear, and
                    // pull-to-refresh stays disabled while selecting.
                    mIsEditMode = true;
                    mAdapter.notifyDataSetChanged();
                    enablePullToRefresh(false);
                    mBottomView.setVisibility(View.VISIBLE);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        }

        @Override
        public void onItemClick(View itemView, int pos) {
           // In edit mode a tap toggles the message in mSelectList and keeps select-all in step.
           // For example, with 3 rows, selecting the third after the other two gives 3 == 3 and
           // checks select-all; deselecting any row unchecks it again.
           if(mIsEditMode){
               SystemInfoData data =  mDataList.get(pos);
               if(mSelectList.contains(data)){
                   mSelectList.remove(data);
               }else{
                   mSelectList.add(data);
               }
               mAdapter.notifyDataSetChanged();
               mAllCB.setChecked(mSelectList.size() == mDataList.size());
           }else {
               // Outside edit mode the tap opens the detail screen by id and marks the message
               // read only locally, then rebinds the rows and posts the unread-update event.
               SystemInfoData data = mDataList.get(pos);
               Bundle arg = new Bundle();
               arg.putString(AppDefs.ARG_ID, data.getId());
               UIDevice.showAdaptiveUI(getActivity(), SystemInfoDetailFragment.class.getName(), arg);

               data.setIs_read(1);
               mAdapter.notifyDataSetChanged();
               EventBus.getDefault().post(new ActionEvent<Object>(ActionEvent.EVENT_MESSAGE_UNREAD_UPDATE));
           }
        }

    }
    public void deleteSysInfo() {
        // An empty selection sends no request.
        if(mSelectList.isEmpty()) return;
        List<String> idList =new ArrayList<>();
        for (SystemInfoData data : mSelectList) {
            idList.add(data.getId());
        }
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map =new CGHashMap<String, Object>();
        // The ids go out as one comma-joined string, so ids a1 and b2 become "a1,b2".
        map.put("id", StringUtils.join(idList,","));
        map.put("type", "1");
        addSubscription(Api.toSubscribe(
                        apiService.delMsg(map)
                                .map(new Api.HttpResultFunc<Object>()),
                new ProgressObserver(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // This runs only on success: it leaves edit mode, resets the selection and
                        // the bar, then reloads from the server so the deleted rows disappear.
                        mIsEditMode = false;
                        mSelectList.clear();
                        showToast("删除系统消息成功");
                        mAllCB.setChecked(false);
                        enablePullToRefresh(true);
                        mBottomView.setVisibility(View.GONE);
                        refreshData();
                    }
                })));
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // Null events are ignored, and only EVENT_UPDATE_SYSTEM_INFO reloads the list.
        if(event != null){
            if(event.getAction() == ActionEvent.EVENT_UPDATE_SYSTEM_INFO){
                refreshData();
            }
        }
    }
}
