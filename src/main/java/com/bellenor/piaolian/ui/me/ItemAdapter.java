/*
 * Shows a list of ItemData rows in a RecyclerView, each row inflated from item_me_list, and
 * reports taps to an optional listener. The adapter owns the list and the listener, and each
 * ViewHolder reads both through the enclosing instance. Binding and clicks therefore look up
 * whatever row sits at the given position in the current list. setDataList only swaps the
 * reference and sends no change notification.
 */
package com.bellenor.piaolian.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.bellenor.piaolian.R;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until a list is set.
     */
    private List<ItemData> mDataList=new ArrayList<>();

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public interface OnActionListener{
        void onItemClick(ItemData itemData);
    }

    private OnActionListener mOnActionListener;

    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
        // The holder reads the row from mDataList itself, so only the position is passed on.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<ItemData> dataList) {
        // The caller's list is stored as it is, not copied, so later changes the caller makes to
        // it show up in the adapter.
        mDataList = dataList;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.view_divider)
        View mViewDivider;
        @BindView(R.id.iv_icon)
        ImageView mIconIv;
        @BindView(R.id.tv_title)
        TextView mTitleTv;
        @BindView(R.id.tv_info)
        TextView mInfoTv;
        @BindView(R.id.iv_arrow)
        ImageView mArrowIv;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, the tap is ignored.
            if (mOnActionListener!=null){
                mOnActionListener.onItemClick(mDataList.get(position));
            }
        }

        @Override
        public void onBindViewHolder(final int position) {
            final ItemData data=mDataList.get(position);
            mTitleTv.setText(data.getTitle());
            // An icon resource of -1 hides the icon view; any other value is set as the image and
            // shown.
            if (data.getIconRes()!=-1){
                mIconIv.setImageResource(data.getIconRes());
                mIconIv.setVisibility(View.VISIBLE);
            }else {
                mIconIv.setVisibility(View.GONE);
            }
            // A null info hides the text view, while an empty string still shows it with no text.
            if (data.getInfo()!=null){
                mInfoTv.setText(data.getInfo());
                mInfoTv.setVisibility(View.VISIBLE);
            }else {
                mInfoTv.setVisibility(View.GONE);
            }
            mViewDivider.setVisibility(data.isDivider() ? View.VISIBLE : View.GONE);
            mArrowIv.setVisibility(data.isArrow() ? View.VISIBLE : View.GONE);
            // A color resource of 0 means no custom color, so the title falls back to color333.
            // Setting the color on every bind also resets a recycled holder whose previous row had
            // a custom color.
            if (data.getColorRes()!=0){
                mTitleTv.setTextColor(mTitleTv.getContext().getResources().getColor(data.getColorRes()));
            }else {
                mTitleTv.setTextColor(mTitleTv.getContext().getResources().getColor(R.color.color333));
            }
        }
    }
}
