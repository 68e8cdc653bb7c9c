/*
 * Shows one dynamic post with its image banner, author, text, praise count and first page of
 * comments, and lets the user comment, toggle praise, open profiles or, in the mine mode, delete
 * the post. Every request uses the post id from the ARG_ID argument, so the fragment needs
 * arguments holding it. initViews sets up the toolbar, the scroll-driven toolbar style and the
 * comment list. initData then starts the detail and comment requests, whose callbacks fill the
 * bound views and the shared mDataList. Sending a comment reloads the comment list. A successful
 * delete posts an EventBus event and finishes the activity.
 */
package com.bellenor.piaolian.ui.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.base.BigImageViewPagerFragment;
import com.fennovo.baselibrary.base.entity.BaseListResult;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.StatusBarUtil;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.MyDialog;
import com.fennovo.baselibrary.widget.pullrecycler.BaseViewHolder;
import com.fennovo.baselibrary.widget.pullrecycler.MyLinearLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.CommentData;
import com.bellenor.piaolian.entity.DynamicData;
import com.bellenor.piaolian.ui.user.UserDetailFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryDetailFragment extends BaseFragment {
    public static final String TAG = DiscoveryDetailFragment.class.getName();

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.banner_guide_content)
    BGABanner mContentBanner;

    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_content)
    TextView mContentTv;
    @BindView(R.id.tv_name)
    TextView mNameTv;
    @BindView(R.id.tv_time)
    TextView mTimeTv;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.tv_parise_count)
    TextView mPariseTv;
    @BindView(R.id.tv_comment_count)
    TextView mCommentCountTv;

    /**
     * Window y of the toolbar's bottom edge, measured once after the first layout; until then it
     * stays 0.
     */
    private int height = 0;
    /**
     * Backs ItemAdapter; replaced as a whole by getCommentData and read by position in ViewHolder.
     */
    private List<CommentData> mDataList = new ArrayList<>();
    private ItemAdapter itemAdapter;
    /**
     * Holds the open comment sheet so hideDialog can close it; null when no sheet is showing.
     */
    private BottomSheetDialog mAddCommentDialog;
    /**
     * Chosen once in onCreate and read in initViews to decide whether the toolbar gets the delete
     * button.
     */
    private boolean isMine = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discovery_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, or without the flag, the post is treated as not the user's own,
            // and no delete button appears.
            isMine = getArguments().getBoolean(AppDefs.ARG_IS_MINE, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        enableStatusBarTransparent();
        setToolbarLeftImage(R.mipmap.ic_back_white);

        // Turns the right toolbar text into a red pill 28dp high, vertically centred and 16dp from
        // the right edge; tapping it opens showDeleteDialog.
        if (isMine) {
            setToolbarRightText("删除");
            mToolbarRightTv.setTextColor(getResources().getColor(R.color.white));
            mToolbarRightTv.setBackgroundResource(R.drawable.bg_red_r_14_padding_12);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AndroidUtil.dip2px(getActivity(), 28));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, AndroidUtil.dip2px(getActivity(), 16), 0);
            mToolbarRightTv.setLayoutParams(layoutParams);
        }

        // The toolbar's window position is known only after layout, so it is read in the first
        // global layout pass. The listener then removes itself, so the value is measured only
        // once.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] locations = new int[2];
                toolbar.getLocationInWindow(locations);
                height = locations[1] + toolbar.getHeight();
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Compares the banner's bottom edge in window coordinates with the toolbar's bottom edge.
        // Example: with height 80, a banner bottom at 60 is hidden behind the toolbar, so the
        // white style with dark icons is applied. A banner bottom at 300 restores the transparent
        // style with the white back icon. Both styles are reapplied on every scroll event.
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                int[] locations = new int[2];
                mContentBanner.getLocationInWindow(locations);
                int location = mContentBanner.getHeight() + locations[1];

                // Banner scrolled under the toolbar: switch to the opaque toolbar style
                if (location < height) {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
                    setToolbarLeftImage(R.mipmap.ic_back);
                    getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.white));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
                    setToolbarLeftImage(R.mipmap.ic_back_white);
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                    toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            }
        });

        // The adapter reads mDataList directly, so comment updates only need a notify call.
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        itemAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(itemAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The two requests run independently, so either callback may arrive first.
        getDetailData();
        getCommentData();
    }

    /**
     * On success it loads the banner images, avatar, text, author name, time and praise count. The
     * praise view is marked selected when is_praise is 1, which is the state pariseClick toggles
     * from.
     */
    private void getDetailData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));

        Observable observable = apiService.getDynamicDetail(hashMap).map(new Api.HttpResultFunc<DynamicData>());
        Api.toSubscribe(observable, new BaseObserver(new SubscriberOnNextListener<DynamicData>() {
            @Override
            public void onNext(DynamicData data) {
                setBanner(data.getImage());
                GlideUtil.loadAvatar(getActivity(), data.getUser().getAvatar_url(), mAvatarIv);
                mContentTv.setText(data.getText());
                mNameTv.setText(data.getUser().getRealname());
                mTimeTv.setText(data.getCreated_date());
                mPariseTv.setText(data.getPraise());
                mPariseTv.setSelected(data.getIs_praise() == 1);
                // The author id is stored as a tag so onAvatarClick can open that profile. Before
                // this callback runs, the tag is unset.
                mAvatarIv.setTag(R.id.tag_key_2, data.getUser().getId());
            }
        }));
    }

    /**
     * Each banner page loads its URL into the news_iv image with corner radius 8. A tap opens the
     * full-screen image pager at that position with downloading allowed.
     */
    private void setBanner(final List<String> urls) {
        mContentBanner.setData(R.layout.item_news_banner, urls, null);
        mContentBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                String url = (String) model;
                ImageView imageView = itemView.findViewById(R.id.news_iv);
                GlideUtil.loadWithCorners(getActivity(), url, imageView, 8);
            }
        });

        mContentBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                String url = (String) model;
                Bundle bundle = new Bundle();
                // The cast needs urls to be an ArrayList, otherwise it throws ClassCastException.
                bundle.putStringArrayList(AppDefs.ARG_URL, (ArrayList<String>) urls);
                bundle.putInt(AppDefs.ARG_POSITION, position);
                bundle.putBoolean(AppDefs.ARG_DOWNLOAD, true);
                UIDevice.showAdaptiveUI(getActivity(), BigImageViewPagerFragment.class.getName(), bundle);
            }
        });
    }

    /**
     * Requests only page 1 and replaces the whole list with it. The count label therefore shows
     * how many comments that page returned.
     */
    private void getCommentData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));
        hashMap.put("page", 1);

        Observable observable = apiService.getCommentList(hashMap).map(new Api.HttpResultFunc<BaseListResult<CommentData>>());
        Api.toSubscribe(observable, new BaseObserver(new SubscriberOnNextListener<BaseListResult<CommentData>>() {
            @Override
            public void onNext(BaseListResult<CommentData> listResult) {
                mDataList.clear();
                mDataList.addAll(listResult.getList());
                itemAdapter.notifyDataSetChanged();
                mCommentCountTv.setText(getString(R.string.comment_count, mDataList.size()));
            }
        }));
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_content)
        TextView mContentTv;
        @BindView(R.id.tv_time)
        TextView mTimeTv;
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.iv_avatar)
        ImageView mAvatar;

        /**
         * The view fields are filled through the separate ViewHolder binding class that pairs with
         * this holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            final CommentData commentData = mDataList.get(position);
            mContentTv.setText(commentData.getContent());
            mTimeTv.setText(commentData.getCreated_at());
            mNameTv.setText(commentData.getUser().getRealname());
            GlideUtil.loadAvatar(getActivity(), commentData.getUser().getAvatar_url(), mAvatar);
        }

        /**
         * A tap on a comment row opens the commenter's profile using the user id from that row's
         * data.
         */
        @Override
        public void onItemClick(View item, int position) {
            CommentData commentData = mDataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putString(AppDefs.ARG_ID, commentData.getUser().getId());
            UIDevice.showAdaptiveUI(getActivity(), UserDetailFragment.class.getName(), bundle);
        }
    }

    /**
     * Item count and binding both come from mDataList, so any change to it must be followed by a
     * notify call, as getCommentData does.
     */
    class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    @OnClick(R.id.tv_add_comment)
    public void showAddCommentDialog() {
        // A new bottom sheet is built on every tap and stored in mAddCommentDialog, replacing any
        // earlier reference.
        mAddCommentDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetEdit);
        View commentView = getLayoutInflater().inflate(
                R.layout.layout_add_comment_bottom_sheet, null);
        mAddCommentDialog.setContentView(commentView);
        // The sheet's container may be null or not a ViewGroup. Either error is only printed, and
        // the sheet still opens, just without the transparent background.
        try {
            ViewGroup parent = (ViewGroup) commentView.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The send button reads the text at tap time, so sendComment sees whatever is typed when
        // it is pressed.
        final EditText commentEd = commentView.findViewById(R.id.ed_comment);
        commentView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment(commentEd.getText().toString());
            }
        });
        mAddCommentDialog.show();
    }

    /**
     * Does nothing unless a sheet exists and is showing. After closing it, the reference is
     * dropped so a later call is a no-op. The View parameter is not read.
     */
    public void hideDialog(View v) {
        if (null != mAddCommentDialog && mAddCommentDialog.isShowing()) {
            mAddCommentDialog.hide();
            mAddCommentDialog.dismiss();
            mAddCommentDialog = null;
        }
    }

    /**
     * Empty text returns at once and leaves the sheet open. Otherwise the sheet closes before the
     * request starts, and a successful send reloads page 1 of the comments so the new entry
     * appears.
     */
    public void sendComment(String comment) {
        if (TextUtils.isEmpty(comment)) {
            return;
        }

        hideDialog(null);

        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));
        hashMap.put("content", comment);

        Observable observable = apiService.sendComment(hashMap).map(new Api.HttpResultFunc<Object>());
        Api.toSubscribe(observable, new BaseObserver(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                getCommentData();
            }
        }));
    }

    /**
     * Selected state means already praised. So a selected view sends cancelPraise, and isPraise
     * records the state before the tap.
     */
    @OnClick(R.id.tv_parise_count)
    public void pariseClick() {
        // Blocks repeat taps while the request is in flight; it is re-enabled when the request
        // answers, and a failed one also puts back the state and count from before the tap.
        mPariseTv.setEnabled(false);

        ApiService apiService = Api.getInstance().getApiService();

        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));

        Observable observable = null;
        boolean isPraise = false;
        if (mPariseTv.isSelected()) {
            observable = apiService.cancelPraise(hashMap).map(new Api.HttpResultFunc<Object>());
            isPraise = true;
        } else {
            observable = apiService.praise(hashMap).map(new Api.HttpResultFunc<Object>());
            isPraise = false;
        }

        // Copied into a final local so the anonymous observer can read the pre-tap state in
        // onError.
        final boolean praised = isPraise;
        Api.toSubscribe(observable, new BaseObserver(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                mPariseTv.setEnabled(true);
            }
        }) {
            // Reverses the optimistic change from the current label. Example: unselected with
            // count 5 becomes selected with 6. On failure, praised is false, so the view is
            // unselected again and 6 - 1 gives 5.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mPariseTv.setSelected(praised);
                mPariseTv.setText(String.valueOf(Integer.valueOf(mPariseTv.getText().toString()) + (praised ? 1 : -1)));
                mPariseTv.setEnabled(true);
            }
        });

        // Update the count locally without waiting for the server
        int count = Integer.valueOf(mPariseTv.getText().toString());
        // This runs right after the subscription is set up and parses the label as an integer, so
        // the label must hold a plain number. A praised post loses one from its count and an
        // unpraised one gains one.
        if (isPraise) {
            mPariseTv.setSelected(false);
            count -= 1;
        } else {
            mPariseTv.setSelected(true);
            count += 1;
        }
        mPariseTv.setText(String.valueOf(count));
    }

    /**
     * Only the confirm button deletes; both buttons dismiss the dialog.
     */
    @OnClick(R.id.toolbar_right_tv)
    public void showDeleteDialog() {
        MyDialog myDialog;
        myDialog = new MyDialog(getActivity(), R.style.MyDialog);
        myDialog.setTitle("删除该条动态");
        myDialog.setMessage("一旦删除将无法找回,是否删除?");
        myDialog.setRightTextBg(R.drawable.bg_red_solid_r_20);
        myDialog.setYesOnclickListener("确认删除", new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                delete();
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Sends the post id to deletePraise. On success it shows a toast, posts EVENT_DELETE_DYNAMIC
     * so other screens can react, and finishes the host activity.
     */
    private void delete() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap<String, Object> hashMap = new CGHashMap<>();
        hashMap.put("id", getArguments().getString(AppDefs.ARG_ID));

        Observable observable = apiService.deletePraise(hashMap).map(new Api.HttpResultFunc<Object>());
        Api.toSubscribe(observable, new BaseObserver(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("删除成功");
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_DELETE_DYNAMIC));
                getActivity().finish();
            }
        }));
    }

    /**
     * Reads the author id stored by getDetailData. If the detail has not loaded yet, the id passed
     * on is null.
     */
    @OnClick(R.id.iv_avatar)
    public void onAvatarClick(View view) {
        String id = (String) view.getTag(R.id.tag_key_2);
        Bundle bundle = new Bundle();
        bundle.putString(AppDefs.ARG_ID, id);
        UIDevice.showAdaptiveUI(getActivity(), UserDetailFragment.class.getName(), bundle);
    }
}
