/*
 * Builds the screen for sending a bottle that can carry text, up to six compressed images and one
 * recorded voice clip, and uploads it. Picked images come back through onActivityResult.
 * MyAsyncTask then rotates and compresses them off the main thread before they go into the grid
 * adapter. A recording made in the bottom-sheet dialog leaves its file path in the tag of
 * mRecordLayout and its length in mVoiceDuration. send reads those, uploads the voice and the
 * images as two parallel RxJava streams, and zips their URLs into the final send request. The
 * success or error event posted afterwards reaches onEvent, which closes the progress dialog and,
 * on success, finishes the activity.
 */
package com.bellenor.piaolian.ui.pingzi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.BitmapHelper;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GifSizeFilter;
import com.fennovo.baselibrary.util.Glide4Engine;
import com.fennovo.baselibrary.util.MediaPlayerHelper;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UploadFileData;
import com.bellenor.piaolian.util.AppUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the image grid's add and remove listener, and takes part in event-bus delivery so that
 * onEvent can receive the send result.
 */
public class SendPingziFragment extends BaseFragment implements AddImageAdapter.OnActionListener,IEventBus {

    RecyclerView mRecyclerView;
    EditText mEditText;
    RelativeLayout mRecordLayout;
    RelativeLayout mAddRecordLayout;
    TextView mRecordTimeTv;

    private AddImageAdapter mAddImageAdapter;

    /**
     * Tags the Matisse picker launch so that onActivityResult can tell its result apart from
     * others.
     */
    private static final int REQUEST_CODE_CHOOSE = 400;

    private RxPermissions rxPermissions;

    private BottomSheetDialog mRecordDialog;

    private MediaPlayerHelper mMediaPlayerHelper;

    private AddCommentManager mAddCommentManager;

    /**
     * Recording length in seconds, set on submit and used both for the width of the voice bubble
     * and as the voice_duration field sent to the server; it stays 0 if nothing was recorded.
     */
    private int mVoiceDuration = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_send_pingzi;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setToolbarTitleText("发送瓶子");
        mToolbarRightTv.setTextColor(getResources().getColor(R.color.white));
        mToolbarRightTv.setBackgroundResource(R.drawable.bg_btn_1_enable_r_14);


        mAddImageAdapter = new AddImageAdapter(getActivity(), this);
        // The six-image cap here matches the hard-coded 6 used in selectPic.
        mAddImageAdapter.setMaxCount(6);
        rxPermissions = new RxPermissions(this);
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAddImageAdapter);
        // A three-column grid with 7 dp between cells, converted to pixels for the current screen
        // density.
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 7), 3));
        AndroidUtil.hideSoftKeyboard(getActivity(), mEditText);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the shared helper drop the listener that holds this screen.
        if (mMediaPlayerHelper != null) {
            mMediaPlayerHelper.setOnAudioPlayListener(null);
        }
    }

    @Override
    public void onAddClick() {
        preSelectPic();
    }

    @Override
    public void onRemoveClick(String path) {

    }

    /**
     * 预先权限判断
     */
    private void preSelectPic() {
        // RxPermissions emits one Boolean that is true only when every listed permission is
        // granted; on a denial the picker simply does not open.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            selectPic();
                        }
                    }
                });
    }

    private void selectPic() {

        // Works out how many more images may be picked from the adapter's item count; for example,
        // a count of 3 gives 6 - 3 + 1 = 4, and a count of 7 gives 0 and shows the limit toast.
        int remainder = 6 - mAddImageAdapter.getItemCount() + 1;

        if (remainder <= 0) {
            showToast("最多上传6张");
            return;
        }

        // Opens the Matisse image picker with camera capture through the app's file provider,
        // limited to the remaining count and filtered by GifSizeFilter; the selection returns
        // through onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.bellenor.piaolian.fileprovider", "test"))
                .maxSelectable(remainder)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(
                        getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(
                            @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        Log.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(8)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, so nothing is added to the grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Log.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> list = Matisse.obtainPathResult(data);
            // Runs the decode and compression in MyAsyncTask because decoding full-size bitmaps on
            // the main thread would block the UI.
            new MyAsyncTask().execute(list);
        }
    }


    /**
     * A non-static inner task that shows the progress dialog, turns each picked path into a saved
     * compressed copy, and hands the new paths to the adapter on the main thread.
     */
    class MyAsyncTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<String> doInBackground(List<String>... list) {
            // Builds the output list in input order, one saved path for each picked path.
            List<String> dst = new ArrayList<>();
            for (String path : list[0]) {
                // Reads the rotation angle so the bitmap is created upright before it is
                // compressed.
                int degree = BitmapHelper.getBitmapRotateAngle(path);
                Bitmap bitmap = BitmapHelper.createBitmap(path, degree);
                // Compresses toward a 600 * 1024 = 614400 byte target, then saves the result, and
                // that saved file is what later gets uploaded.
                Bitmap compressBitmap = BitmapHelper.compressImage(bitmap, 600 * 1024);
                String srcPath = BitmapHelper.saveImage(compressBitmap);
                dst.add(srcPath);
            }
            return dst;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            dismissProgressDialog();
            // Guards against the adapter being gone by the time the task finishes.
            if (mAddImageAdapter != null) {
                mAddImageAdapter.addAllData(list);
            }
        }
    }


    /**
     * Plays the clip whose path onSubmitClick stored in the clicked view's tag. The shared player
     * helper is fetched, and its listener attached, only on the first call.
     */
    public void playVoice(View view) {
        String path = (String) view.getTag();
        if (mMediaPlayerHelper == null) {
            // Uses the application context so the helper does not keep a reference to the
            // activity.
            mMediaPlayerHelper = MediaPlayerHelper.getInstance(ApplicationDelegate.getInstance().getContext());
            mMediaPlayerHelper.setOnAudioPlayListener(new MediaPlayerHelper.OnAudioPlayListener() {
                @Override
                public void showNormal() {

                }

                @Override
                public void onPlayPositionChanged(float percent, float curPosition) {
                    // Shows the playback position in whole seconds, so 7800 ms gives 7.
                    int second = (int) (curPosition / 1000);
                    if (mRecordTimeTv != null) {
                        // Overwrites the duration label with the live position while playing.
                        mRecordTimeTv.setText(second + "″");
                    }
                }

                @Override
                public void onPlayCompleted() {

                }
            });
        }
        mMediaPlayerHelper.playAudio(path);
    }


    /**
     * Builds a fresh bottom-sheet dialog on each call; dismissing outside it is disabled so the
     * recording can only end through its own controls.
     */
    public void showRecordDialog() {
        mRecordDialog = new BottomSheetDialog(getActivity());
        mRecordDialog.setCanceledOnTouchOutside(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_record_bottom_sheet, null);
        mRecordDialog.setContentView(view);
        // Clears the sheet container's default background so the inflated layout's own shape shows
        // through; a failed cast is only logged.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands the dialog's view to AddCommentManager, which reports a finished recording back
        // through onSubmitClick.
        mAddCommentManager = new AddCommentManager(this, view);
        mAddCommentManager.setOnActionListener(new AddCommentManager.OnActionListener() {
            // Swaps the add-recording button for the playback bubble and stores the clip path in
            // the bubble's tag, where playVoice and send read it back.
            @Override
            public void onSubmitClick(String path, int duration) {
                hideDialog(null);
                mAddRecordLayout.setVisibility(View.GONE);
                mRecordLayout.setVisibility(View.VISIBLE);
                mRecordLayout.setTag(path);
                mRecordTimeTv.setText(duration + "″");
                mVoiceDuration = duration;
                updateVoiceLayout();
            }
        });
        mRecordDialog.show();
    }

    /**
     * Acts only when the dialog is showing, and drops the reference so the next showRecordDialog
     * starts clean.
     */
    public void hideDialog(View view) {
        if (mRecordDialog != null && mRecordDialog.isShowing()) {
            mRecordDialog.hide();
            mRecordDialog.dismiss();
            mRecordDialog = null;
        }
    }

    /**
     * Sizes the voice bubble from the recorded duration, with a fixed 48 dp height and 16 dp side
     * margins.
     */
    private void updateVoiceLayout() {
        int width = AppUtil.caculateVoiceLayoutWidth(getActivity(), mVoiceDuration);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(width, AndroidUtil.dip2px(getActivity(), 48));
        int margin = AndroidUtil.dip2px(getActivity(), 16);
        layoutParams.setMargins(margin, 0, margin, 0);
        mRecordLayout.setLayoutParams(layoutParams);
    }


    /**
     * Collects the text, the voice path and the image paths, uploads the media in parallel, and
     * then submits everything in one send request.
     */
    public void send() {
        String content = mEditText.getText().toString();
        String voicePath = (String) mRecordLayout.getTag();
        List<String> images = mAddImageAdapter.getData();
        // Refuses to send only when all three are empty; any single one of text, voice or images
        // is enough.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(voicePath) && (images == null || images.isEmpty())) {
            showToast("请输入内容");
            return;
        }

        // This dialog is dismissed only in onEvent, once the success or error event arrives.
        showProgressDialog();

        // Emits exactly one value, either the uploaded voice URL or an empty string, so that the
        // zip below always receives an item from this side.
        Observable<String> voiceUrlObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                if (!TextUtils.isEmpty(voicePath)) {

                    CGHashMap<String, RequestBody> maps = new CGHashMap<>();
                    File file = new File(voicePath);
                    if (file.exists()) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        // The map key carries the upload part name together with the file name.
                        maps.add("file\"; filename=\"" + file.getName(), requestBody);
                    }
                    ApiService apiService = Api.getInstance().getApiService();
                    Disposable disposable = Api.toSubscribe(
                            apiService.uploadFile(maps)
                                    .map(new Api.HttpResultFunc<UploadFileData>())
                            , new BaseObserver<UploadFileData>(new SubscriberOnNextListener<UploadFileData>() {
                                @Override
                                public void onNext(UploadFileData data) {
                                    Log.d(TAG, "uplaod onNext data.getPathname() = " + data.getPathname());
                                    // Completes right after the single URL because zip pairs only
                                    // the first value from each source.
                                    emitter.onNext(data.getUrl());
                                    Log.d(TAG, "uplaod complete");
                                    emitter.onComplete();
                                }
                            }));
                    addSubscription(disposable);

                } else {
                    Log.d(TAG, "voicePath onNext");
                    // An empty string stands for no voice, and the server receives it as
                    // voice_url.
                    emitter.onNext("");
                    Log.d(TAG, "voicePath complete");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());

        // Uploads every image at the same time and emits a single comma-joined URL string once all
        // the replies are in, or an empty string when there are no images.
        Observable<String> imagesObservable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (images != null && !images.isEmpty()) {

                    final String[] coludPath = new String[images.size()];
                    // The counter sits in a one-element array so that the anonymous callback can
                    // increment it.
                    final int[] answered = {0};

                    for (int i = 0; i < images.size(); i++) {
                        final int index = i;
                        String image = images.get(i);

                        CGHashMap<String, RequestBody> maps = new CGHashMap<>();
                        File file = new File(image);
                        if (file.exists()) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                            maps.add("file\"; filename=\"" + file.getName(), requestBody);
                        }
                        ApiService apiService = Api.getInstance().getApiService();
                        Disposable disposable = Api.toSubscribe(
                                apiService.uploadFile(maps)
                                        .map(new Api.HttpResultFunc<UploadFileData>())
                                , new BaseObserver<UploadFileData>(new SubscriberOnNextListener<UploadFileData>() {
                                    @Override
                                    public void onNext(UploadFileData data) {
                                        // Each URL takes its image's place, whatever order the
                                        // replies arrive in.
                                        coludPath[index] = data.getUrl();
                                        // Emits only on the last reply; for example, with 3 images
                                        // the third reply brings the counter to 3 and the stream
                                        // emits "u0,u1,u2" in the original image order.
                                        if(++answered[0]>=images.size()){
                                            Log.d(TAG, "uplaod images onNext data.getPathname() = " + data.getUrl());
                                            emitter.onNext(StringUtils.join(Arrays.asList(coludPath),","));
                                            Log.d(TAG, "uplaod complete");
                                            emitter.onComplete();
                                        }
                                    }
                                }));
                        addSubscription(disposable);

                    }
                } else {
                    Log.d(TAG, "images onNext");
                    // An empty string stands for no images, which keeps the zip able to fire.
                    emitter.onNext("");
                    Log.d(TAG, "images complete");
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());

        // zip waits for one value from each upload stream and only then runs apply, so the send
        // request always has both the voice URL and the image URLs.
        Observable.zip(voiceUrlObservable, imagesObservable, new BiFunction<String, String, String>() {
            @Override
            public String apply(String voiceUrl, String images) throws Exception {
                ApiService apiService = Api.getInstance().getApiService();


                CGHashMap<String, Object> cgHashMap = new CGHashMap<>();
                cgHashMap.put("text", content);
                cgHashMap.put("voice_url", voiceUrl);
                cgHashMap.put("images", images);
                // Sent as 0 when no recording was made.
                cgHashMap.put("voice_duration", mVoiceDuration);
                Disposable disposable = Api.toSubscribe(
                        apiService.sendBottle(cgHashMap)
                                .map(new Api.HttpResultFunc<Object>())
                        , new BaseObserver<Object>(new SubscriberOnNextListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                Log.d(TAG, "sendBottle: "+o);
                                // The success event is picked up by onEvent, which closes this
                                // screen.
                                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_SEND_BOTTLE_SUCCESS));
                            }
                        }));
                addSubscription(disposable);
                // The returned string is only logged; the real outcome arrives through the event
                // bus.
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread())//回到主UI线程去接受最终结果
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Log.d(TAG, "accept: " + result);
                    }
                });


    }

    /**
     * Handles the events that end a send: success dismisses the progress dialog and finishes the
     * host activity, and an error event only dismisses the dialog so the user can retry.
     */
    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event  != null) {
            if (event.getAction() == ActionEvent.EVENT_SEND_BOTTLE_SUCCESS) {
                dismissProgressDialog();
                getActivity().finish();
            }  else if (event.getAction() == ActionEvent.EVENT_ERROR_CODE) {
                dismissProgressDialog();
            }
        }
    }
}
