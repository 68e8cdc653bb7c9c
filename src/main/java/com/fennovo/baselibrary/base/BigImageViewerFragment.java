/*
 * Shows a single zoomable image whose URL comes from the ARG_URL argument. initViews binds the
 * PhotoView and, when ARG_DOWNLOAD is true, adds a toolbar save button. initData then loads the
 * image through GlideUtil. Saving first requests storage permissions, then downloads the same URL
 * at original size on a background task. It copies the file into a fixed folder on external
 * storage under a millisecond-timestamp name, and a toast reports success or failure.
 */
package com.fennovo.baselibrary.base;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.util.GlideUtil;
import com.fennovo.baselibrary.util.MXFileUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class BigImageViewerFragment extends BaseFragment {

    public static String TAG = BigImageViewerFragment.class.getName();

    PhotoView mMeiziIv;

    private RxPermissions rxPermissions;


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rxPermissions = new RxPermissions(this);
        setToolbarTitleText("图片预览");
        if (isSaveEnalbe()) {
            setToolbarRightText("保存");
            mToolbarRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preDownload();
                }
            });
        }
        // Bound here so that initData, which loads the image into it, finds it set.
        mMeiziIv = view.findViewById(R.id.iv_pic);

    }

    @Override
    protected void initData() {
        GlideUtil.load(this, getUrl(), mMeiziIv);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_big_image_viewer;
    }


    /**
     * Returns false unless the arguments exist and set ARG_DOWNLOAD to true.
     */
    private boolean isSaveEnalbe() {
        if (super.getArguments() != null) {
            return super.getArguments().getBoolean(AppDefs.ARG_DOWNLOAD, false);
        }
        return false;
    }

    /**
     * Returns an empty string when there are no arguments, and null when ARG_URL is missing.
     */
    private String getUrl() {
        if (super.getArguments() != null) {
            return super.getArguments().getString(AppDefs.ARG_URL);
        }
        return "";
    }


    /**
     * 下载前权限申请
     */
    private void preDownload() {
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Runs only when RxPermissions reports that all requested permissions are
                        // granted.
                        if (granted) {
                            // 用户已经同意该权限
                            download(getUrl());
                        }
                    }
                });
    }


    /**
     * 下载高清图片
     *
     * @param url
     */
    public void download(final String url) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File file = null;
                try {
                    // Glide's blocking get has to run off the main thread, which is why this sits
                    // inside doInBackground.
                    file = Glide.with(mActivity)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    File f = Environment.getExternalStorageDirectory()        // sdcard目录
                            .getAbsoluteFile();

                    // The folder is created under the external storage root on first use.
                    File dir = new File(f, "Piaolian");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String filename = System.currentTimeMillis() + ".jpg";
                    File destFile = new File(dir,filename);
                    // The copy helper returns a boolean. Only a true result keeps destFile, and
                    // false leaves null for the failure toast.
                    file = MXFileUtil.copyFile(file.getAbsolutePath(), destFile.getAbsolutePath()) ? destFile : null;
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
                // Returns the saved copy. It is null if the download or the copy failed.
                return file;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File file) {
                // Runs on the main thread, so showing a toast here is allowed.
                Toast.makeText(mActivity, file != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }


}
