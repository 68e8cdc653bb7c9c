/*
 * Detail screen for a single bottle, loaded by the id passed in the fragment arguments. getData
 * asks the API for the bottle, and updateViews then fills in the sender's profile, the text, the
 * voice bar and an image grid backed by ImageAdapter. Voice playback uses a cached file under the
 * temp voice folder when it exists. Otherwise it downloads the file first, and the download
 * callbacks reach mHandler, which plays the file or shows the error. Reply, close and user-detail
 * actions come from click bindings in the generated view binding. mBottleData is null until the
 * first load succeeds.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.download.DownloadListener;
import com.fennovo.baselibrary.download.DownloadUtil;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.MediaPlayerHelper;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.BottleData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.user.UserDetailFragment;
import com.bellenor.piaolian.util.AppUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 瓶子详情页面
 */
public class PingziDetailFragment extends BaseSendGiftFragment {

    /**
     * Assigned by PingziDetailFragment_ViewBinding, not in this class.
     */
    RecyclerView mRecyclerView;
    ImageView mAvatarIv;
    TextView mNameTv;
    ImageView mSexIv;
    TextView mAgeTv;
    TextView mAddrTv;
    TextView mContentTv;
    View mVoiceLayout;
    TextView mVoiceTimeTv;
    View mReplyView;

    /**
     * Null until the first successful load; enterUserDetail and getUserId check for that before
     * reading it.
     */
    private BottleData mBottleData;
    private ImageAdapter mImageAdapter;
    /**
     * Created on the first playback and kept; MediaPlayerHelper.getInstance returns the shared
     * helper.
     */
    private MediaPlayerHelper mMediaPlayerHelper;

    /**
     * Built with no Looper argument, so messages are handled on the thread that created the
     * fragment. what 1 carries a downloaded file path and what 2 carries an error text.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // A download that ends after the view is gone plays nothing.
                    if (getView() != null) {
                        playVoiceByLocalPath((String) msg.obj);
                    }
                    break;
                case 2:
                    String errorMsg = (String) msg.obj;
                    // Uses the application context, so the toast still shows when the fragment is
                    // detached.
                    Toast.makeText(ApplicationDelegate.getInstance().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pingzi_detail;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // ADJUST_PAN makes the window pan when the soft keyboard opens, instead of resizing.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        mImageAdapter = new ImageAdapter(getActivity());
        // Three-column grid; the decoration spaces the three columns 7dp apart.
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mImageAdapter);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(
                AndroidUtil.dip2px(getActivity(), 7), 3));

    }

    @Override
    protected void initData() {
        super.initData();

        getData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops playback when the view goes away, so audio does not keep running, and lets the
        // shared helper drop the listener that holds this screen.
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.stop();
            mMediaPlayerHelper.setOnAudioPlayListener(null);
        }
    }

    private void getData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        // Requires ARG_ID in the arguments; the bottle is fetched by that id.
        map.put("id", getArguments().getString(AppDefs.ARG_ID));

        // The subscription goes through addSubscription, and HttpResultFunc unwraps the server's
        // result into a BottleData.
        addSubscription(Api.toSubscribe(apiService.getBottleDetail(map)
                .map(new Api.HttpResultFunc<BottleData>()), new BaseObserver<>(new SubscriberOnNextListener<BottleData>() {
            @Override
            public void onNext(BottleData data) {
                updateViews(data);
                // Each successful load also tells the home list to refresh, and the balance,
                // which the server charged for a first paid open.
                sendUpdatePingziEvent();
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_USER_INFO_UPDATE));
            }
        })));
    }

    private void sendUpdatePingziEvent() {
        //通知刷新
        EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_UPDATE_HOME_BOTTLE));
    }

    private void updateViews(BottleData bottleData) {
        mBottleData = bottleData;
        // The bottle's user must be present, since its fields are read without checks.
        UserInfoData.UserInfo detail = mBottleData.getUser();
        GlideUtil.loadAvatar(getActivity(), detail.getAvatar_url(), mAvatarIv);
        mNameTv.setText(detail.getRealname());
        mAddrTv.setText(detail.getAddress());
        // Appends the age unit, so an age of 23 shows as "23岁".
        mAgeTv.setText(detail.getAge() + "岁");
        // Gender 0 puts the sex icon in its selected state; any other value deselects it.
        mSexIv.setSelected(detail.getGender() == 0);
        mContentTv.setText(mBottleData.getText());
        if (TextUtils.isEmpty(mBottleData.getVoice_url())) {
            mVoiceLayout.setVisibility(View.GONE);
        } else {
            mVoiceLayout.setVisibility(View.VISIBLE);
            // Duration with a seconds mark, e.g. "12″"; playback later overwrites this label.
            mVoiceTimeTv.setText(mBottleData.getVoice_duration() + "″");
            updateVoiceLayout();
        }

        // getImages must not be null. The grid appends, so each load adds its images after any
        // already shown.
        if (!mBottleData.getImages().isEmpty()) {
            mImageAdapter.addAllData(mBottleData.getImages());
            mImageAdapter.notifyDataSetChanged();
        }
    }

    private void updateVoiceLayout() {
        // Returns before parsing when there is no bottle or no duration.
        if (mBottleData == null || mBottleData.getVoice_duration() == null) {
            return;
        }
        // Integer.valueOf parses the duration string, so a non-numeric value throws
        // NumberFormatException. AppUtil turns the seconds into a bar width.
        int width = AppUtil.caculateVoiceLayoutWidth(getActivity(), Integer.valueOf(mBottleData.getVoice_duration()));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, AndroidUtil.dip2px(getActivity(), 48));
        int margin = AndroidUtil.dip2px(getActivity(), 16);
        // 16dp margin on the left, right and bottom; no top margin.
        layoutParams.setMargins(margin, 0, margin, margin);
        mVoiceLayout.setLayoutParams(layoutParams);
    }

    /**
     * The dialog currently open; hideReplyDialog sets it back to null.
     */
    private BottomSheetDialog mReplyDialog;

    public void showReplyDialog() {
        // Each call builds a new dialog with a new input field.
        mReplyDialog = new BottomSheetDialog(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.layout_reply_bottom_sheet, null);
        mReplyDialog.setContentView(contentView);
        // The content's parent is the sheet container; making it transparent leaves only the
        // inflated layout's background. Any failure here is printed and the dialog still opens.
        try {
            ((ViewGroup) contentView.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final EditText editText = contentView.findViewById(R.id.ed_content);
        contentView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty input sends nothing and keeps the dialog open.
                if (!TextUtils.isEmpty(content)) {
                    reply(content);
                    hideReplyDialog(v);
                }
            }
        });
        mReplyDialog.show();
    }

    public void hideReplyDialog(View view) {
        if (mReplyDialog != null && mReplyDialog.isShowing()) {
            mReplyDialog.hide();
            // Nulling the field after dismiss means the next showReplyDialog starts fresh.
            mReplyDialog.dismiss();
            mReplyDialog = null;
        }
    }

    private void reply(String content) {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap map = new CGHashMap();
        // A reply is keyed by the bottle's chat id, not by the id used to load it.
        map.put("id", mBottleData.getChat_id());
        map.put("content", content);

        addSubscription(Api.toSubscribe(apiService.replyBottle(map).map(new Api.HttpResultFunc<>()), new BaseObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object result) {
                showToast("发送成功");
                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_USER_INFO_UPDATE));
                // Runs only after a successful reply.
                mReplyView.setEnabled(true);
            }
        })));
    }

    public void close() {
        getActivity().finish();
    }

    public void enterUserDetail() {
        // Does nothing until the bottle and its user have loaded.
        if (mBottleData != null && mBottleData.getUser() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(AppDefs.ARG_ID, mBottleData.getUser().getId());
            UIDevice.showAdaptiveUI(getActivity(), UserDetailFragment.class.getName(), bundle);
        }
    }

    public void playVoice(View v) {
        //判断本地是否有临时保存的语音文件
        String url = mBottleData.getVoice_url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // lastIndexOf keeps the slash, so a URL ending in /v/c.mp3 gives "/c.mp3".
        String fileName = url.substring(url.lastIndexOf("/"));
        String path = ApplicationDelegate.getTempVoiceFolder() + "/" + fileName;
        // A cached file plays at once; otherwise it is downloaded to this same path, so later taps
        // find it.
        if (new File(path).exists()) {
            playVoiceByLocalPath(path);
        } else {
            Log.e("0525", "download filePath = " + path);
            // pre runs up to and including the last slash: for a URL ending in /v/c.mp3, pre ends
            // in /v/ and the second argument is c.mp3.
            String pre = url.substring(0, url.lastIndexOf("/") + 1);
            DownloadUtil.download(pre, url.replace(pre, ""), path, new DownloadListener() {
                @Override
                public void onFinish(String filePath) {
                    // Posting to mHandler moves playback off the download callback's thread and
                    // onto the handler's.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = filePath;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onFail(String errorInfo) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = errorInfo;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    private void playVoiceByLocalPath(String localPath) {
        Log.e("0525", "playVoiceByLocalPath filePath = " + localPath);

        // The listener is attached only when the helper is first created.
        if (mMediaPlayerHelper == null) {
            mMediaPlayerHelper = MediaPlayerHelper.getInstance(ApplicationDelegate.getInstance().getContext());
            mMediaPlayerHelper.setOnAudioPlayListener(new MediaPlayerHelper.OnAudioPlayListener() {
                @Override
                public void showNormal() {
                }

                @Override
                public void onPlayPositionChanged(float percent, float curPosition) {
                    // Shows the position divided by 1000 and truncated, e.g. 5300 shows "5s".
                    mVoiceTimeTv.setText((int) (curPosition / 1000) + "s");
                }

                @Override
                public void onPlayCompleted() {
                    // Restores the duration label after playback's per-second label.
                    mVoiceTimeTv.setText(mBottleData.getVoice_duration() + "″");
                }
            });
        }
        mMediaPlayerHelper.playAudio(localPath);
    }


    @Override
    public String getUserId() {
        if (mBottleData != null) {
            return mBottleData.getUser().getId();
        }
        // An empty id is returned before the bottle has loaded.
        return "";
    }

}
