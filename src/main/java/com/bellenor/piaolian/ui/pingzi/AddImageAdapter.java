/*
 * Backs a grid of picked images whose list keeps a placeholder at index 0 that is drawn as the add
 * tile. Clicking the add tile calls onAddClick, clicking an image opens it full screen, and the
 * remove icon notifies the listener before dropping that entry. mMaxCount caps the visible cells,
 * and once images alone fill the cap, bind shifts every position by one to hide the placeholder.
 * Each holder keeps its data index in a view tag that both click handlers read back.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BigImageViewerFragment;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.bellenor.piaolian.R;

import java.util.ArrayList;
import java.util.List;

public class AddImageAdapter extends RecyclerView.Adapter<AddImageAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * Sentinel stored at index 0 of mData; getData strips it before returning images.
     */
    private static String MOCK_ADD_IMAGE = "mock_add_image";
    private int mMaxCount = 0;

    OnActionListener mOnActionListener;

    public AddImageAdapter(Context context, OnActionListener onActionListener) {
        mContext = context;
        mOnActionListener = onActionListener;
        // mData has no initializer, so it is null here and the list starts as just the
        // placeholder.
        if (mData == null) {
            mData = new ArrayList<>();
            mData.add(MOCK_ADD_IMAGE);
        }
    }

    @Override
    public AddImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_image, parent, false);
        return new AddImageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddImageAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            // Size includes the placeholder. With a cap of 3, [add, a, b, c] shows 3 cells and
            // [add, a] shows 2.
            if (mMaxCount > 0 && mData.size() >= mMaxCount) {
                return mMaxCount;
            } else {
                return mData.size();
            }
        } else {
            return 1;
        }
    }

    /**
     * Appends after the existing entries without checking the cap, so getItemCount and bind do the
     * limiting.
     */
    public void addAllData(List data) {
        if (mData == null) {
            mData = new ArrayList<>();
            mData.add(MOCK_ADD_IMAGE);
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        List<String> list = new ArrayList<>();
        // The copy is returned so callers cannot change mData; remove drops the first match, which
        // is the placeholder at index 0.
        list.addAll(mData);
        list.remove(MOCK_ADD_IMAGE);
        return list;
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
            // position 0 is always the add tile
            mData.add(MOCK_ADD_IMAGE);
        }
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        // No refresh is triggered here; the new cap applies from the next notify or bind.
        mMaxCount = maxCount;
    }

    public interface OnActionListener {
        void onRemoveClick(String data);

        void onAddClick();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_image)
        ImageView mImageView;
        @BindView(R.id.iv_remove)
        ImageView mRemoveIv;
        @BindView(R.id.layout_add_image)
        View mAddView;
        @BindView(R.id.tv_count)
        TextView mCountTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the data index that bind set, which can be one more than the adapter
                    // position when the placeholder is hidden.
                    int pos = (int) view.getTag(R.id.tag_key_pos);
                    String data = mData.get(pos);
                    if (TextUtils.equals(data, MOCK_ADD_IMAGE)) {
                        mOnActionListener.onAddClick();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(AppDefs.ARG_URL, data);
                        UIDevice.showAdaptiveUI(mContext, BigImageViewerFragment.class.getName(), bundle);
                    }
                }
            });
            // Three square columns from the screen width minus 46 dp of spacing: at 1080 px and
            // density 3, (1080 − 138) / 3 = 314 px.
            int itemWidth = (AndroidUtil.getScreenWidth(mContext) - AndroidUtil.dip2px(mContext, 46)) / 3;

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            mAddView.setLayoutParams(params1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
            mImageView.setLayoutParams(params);

        }

        public void bind(int position) {
            // Holders are recycled, so visibility is reset before each branch sets what it needs.
            mImageView.setVisibility(View.VISIBLE);
            mAddView.setVisibility(View.GONE);
            // Images alone exceed the cap minus the placeholder, so position n shows data n + 1:
            // with a cap of 3, [add, a, b, c] shows a, b and c.
            if (mMaxCount > 0 && mData.size() > mMaxCount) {
                mRemoveIv.setVisibility(View.VISIBLE);
                GlideUtil.loadWithCorners(mContext, mData.get(position + 1), mImageView, 8);

                itemView.setTag(R.id.tag_key_pos, position + 1);
                mRemoveIv.setTag(R.id.tag_key_pos, position + 1);
            } else {
                if (position == 0) {
                    mRemoveIv.setVisibility(View.GONE);

                    // The image stays invisible rather than gone, which keeps the cell size while
                    // the add tile shows on top.
                    mImageView.setImageResource(R.mipmap.ic_launcher);
                    mImageView.setVisibility(View.INVISIBLE);
                    mAddView.setVisibility(View.VISIBLE);
                } else {
                    mRemoveIv.setVisibility(View.VISIBLE);

                    GlideUtil.loadWithCorners(mContext, mData.get(position), mImageView, 8);
                }
                itemView.setTag(R.id.tag_key_pos, position);
                mRemoveIv.setTag(R.id.tag_key_pos, position);
            }

            // The label shows the cap, not the current number of images.
            mCountTv.setText("（" + mMaxCount + "张）");

        }


        @OnClick({R.id.iv_remove})
        public void onRemoveClick(View v) {
            // Removing an image can bring the add tile back: with a cap of 3, removing b from
            // [add, a, b, c] leaves a list of size 3, which is not over the cap, so the
            // placeholder reappears at 0. The full refresh covers that shift.
            int position = (int) v.getTag(R.id.tag_key_pos);
            if (mOnActionListener != null) {
                mOnActionListener.onRemoveClick(mData.get(position));
            }
            mData.remove(position);
            notifyDataSetChanged();

        }

    }

}
