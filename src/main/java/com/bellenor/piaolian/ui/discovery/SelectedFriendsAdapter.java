/*
 * Backs the strips of chosen friends, each item showing an avatar and a name. Callers change its
 * list through setDataList, addAll, add and remove, each of which redraws every item, or read and
 * change it directly through getDataList.
 */
package com.bellenor.piaolian.ui.discovery;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennovo.baselibrary.util.GlideUtil;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.entity.FriendListData;

import java.util.ArrayList;
import java.util.List;

public class SelectedFriendsAdapter extends RecyclerView.Adapter<SelectedFriendsAdapter.ViewHolder> {

    /**
     * Starts empty, so the count and the other methods work before any data is set.
     */
    private List<FriendListData> mDataList = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_friends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mNameTv.setText(mDataList.get(position).getFriend().getRealname());
        GlideUtil.loadAvatar(holder.mAvatarIv.getContext(), mDataList.get(position).getFriend().getAvatar_url(), holder.mAvatarIv);
    }

    public void setDataList(List<FriendListData> dataList) {
        // Keeps the caller's list object rather than copying it, so later changes on either side
        // show on the other.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void addAll(List<FriendListData> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(FriendListData data) {
        mDataList.add(data);
        notifyDataSetChanged();
    }

    public void remove(FriendListData data) {
        // Removes the first element equal to data; if there is none, the list is unchanged but the
        // items are still redrawn.
        mDataList.remove(data);
        notifyDataSetChanged();
    }

    public List<FriendListData> getDataList() {
        // Returns the live list; changes made to it are not redrawn until a later notify.
        return mDataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView mAvatarIv;
        @BindView(R.id.tv_name)
        TextView mNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two fields declared above from this item's view.
            ButterKnife.bind(this, itemView);
        }
    }
}
