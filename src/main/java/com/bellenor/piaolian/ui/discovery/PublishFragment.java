/*
 * Lets the user write a post with text, up to 9 images and a visibility setting, then uploads the
 * images and submits the post. Adding images runs a permission request, the Matisse picker,
 * onActivityResult and MyAsyncTask, which rotates, compresses and saves each picture before the
 * saved paths go into mAddImageAdapter. Visibility lives in mData, defaulted in initData and
 * replaced by the WhoCanReadFragment.Data carried in an EVENT_WHO_CAN_READ event. onClickConfirm
 * uploads every image, zips the joined remote paths with a second single-value stream, sends the
 * post and announces it with EVENT_SEND_DYNAMIC_SUCCESS, which onEvent here turns into a toast and
 * closing the activity.
 */
package com.bellenor.piaolian.ui.discovery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.util.UIDevice;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UploadFileData;
import com.bellenor.piaolian.ui.pingzi.AddImageAdapter;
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

public class PublishFragment extends BaseFragment implements AddImageAdapter.OnActionListener, IEventBus {
    TextView mSeeInfoTv;
    TextView mTypeTv;
    EditText mContentEd;
    RecyclerView mRecyclerView;
    /**
     * Visibility choice sent with the post: seeing is 0, 1 or 2, block is sent only for 2, and
     * names is shown only for 2.
     */
    private WhoCanReadFragment.Data mData;
    /**
     * Request code that ties onActivityResult to the picker launched in selectPic.
     */
    private static final int REQUEST_CODE_CHOOSE = 400;
    AddImageAdapter mAddImageAdapter;
    private RxPermissions rxPermissions;

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("发布动态");
        setToolbarDividre(false);
        setToolbarRightText("发布");
        mToolbarRightTv.setTextColor(getResources().getColor(R.color.white));
        mToolbarRightTv.setBackgroundResource(R.drawable.bg_btn_1_enable_r_14_padding_12);

        // Replaces the button's layout params entirely, so whatever rules it had in the toolbar
        // layout give way to a 28dp height, vertical centering and the right edge with a 16dp
        // margin.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                AndroidUtil.dip2px(getActivity(), 28));
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.setMargins(0, 0, AndroidUtil.dip2px(getActivity(), 16), 0);
        mToolbarRightTv.setLayoutParams(rlp);
        mAddImageAdapter = new AddImageAdapter(getActivity(), this);
        // Same cap of 9 that selectPic enforces when sizing the picker.
        mAddImageAdapter.setMaxCount(9);
        rxPermissions = new RxPermissions(this);
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAddImageAdapter);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 7), 3));
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts at seeing 1, the setting updatePermissionViews labels as public, so a post sent
        // without visiting WhoCanReadFragment goes out as public.
        mData = new WhoCanReadFragment.Data();
        mData.seeing = 1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_publish;
    }

    /**
     * Bound to the who-can-read row; the choice comes back later as an EVENT_WHO_CAN_READ event,
     * not as a return value.
     */
    public void enterWhoCanRead(){
        UIDevice.showAdaptiveUI(getActivity(), WhoCanReadFragment.class.getName(), null);
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getAction() == ActionEvent.EVENT_WHO_CAN_READ) {
            // The payload replaces the whole choice rather than single fields, and the labels are
            // redrawn from it right away.
            this.mData = (WhoCanReadFragment.Data)event.getObject();
            updatePermissionViews();
        } else if (event.getAction() == ActionEvent.EVENT_ERROR_CODE){
            // Closes the progress dialog opened by onClickConfirm or MyAsyncTask while leaving the
            // screen open, so the user can try again.
            dismissProgressDialog();
        } else if (event.getAction() == ActionEvent.EVENT_SEND_DYNAMIC_SUCCESS){
            // The event comes from this fragment's own send request in onClickConfirm;
            // DiscoveryFragment receives the same event and reloads its feed.
            showToast("发布成功");
            dismissProgressDialog();
            getActivity().finish();
        }
    }

    /**
     * Maps seeing to the two labels and their selected state: 0 and 2 both select them with the
     * same first label, 2 also shows the chosen names, 1 clears the selection, and any other value
     * leaves the views as they were.
     */
    private void updatePermissionViews() {
        if (mData == null) {
            return;
        }
        if (mData.seeing == 0) {
            mSeeInfoTv.setText("谁不可看");
            mSeeInfoTv.setSelected(true);
            mTypeTv.setText("私密");
            mTypeTv.setSelected(true);
        } else if (mData.seeing == 1) {
            mSeeInfoTv.setText("谁可以看");
            mSeeInfoTv.setSelected(false);
            mTypeTv.setText("公开");
            mTypeTv.setSelected(false);
        } else if (mData.seeing == 2) {
            mSeeInfoTv.setText("谁不可看");
            mSeeInfoTv.setSelected(true);
            mTypeTv.setText(mData.names);
            mTypeTv.setSelected(true);
        }

    }

    @Override
    public void onAddClick() {
        preSelectPic();
    }

    @Override
    public void onRemoveClick(String s) {

    }

    private void preSelectPic() {
        // Asks for camera and both storage permissions together; RxPermissions emits a single true
        // only when all three are granted, and a denial simply does nothing.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        if (grant) {
                            selectPic();
                        }
                    }
                });
    }

    private void selectPic() {
        // Free slots computed from the adapter's current item count plus one: with 4 items the
        // picker allows 9 - 4 + 1 = 6 more, and with 10 items it allows 0, so the limit toast is
        // shown instead.
        int maxSelectable = 9 - mAddImageAdapter.getItemCount() + 1;
        if (maxSelectable <= 0) {
            showToast("最多上传" + 9 + "张");
            return;
        }
        // Images only, with in-picker camera capture stored through the FileProvider authority
        // given below, which has to match a provider the app declares; picks are numbered,
        // originals up to 8 MB can be kept, and the picker stays in portrait.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                // 是否只显示选择的类型的缩略图，就不会把所有图片视频都放在一起，而是按类型显示。比如选择视频，则只显示视频
                .showSingleMediaType(true)
                .captureStrategy(new CaptureStrategy(true,
                        "com.bellenor.piaolian.fileprovider", "test"))
                .maxSelectable(maxSelectable)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//图片过滤
                .gridExpectedSize(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())    // for glide-V4
                .setOnSelectedListener(new OnSelectedListener() {
                    // Only logs; the chosen paths are read from the result intent in
                    // onActivityResult.
                    @Override
                    public void onSelected( List<Uri> uriList, List<String> pathList) {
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
        // Handles only a confirmed pick from this picker; a cancel or another request code leaves
        // the images unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Log.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> pathList = Matisse.obtainPathResult(data);
            // Decoding and compressing run off the main thread; the path list goes in as the
            // task's single varargs element.
            new MyAsyncTask().execute(pathList);
        }
    }

    /**
     * Inner class, so its callbacks reach the fragment's progress dialog and mAddImageAdapter; the
     * dialog stays up from onPreExecute until onPostExecute.
     */
    class MyAsyncTask extends AsyncTask<List<String>, Void, List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<String> doInBackground(List<String>... args) {
            List<String> resultList = new ArrayList<>();
            List<String> pathList = args[0];
            // Each picked file is rotated by its stored angle, compressed toward the 1024 * 1024
            // target passed to BitmapHelper and saved as a new file, giving one saved path per
            // input path in the same order.
            for (String path : pathList) {
                int degree = BitmapHelper.getBitmapRotateAngle(path);
                Bitmap bitmap = BitmapHelper.createBitmap(path, degree);
                //压缩bitmap
                bitmap = BitmapHelper.compressImage(bitmap, 1024 * 1024);
                String filePath = BitmapHelper.saveImage(bitmap);
                resultList.add(filePath);
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(List<String> resultList) {
            dismissProgressDialog();
            if (mAddImageAdapter != null) {
                // The adapter holds the saved copies, not the picker's originals, and these copies
                // are what onClickConfirm later uploads.
                mAddImageAdapter.addAllData(resultList);
            }
        }
    }

    public void onClickConfirm() {
        // Bound to the toolbar's publish button; both checks run before the progress dialog
        // appears, so empty text or no images only shows a toast.
        final String content = mContentEd.getText().toString();
        final List<String> images = mAddImageAdapter.getData();
        if (TextUtils.isEmpty(content)){
            showToast("请输入内容");
            return;
        }
        if (images == null || images.isEmpty()){
            showToast("请上传图片");
            return;
        }
        showProgressDialog();
        // Uploads every image and emits the joined remote paths once all uploads have answered
        Observable<String> upload1 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // With no images this emits an empty path string, so the zip below still gets its
                // first value.
                if (images == null || images.isEmpty()) {
                    Log.d(TAG, "images onNext");
                    emitter.onNext("");
                    Log.d(TAG, "images complete");
                    emitter.onComplete();
                    return;
                }
                // coludPath holds one remote path per image at the image's own index; answered is
                // a one-element array so the anonymous observers can change the count through a
                // final reference.
                final String[] coludPath = new String[images.size()];
                final int[] answered = {0};
                for (int i = 0; i < images.size(); i++) {
                    final int index = i;
                    String image = images.get(i);
                    CGHashMap<String, RequestBody> params = new CGHashMap<>();
                    final File file = new File(image);
                    if (file.exists()) {
                        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        String name = "file\"; filename=\"" + file.getName();
                        params.add(name, photoRequestBody);
                    }
                    // HttpResultFunc unwraps the response to its UploadFileData before onNext sees
                    // it, and each upload is added to the fragment's subscriptions.
                    Disposable disposable = Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).uploadFile(params)
                                    .map(new Api.HttpResultFunc<UploadFileData>()),
                            new BaseObserver<>(new SubscriberOnNextListener<UploadFileData>() {
                                @Override
                                public void onNext(UploadFileData response) {
                                    // Each path takes its image's place, whatever order the
                                    // responses arrive in.
                                    coludPath[index] = response.getPathname();
                                    // Emits only after every image has answered: with 3 images the
                                    // third onNext raises answered to 3, and then the paths are
                                    // emitted once, joined as "p0,p1,p2".
                                    if (++answered[0] >= images.size()) {
                                        emitter.onNext(StringUtils.join(Arrays.asList(coludPath), ","));
                                        Log.d(TAG, "uplaod complete");
                                        emitter.onComplete();
                                    }
                                }
                            }));
                    addSubscription(disposable);
                }

            }
        });
        
        // Emits one empty string and completes, giving zip the second value it waits for.
        Observable<String> upload2 = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                Log.d(TAG, "images onNext");
                emitter.onNext("");
                Log.d(TAG, "images complete");
                emitter.onComplete();
            }
        });
        
        // zip waits for one value from each stream, both subscribed on the io scheduler, then
        // calls apply once with the image paths first and the empty string second.
        Observable<String> sendDynamic = Observable.zip(upload1.subscribeOn(Schedulers.io()), upload2.subscribeOn(Schedulers.io()),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String imagepath, String videopath) throws Exception {
                        ApiService apiService = Api.getInstance().getApiService();
                        CGHashMap<String, Object> params = new CGHashMap<>();
                        params.put("text", content);
                        params.put("image", imagepath);
                        // Visibility is sent as the seeing value; blocks is added only for seeing
                        // 2, the mode whose label shows mData.names.
                        params.put("seeing", mData.seeing);
                        if (mData.seeing == 2){
                            params.put("blocks", mData.block);
                        }
                        // The send is its own subscription, and its success posts
                        // EVENT_SEND_DYNAMIC_SUCCESS to both onEvent here and DiscoveryFragment;
                        // the empty string that apply returns only reaches the logging subscriber
                        // below.
                        Disposable disposable = Api.toSubscribe(apiService.sendDynamic(params)
                                .map(new Api.HttpResultFunc<>()), new BaseObserver<>(new SubscriberOnNextListener<Object>() {
                            @Override
                            public void onNext(Object response) {
                                Log.d(TAG, "sendBottle: " + response);
                                EventBus.getDefault().post(new ActionEvent<>(ActionEvent.EVENT_SEND_DYNAMIC_SUCCESS));

                            }
                        }));
                        addSubscription(disposable);
                        return "";
                    }
                });
        // Observable.create is cold, so this subscription is what starts the uploads; its result
        // is only logged on the main thread.
        sendDynamic.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.d(TAG, "accept: " + s);
                    }
                });


    }

}
