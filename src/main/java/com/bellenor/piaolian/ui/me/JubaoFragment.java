/*
 * Lets the user file a report. The options from the common config become checkboxes, and up to
 * nine pictures can be picked, rotated, compressed and shown in a grid. On commit, every picture
 * is uploaded, then one report request carries the chosen options, the uploaded paths and
 * report_id. The checkbox listeners keep mSelectContent in sync, and AddImageAdapter holds the
 * compressed local paths that the commit reads. A successful report posts an ActionEvent, and
 * onEvent then shows a toast, hides the progress dialog and finishes the activity.
 */
package com.bellenor.piaolian.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.AndroidUtil;
import com.fennovo.baselibrary.util.BitmapHelper;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GifSizeFilter;
import com.fennovo.baselibrary.util.Glide4Engine;
import com.fennovo.baselibrary.util.StringUtils;
import com.fennovo.baselibrary.widget.GridSpaceItemDecoration;
import com.fennovo.baselibrary.widget.pullrecycler.MyGridLayoutManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.ConfigsData;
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

public class JubaoFragment extends BaseFragment implements AddImageAdapter.OnActionListener, IEventBus {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jubao;
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_jubao_items)
    LinearLayout mJBLayout;
    /**
     * Holds the compressed local image paths shown in the 3-column grid; onClickConfirm uploads
     * exactly these.
     */
    AddImageAdapter mAddImageAdapter;
    /**
     * onActivityResult matches this code to pick out the picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE = 400;
    private RxPermissions rxPermissions;
    /**
     * Option texts in the order they were checked; they are joined with commas for the report's
     * content field.
     */
    List<String> mSelectContent = new ArrayList<>();
    /**
     * Empty until initData reads it from the arguments, and commit refuses to send while it is
     * empty.
     */
    String report_id = "";

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("举报");
        mAddImageAdapter = new AddImageAdapter(getActivity(), this);
        mAddImageAdapter.setMaxCount(9);

        rxPermissions = new RxPermissions(this);
        mRecyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mAddImageAdapter);
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(AndroidUtil.dip2px(getActivity(), 7), 3));
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments must not be null here; a missing report_id key leaves the empty default.
        report_id = getArguments().getString("report_id", "");
        getConfigsData();
    }

    private void getConfigsData() {
        ApiService apiService = Api.getInstance().getApiService();
        CGHashMap cgHashMap = new CGHashMap();
        Disposable disposable = Api.toSubscribe(apiService.getCommonCOnfig(cgHashMap)
                        .map(new Api.HttpResultFunc()),
                new ProgressObserver<ConfigsData>(new SubscriberOnNextListener<ConfigsData>() {
                    @Override
                    public void onNext(final ConfigsData data) {
                        // With an empty option list no checkboxes are built, and commit can never
                        // pass the content check.
                        if (!data.getReporting_options().isEmpty()) {
                            updateViews(data.getReporting_options());
                        }
                    }
                }));
        addSubscription(disposable);
    }

    private void updateViews(List<String> list) {
        if (mJBLayout!=null){
            mJBLayout.removeAllViews();
            for (String s : list) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_jubao, null);
                final CheckBox checkBox = view.findViewById(R.id.checkbox);
                checkBox.setText(s);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The text is read from the checkbox when it changes. remove deletes
                            // only one matching entry.
                            mSelectContent.add(checkBox.getText().toString());
                        } else {
                            mSelectContent.remove(checkBox.getText().toString());
                        }
                    }
                });
                mJBLayout.addView(view);
            }
        }
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        if (event != null) {
            // An error event only hides the progress dialog, so the screen stays open for another
            // try. The success event comes from the report request in onClickConfirm.
            if (event.getAction() == ActionEvent.EVENT_ERROR_CODE) {
                dismissProgressDialog();
            } else if (event.getAction() == ActionEvent.EVENT_SEND_JUBAO_SUCCESS) {
                showToast("提交成功");
                dismissProgressDialog();
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAddClick() {
        preSelectPic();
    }

    @Override
    public void onRemoveClick(String item) {

    }

    private void preSelectPic() {
        // The picker opens only when all three permissions are granted; a refusal does nothing
        // visible.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    selectPic();
                }
            }
        });
    }

    private void selectPic() {
        // For example, with 4 adapter items the picker allows 9 - 4 + 1 = 6 more; at 10 items num
        // is 0 and a toast is shown instead.
        int num = 9 - mAddImageAdapter.getItemCount() + 1;
        if (num <= 0) {
            showToast("最多上传9张");
            return;
        }
        // Allows images only, with camera capture through the app's file provider, at most num
        // selections and a GifSizeFilter. The chosen files come back through onActivityResult
        // under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .showSingleMediaType(true)
                .captureStrategy(new CaptureStrategy(true, "com.bellenor.piaolian.fileprovider", "test"))
                .maxSelectable(num)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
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
        // Cancelled picks and other request codes are ignored. Picked paths go to the background
        // task rather than straight into the grid.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            Log.d("Matisse", "mSelected: " + Matisse.obtainResult(data));
            List<String> pathList = Matisse.obtainPathResult(data);
            new MyAsyncTask().execute(pathList);
        }
    }

    /**
     * Turns picked paths into compressed copies off the main thread. The progress dialog opens
     * before the work and closes after it, and the new paths reach the adapter in onPostExecute.
     */
    class MyAsyncTask extends AsyncTask<List<String>, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected List<String> doInBackground(List<String>... params) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < params[0].size(); i++) {
                String path = params[0].get(i);
                // Each bitmap is rebuilt with the rotation read from its file, compressed with a
                // limit of 1024 * 1024 and saved. The saved path, not the picked one, is what the
                // grid and the upload use.
                Bitmap bitmap = BitmapHelper.createBitmap(path, BitmapHelper.getBitmapRotateAngle(path));
                list.add(BitmapHelper.saveImage(BitmapHelper.compressImage(bitmap, 1024 * 1024)));
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<String> list) {
            dismissProgressDialog();
            if (mAddImageAdapter != null) {
                mAddImageAdapter.addAllData(list);
            }
        }
    }

    @OnClick(R.id.tv_commit)
    public void onClickConfirm() {
        // The checks run in order with early returns: options, then images, then report_id. So
        // with no option checked and no image, only the missing option is reported.
        List<String> images = mAddImageAdapter.getData();
        if (mSelectContent.isEmpty()) {
            showToast("请选择内容");
            return;
        }
        if (images == null || images.isEmpty()) {
            showToast("请上传图片");
            return;
        }
        if (report_id == null || TextUtils.isEmpty(report_id)) {
            showToast("出错，请退出重试");
            return;
        }
        // For example, checking option A and then option B gives content "A,B".
        final String content = StringUtils.join(mSelectContent, ",");
        showProgressDialog();
        // zip waits for one value from each source. The first source uploads the images; the
        // second emits an empty string at once. The combining function then sends the report,
        // using the first value as the images field.
        Observable.zip(Observable.create(new ObservableOnSubscribe<String>() {//图片上传
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (images == null || images.isEmpty()) {
                    Log.d(JubaoFragment.TAG, "images onNext");
                    emitter.onNext("");
                    Log.d(JubaoFragment.TAG, "images complete");
                    emitter.onComplete();
                    return;
                }
                // The uploads all start in this loop, and each response writes its path into its
                // own slot, so the joined string keeps the picked order even if responses arrive
                // out of order. answered counts responses so the emitter fires only after the last
                // one; for example, 3 images give "p0,p1,p2" once the third response lands.
                final String[] coludPath = new String[images.size()];
                final int[] answered = {0};
                for (int i = 0; i < images.size(); i++) {
                    final int index = i;
                    String s = images.get(i);
                    CGHashMap cgHashMap = new CGHashMap();
                    File file = new File(s);
                    if (file.exists()) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        // A file that no longer exists leaves the map for that upload empty.
                        cgHashMap.add("file\"; filename=\"" + file.getName(), requestBody);
                    }
                    ApiService apiService = Api.getInstance().getApiService();
                    Disposable disposable = Api.toSubscribe(apiService.uploadFile(cgHashMap)
                                    .map(new Api.HttpResultFunc()),
                            new BaseObserver<UploadFileData>(new SubscriberOnNextListener<UploadFileData>() {
                                @Override
                                public void onNext(UploadFileData data) {
                                    coludPath[index] = data.getPathname();
                                    if (++answered[0] >= images.size()) {
                                        emitter.onNext(StringUtils.join(Arrays.asList(coludPath), ","));
                                        Log.d(JubaoFragment.TAG, "uplaod complete");
                                        emitter.onComplete();
                                    }

                                }
                            }));
                    addSubscription(disposable);
                }
            }
        }).subscribeOn(Schedulers.io()), Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Log.d(JubaoFragment.TAG, "images onNext");
                emitter.onNext("");
                Log.d(JubaoFragment.TAG, "images complete");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()), new BiFunction<String, String, String>() {
            @Override
            public String apply(String s, String s2) throws Exception {
                ApiService apiService = Api.getInstance().getApiService();
                CGHashMap cgHashMap = new CGHashMap();
                cgHashMap.put("content", content);
                cgHashMap.put("images", s);
                cgHashMap.put("report_id", report_id);
                // The report request is started here and its Disposable is tracked, and apply
                // returns an empty string straight away. Completion is signalled only through the
                // ActionEvent posted from onNext.
                Disposable disposable = Api.toSubscribe(apiService.jubao(cgHashMap).map(new Api.HttpResultFunc()),
                        new BaseObserver(new SubscriberOnNextListener() {
                            @Override
                            public void onNext(Object result) {
                                Log.d(TAG, "sendBottle: " + result);
                                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_SEND_JUBAO_SUCCESS));
                            }
                        }));
                addSubscription(disposable);
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Log.d(TAG, "accept: " + s);
            }
        });
    }
}
