/*
 * Renders one feed entry from the list it shares with DiscoveryFragment: the first image with
 * rounded corners, the text, the praise count, and the author's name and avatar. Tapping the card
 * opens DiscoveryDetailFragment with the post id. Tapping the avatar opens UserDetailFragment with
 * the user id, which is stored on the avatar view as a tag.
 */
package com.bellenor.piaolian.ui.discovery;

import android.os.Bundle;
import android.view.View;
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
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import java.util.ArrayList;

public class PublishViewHolder extends BaseViewHolder {
    ImageView mPicIv;
    TextView mContentTv;
    TextView mCountTv;
    TextView mNameTv;
    ImageView mAvatar;
    public ArrayList<DynamicData> mDataList = new ArrayList<>();
    private int mWidth = 0;


    public PublishViewHolder(View itemView, ArrayList<DynamicData> list) {
        super(itemView);
        ButterKnife.bind(itemView);
        this.mDataList = list;
        // Half of the screen width minus 15dp: on a 1080px screen at density 3 that is (1080 - 45)
        // / 2 = 517px, the width passed to GlideUtil.loadWithCorners.
        mWidth = (AndroidUtil.getScreenWidth(itemView.getContext()) - AndroidUtil.dip2px(itemView.getContext(), 15)) / 2;
    }

    @Override
    public void onBindViewHolder(int position) {
        itemView.setTag(R.id.tag_key_pos, position);
        final DynamicData data = mDataList.get(position);
        // Only the first image of the post is shown on the card.
        GlideUtil.loadWithCorners(itemView.getContext(), data.getImage().get(0), mPicIv,mWidth,8);
        mContentTv.setText(data.getText());
        mCountTv.setText(data.getPraise());
        if (data.getUser().getRealname() != null){
            mNameTv.setText(data.getUser().getRealname());
        }
        GlideUtil.loadAvatar(itemView.getContext(), data.getUser().getAvatar_url(),mAvatar);
        // The user id is stored on the avatar view because onAvatarClick receives only the view;
        // it is read back with a cast to String.
        mAvatar.setTag(R.id.tag_key_2,data.getUser().getId());

    }

    @Override
    public void onItemClick(View view, int position) {
        DynamicData data = mDataList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString(AppDefs.ARG_ID, data.getId());
        // Opened from the application context, not from an activity.
        UIDevice.showAdaptiveUI(ApplicationDelegate.getInstance().getContext(), DiscoveryDetailFragment.class.getName(), bundle);

    }

    public void onAvatarClick(View view){
        String id = (String)view.getTag(R.id.tag_key_2);
        Bundle bundle = new Bundle();
        bundle.putString(AppDefs.ARG_ID, id);
        UIDevice.showAdaptiveUI(ApplicationDelegate.getInstance().getContext(), UserDetailFragment.class.getName(), bundle);
    }

}
