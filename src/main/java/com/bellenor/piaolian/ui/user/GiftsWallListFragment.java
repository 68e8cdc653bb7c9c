/*
 * Shows a user's received gifts as a paged grid of square cells, four per row, on top of
 * BaseListFragment. The base class gets its holder, layout manager and item decoration from the
 * overrides here, and calls requestData to load a page. getData sends the user id from the
 * arguments, the base class's current page index and a page size of 20. It passes the returned
 * list to setListData along with whether more pages follow. When the arguments mark the wall as
 * the viewer's own, the toolbar gains a right-hand text; the binding class routes its clicks to
 * giftSetting, which opens the privacy settings screen.
 */
package com.bellenor.piaolian.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseListFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.RatioImageView;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.ILayoutManager;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UserPageData;

public class GiftsWallListFragment extends BaseListFragment<UserPageData.Gifts> {

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        setToolbarTitleText("礼物墙");

        // Requires arguments to be set; when the flag is absent it counts as false, so the toolbar
        // text is never set.
        boolean isMine = getArguments().getBoolean(AppDefs.ARG_IS_MINE, false);
        if (isMine) {
            setToolbarRightText("隐私设置");
            mToolbarRightTv.setTextColor(getResources().getColor(R.color.color_main_1));
        }

        // 16dp on all four sides; the side padding is part of the 56dp taken off the cell width in
        // the holder.
        final int dp_16 = AndroidUtil.dip2px(getActivity(), 16);
        setRecyclerViewPadding(dp_16, dp_16, dp_16, dp_16);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_gift, viewGroup, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // The four columns must match the span count given to the decoration and the divisor in
        // the holder's width calculation.
        return new MyGridLayoutManager(getActivity(), 4);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 8dp between cells across 4 spans; three such gaps per row make up the other 24dp of the
        // 56dp.
        return new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 8), 4);
    }

    @Override
    protected void requestData() {
        getData();
    }

    class GiftViewHolder extends BaseViewHolder {

        RatioImageView mRatioImageView;
        TextView mTitleTv;
        TextView mCountTv;
        TextView mSendTv;
        View mBottomView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
        }

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onBindViewHolder(int position) {
            // A ratio of 1 keeps the image square.
            mRatioImageView.setRatio(1);
            // four square cells per row: screen width minus side padding and column spacing
            int width = (AndroidUtil.getScreenWidth(getActivity()) - AndroidUtil.dip2px(getActivity(), 56)) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            mRatioImageView.setLayoutParams(params);
            // Every cell in this grid shows the title, hides the send label and clears the bottom
            // background, whatever its position.
            mTitleTv.setVisibility(View.VISIBLE);
            mSendTv.setVisibility(View.GONE);
            mBottomView.setBackground(null);
            UserPageData.Gifts gifts = mDataList.get(position);
            GlideUtil.loadWithCorners(getActivity(), gifts.getGift().getImage(),
                    mRatioImageView, 6);
            mTitleTv.setText(gifts.getGift().getName());
            // The count gets the suffix 个, so 3 shows as "3个".
            mCountTv.setText(gifts.getNum() + "个");
        }
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        final CGHashMap hashMap = new CGHashMap();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));
        // mPageIndex is kept by the base class, which moves it on between loads.
        hashMap.put("page", mPageIndex);
        hashMap.put("limit", 20);
        Api.toSubscribe(apiService
                        .getGiftsWall(hashMap)
                        .map(new Api.HttpResultFunc<BaseListResult<UserPageData.Gifts>>()),
                new ProgressObserver(
                        new SubscriberOnNextListener<BaseListResult<UserPageData.Gifts>>() {
                            @Override
                            public void onNext(BaseListResult<UserPageData.Gifts> result) {
                                // The second argument tells the base class whether more pages
                                // exist: page 2 of 3 gives true, page 3 of 3 gives false.
                                setListData(result.getList(),
                                        result.getCurrent_page() < result.getLast_page());
                            }
                        })
        );
    }

    /**
     * Called from the toolbar text's click listener in the binding class, and opens the settings
     * screen with no arguments.
     */
    public void giftSetting() {
        UIDevice.showAdaptiveUI(getActivity(), GiftsWallSettingFragment.class.getName(), null);
    }
}
