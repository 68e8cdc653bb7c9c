/*
 * RecyclerView adapter that shows published posts as cards with the first image, text, praise
 * count, author name and avatar. The adapter's onBindViewHolder hands each position to the
 * holder's own bind method, which reads the adapter's list directly. onItemClick opens the
 * discovery detail screen with the post's id. addAll appends to the list without notifying the
 * adapter, so refreshing the display is left to the caller.
 */
package com.bellenor.piaolian.ui.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.ui.discovery.DiscoveryDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishItemAdapter extends RecyclerView.Adapter<PublishItemAdapter.PublishViewHolder> {

    private List<DynamicData> mDataList = new ArrayList<>();
    /**
     * Shared by all holders and rewritten by each holder's constructor with the same screen-based
     * value; it stays 0 until the first holder is created.
     */
    private int mWidth = 0;

    public void addAll(List<DynamicData> dataList) {
        // The list is already created at declaration, so this only matters if it was set to null;
        // a null argument throws from ArrayList.addAll.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
    }

    @Override
    public PublishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_publish, parent, false);
        return new PublishViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PublishViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class PublishViewHolder extends BaseViewHolder {
        ImageView mPicIv;
        TextView mContentTv;
        TextView mCountTv;
        TextView mNameTv;
        ImageView mAvatar;

        public PublishViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);

            // two columns: half of the screen width minus spacing
            mWidth = (AndroidUtil.getScreenWidth(itemView.getContext()) - AndroidUtil.dip2px(itemView.getContext(), 15)) / 2;
        }

        @Override
        public void onBindViewHolder(int position) {
            DynamicData data = mDataList.get(position);
            // Takes the post's first image, so a post with an empty image list throws here; mWidth
            // is passed as the image width.
            GlideUtil.loadWithCorners(itemView.getContext(), data.getImage().get(0), mPicIv, mWidth, 8);
            mContentTv.setText(data.getText());
            mCountTv.setText(data.getPraise());
            mNameTv.setText(data.getUser().getRealname());
            GlideUtil.loadAvatar(itemView.getContext(), data.getUser().getAvatar_url(), mAvatar);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Reads the post at the given position to get the id passed to the detail screen.
            DynamicData data = mDataList.get(position);
            Bundle args = new Bundle();
            args.putString(AppDefs.ARG_ID, data.getId());
            // Opened with the application context instead of the holder's view context.
            UIDevice.showAdaptiveUI(ApplicationDelegate.getInstance().getContext(), DiscoveryDetailFragment.class.getName(), args);
        }
    }
}
