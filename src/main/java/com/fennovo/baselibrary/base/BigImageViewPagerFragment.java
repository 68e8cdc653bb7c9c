/*
 * Shows a swipeable set of images whose URLs come from the ARG_URL list argument and opens at
 * ARG_POSITION. One PhotoView page is inflated and loaded per URL up front, and the pages are
 * handed to ViewPagerAdapter. When ARG_DOWNLOAD is true, a toolbar save button requests storage
 * permissions. Once they are granted, it downloads the image on the current page at original size
 * on a background task. It copies the image into a fixed folder on external storage and shows a
 * toast with the result.
 */
package com.fennovo.baselibrary.base;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.ArrayList;
import java.util.List;

public class BigImageViewPagerFragment extends BaseFragment {

    public static String TAG = BigImageViewPagerFragment.class.getName();

    /**
     * Also read by getUrl, which needs its current position to know which image to save.
     */
    ViewPager mViewPager;
    ViewPagerAdapter mAdapter;

    private RxPermissions rxPermissions;


    @Override
    protected void initViews(View view) {
        super.initViews(view);
        rxPermissions = new RxPermissions(this);
        // The toolbar title and right-text helpers come from BaseFragment.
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

        // Unlike isSaveEnalbe, this reads the arguments without a null check.
        mDataList = getArguments().getStringArrayList(AppDefs.ARG_URL);    // 网络路径
        List<View> viewList = new ArrayList<>();
        // Every page view is built and starts loading here, one per URL, so the pager never
        // inflates views later.
        for (String url : mDataList) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_big_image_viewer, null);
            PhotoView imageView = v.findViewById(R.id.iv_pic);
            GlideUtil.load(this, url, imageView);
            viewList.add(v);
        }
        mAdapter = new ViewPagerAdapter(viewList);
        mViewPager = view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(mAdapter);
        // Opens on the page chosen by the caller. The value is an index into the URL list.
        mViewPager.setCurrentItem(getArguments().getInt(AppDefs.ARG_POSITION));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_big_image_view_pager;
    }


    /**
     * Defaults to no save button when there are no arguments or the flag is missing.
     */
    private boolean isSaveEnalbe() {
        if (super.getArguments() != null) {
            return super.getArguments().getBoolean(AppDefs.ARG_DOWNLOAD, false);
        }
        return false;
    }


    /**
     * The URL list from the arguments. Its indexes match the pager positions, because the page
     * views were built from it in order.
     */
    List<String> mDataList;
    /**
     * 获取当前的url
     */
    private String getUrl() {
        // The URL is chosen when permission is granted, not when the button is pressed, so a swipe
        // in between changes which image is saved.
        int position = mViewPager.getCurrentItem();
        return mDataList.get(position);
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
                        // RxPermissions emits a single true only when every requested permission
                        // is granted. Otherwise nothing is saved and nothing is shown.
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
                    // The blocking get waits for Glide's full-size download, which is why this
                    // runs in doInBackground instead of on the main thread.
                    file = Glide.with(mActivity)
                            .load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    File f = Environment.getExternalStorageDirectory()        // sdcard目录
                            .getAbsoluteFile();

                    // Creates the folder under the external storage root if it does not exist yet.
                    File dir = new File(f, "Piaolian");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file name is the current time in milliseconds with a .jpg extension.
                    String filename = System.currentTimeMillis() + ".jpg";
                    File destFile = new File(dir,filename);
                    // Keeps the destination file only when the copy reports success. Otherwise it
                    // clears the result so the failure toast appears.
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
                // Runs on the main thread after the background work, so showing a toast is allowed
                // here.
                Toast.makeText(mActivity, file != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }


}
