/*
 * Binds one published dynamic to a grid cell, showing its first image, text, praise count, author
 * name and avatar, and opens its detail screen on tap. Rows are read from the data list handed in
 * by MyDynamicListFragment, so positions index that shared list.
 */
package com.bellenor.piaolian.ui.me.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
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

public class UserPublishViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_pic)
    ImageView mPicIv;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_count)
    TextView mCountTv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    /**
     * The constructor replaces this with the caller's list; the holder keeps a reference rather
     * than a copy, so it sees later changes to that list.
     */
    public ArrayList<DynamicData> mDataList = new ArrayList<>();
    private int mWidth = 0;

    public UserPublishViewHolder(View itemView,ArrayList<DynamicData> dataList) {
        super(itemView);
        ButterKnife.bind(itemView);
        mDataList = dataList;
        // Half of the screen width after subtracting 15dp, giving one cell of the two-column grid;
        // e.g. 1080px at density 3 gives (1080 - 45) / 2 = 517px.
        mWidth = (AndroidUtil.getScreenWidth(itemView.getContext())-AndroidUtil.dip2px(itemView.getContext(),15))/2;
    }

    @Override
    public void onBindViewHolder(int position) {
        itemView.setTag(R.id.tag_key_pos, position);
        DynamicData dynamicData = mDataList.get(position);
        // Assumes each dynamic has at least one image; an empty image list throws here.
        GlideUtil.loadWithCorners(itemView.getContext(),dynamicData.getImage().get(0),mPicIv,mWidth,8);
        mContentTv.setText(dynamicData.getText());
        mCountTv.setText(dynamicData.getPraise());
        mNameTv.setText(dynamicData.getUser().getRealname());
        GlideUtil.loadAvatar(itemView.getContext(),dynamicData.getUser().getAvatar_url(),mAvatar);
    }

    @Override
    public void onItemClick(View view, int position) {
        DynamicData dynamicData = mDataList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString(AppDefs.ARG_ID,dynamicData.getId());
        // Marks the detail screen as opened from the user's own list.
        bundle.putBoolean(AppDefs.ARG_IS_MINE,true);
        UIDevice.showAdaptiveUI(ApplicationDelegate.getInstance().getContext(),
                DiscoveryDetailFragment.class.getName(),
                bundle);
    }
}
