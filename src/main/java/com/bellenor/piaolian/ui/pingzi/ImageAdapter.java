/*
 * Shows a list of image URLs as RecyclerView cells. onCreateViewHolder inflates a cell, and
 * onBindViewHolder hands the position to the holder's bind, which loads that URL with rounded
 * corners and records the position on the cell as a tag. A tap on a cell reads that tag back and
 * opens the same URL in BigImageViewerFragment. The adapter and its inner holders share the one
 * URL list, which grows through addAllData and empties through clearData; both redraw every cell.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.RatioImageView;
import com.bellenor.piaolian.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Kept in step with the cells: the holders index into it by position, so it must not shrink
     * without a notify call.
     */
    private List<String> mData;
    private Context mContext;

    public ImageAdapter(Context context) {
        mContext = context;
        // The field has no initializer, so this branch always runs and the list exists before any
        // bind.
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pingzi_detail_image, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }


    public void addAllData(List list) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Appends instead of replacing, so passing the same URLs twice shows each of them twice.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mData;
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Inner, not static, so its click handler and bind can reach the adapter's list and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RatioImageView mRatioImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position stored by bind, not a fresh lookup, so a tap opens the URL
                    // that was last drawn in this cell.
                    int position = (int) view.getTag(R.id.tag_key_pos);
                    String url = mData.get(position);
                    Bundle args = new Bundle();
                    args.putString(AppDefs.ARG_URL, url);
                    UIDevice.showAdaptiveUI(mContext, BigImageViewerFragment.class.getName(), args);
                }
            });
        }

        public void bind(int position) {
            mRatioImageView.setRatio(1);
            GlideUtil.loadWithCorners(mContext, mData.get(position), mRatioImageView, 4);
            // Written after the load call; the click handler above depends on this tag being set.
            itemView.setTag(R.id.tag_key_pos, position);
        }
    }

}
