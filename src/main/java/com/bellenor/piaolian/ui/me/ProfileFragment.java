/*
 * Edits the logged-in user's profile. The form is filled once from the first UserInfoManager
 * delivery. The gender dialog, the province-then-city pickers and two image pickers change only
 * local state, and save() gathers the fields into a CGHashMap for modifyProfile. A picked image
 * passes through a permission request, Matisse selection and onActivityResult. A background
 * ImageTask then rotates, compresses and saves it, and uploadImage records the server path for
 * save(). A successful save posts an update event that makes UserInfoManager reload.
 */
package com.bellenor.piaolian.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.BitmapHelper;
import com.fennovo.baselibrary.util.CGHashMap;
import com.fennovo.baselibrary.util.GifSizeFilter;
import com.fennovo.baselibrary.util.Glide4Engine;
import com.fennovo.baselibrary.util.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UploadFileData;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;
import com.bellenor.piaolian.util.GetJsonDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑资料: name, age, gender, signature, address, avatar and cover image. The form is filled from
 * UserInfoManager; save() sends it to user/profile and closes the screen.
 */
public class ProfileFragment extends BaseFragment implements OnApiResultListener<UserInfoData> {

    /**
     * mNameTv is null-checked in onNext so that a delivery arriving while the views are not bound
     * is skipped.
     */
    TextView mCameraTv;
    ImageView mCameraIv;
    TextView mSexTv;
    ImageView mTopBgIv;
    EditText mNameTv;
    EditText mAgeEd;
    ImageView mAvatarIv;
    EditText mQianMingTv;
    TextView mAddrTv;
    View mSexLayout;

    /**
     * Request codes of the two pickers; onActivityResult tells avatar and cover apart by them.
     */
    private static final int REQUEST_CODE_AVATAR = 401;
    private static final int REQUEST_CODE_BACKGROUND = 402;

    /**
     * Created in initViews, so preSelectPic must not run before the views exist.
     */
    private RxPermissions rxPermissions;
    /**
     * Set by the first onNext only, so a later user-info update does not overwrite what is being
     * edited.
     */
    private UserInfoData.UserInfo mUserInfo;
    /**
     * 1 is male and 0 female, as in UserInfo.getGender(); -1 until the user is known, and then
     * gender is not sent.
     */
    private int mGender = -1;
    /**
     * Server paths of newly uploaded images; null keeps the current image, because CGHashMap
     * leaves null values out of the request.
     */
    private String mAvatarPath;
    private String mBackgroundPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setToolbarTitleText("编辑资料");
        setToolbarRightText("保存");
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Delivers at once if user info is cached, otherwise after the load.
        UserInfoManager.getInstance().subscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData data) {
        // Returning while the views are gone leaves mUserInfo null, so a later delivery can still
        // fill the form.
        if (mUserInfo != null || mNameTv == null) {
            return;
        }
        mUserInfo = data.getUser_info();
        // A realname that is null or the literal text "null" counts as absent, as in MeFragment.
        if (mUserInfo.getRealname() != null && !TextUtils.equals(mUserInfo.getRealname(), "null")) {
            mNameTv.setText(mUserInfo.getRealname());
            mNameTv.setSelection(mNameTv.getText().length());
        }
        // An age of 0 or less leaves the field empty, and save() then leaves age out.
        if (mUserInfo.getAge() > 0) {
            mAgeEd.setText("" + mUserInfo.getAge());
        }
        // Any value other than 0 is shown as 男, while mGender keeps the raw value that save()
        // sends. For example, a gender of 2 shows 男 and is sent as 2.
        mGender = mUserInfo.getGender();
        mSexTv.setText(mGender == 0 ? "女" : "男");
        mQianMingTv.setText(mUserInfo.getBio());
        mAddrTv.setText(mUserInfo.getAddress());
        GlideUtil.loadAvatar(getActivity(), mUserInfo.getAvatar_url(), mAvatarIv);
        // An empty background URL leaves whatever the layout already shows rather than asking
        // Glide to load nothing.
        if (!TextUtils.isEmpty(mUserInfo.getBackground_url())) {
            GlideUtil.load(getActivity(), mUserInfo.getBackground_url(), mTopBgIv);
        }
    }

    public void onAvatarClick() {
        preSelectPic(REQUEST_CODE_AVATAR);
    }

    public void onCameraClick() {
        preSelectPic(REQUEST_CODE_BACKGROUND);
    }

    public void selectSex() {
        // The item order matters: index 0 must stay male for the mapping in onClick.
        final String[] items = {"男", "女"};
        new AlertDialog.Builder(getActivity())
                .setTitle("性别")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is male (1), item 1 female (0).
                        mGender = which == 0 ? 1 : 0;
                        mSexTv.setText(items[which]);
                    }
                })
                .show();
    }

    /**
     * Picks a province, then one of its cities, from the list shipped in assets/province.json; the
     * city becomes the address.
     */
    public void onCitySelect() {
        // The file is read and parsed again on every call. Each province object needs a name
        // string and a city array.
        final JsonArray provinces = new JsonParser().parse(
                new GetJsonDataUtil().getJson(getActivity(), "province.json")).getAsJsonArray();
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAsJsonObject().get("name").getAsString();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("所在地")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the province index here. Its city array is parsed only after a
                        // province is picked.
                        final String[] cities = new Gson().fromJson(provinces.get(which).getAsJsonObject()
                                .get("city"), String[].class);
                        new AlertDialog.Builder(getActivity())
                                .setTitle("所在地")
                                .setItems(cities, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the city name is kept. The province is not part of
                                        // the address.
                                        mAddrTv.setText(cities[which]);
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * Camera and storage permissions are asked for before the picker opens, as in PublishFragment.
     */
    private void preSelectPic(final int requestCode) {
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grant) throws Exception {
                        // A refusal of any of the three ends here. RxPermissions emits true only
                        // when all are granted, and only then does the picker open.
                        if (grant) {
                            selectPic(requestCode);
                        }
                    }
                });
    }

    private void selectPic(int requestCode) {
        // One image, camera allowed, captured through the app's file provider authority.
        // GifSizeFilter limits are 320x320 and 5 * K * K, and requestCode comes back in
        // onActivityResult.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(false)
                .capture(true)
                .showSingleMediaType(true)
                .captureStrategy(new CaptureStrategy(true,
                        "com.bellenor.piaolian.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getActivity().getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .theme(R.style.Matisse_Dracula)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass, and a cancelled pick does nothing.
        if ((requestCode == REQUEST_CODE_AVATAR || requestCode == REQUEST_CODE_BACKGROUND)
                && resultCode == Activity.RESULT_OK) {
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null && !pathList.isEmpty()) {
                // Only the first path is used, matching maxSelectable(1).
                new ImageTask(requestCode).execute(pathList.get(0));
            }
        }
    }

    /**
     * Turns the picked image upright, compresses and saves it off the main thread, then uploads the
     * saved copy.
     */
    class ImageTask extends AsyncTask<String, Void, String> {
        /**
         * Records which picker started the task, so the upload knows whether the image is the
         * avatar or the cover.
         */
        private int mRequestCode;

        ImageTask(int requestCode) {
            mRequestCode = requestCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... args) {
            int degree = BitmapHelper.getBitmapRotateAngle(args[0]);
            Bitmap bitmap = BitmapHelper.createBitmap(args[0], degree);
            // A file that cannot be decoded yields null, which onPostExecute turns into a toast.
            if (bitmap == null) {
                return null;
            }
            // The bound passed to compressImage is 1024 * 1024, that is 1048576.
            bitmap = BitmapHelper.compressImage(bitmap, 1024 * 1024);
            return BitmapHelper.saveImage(bitmap);
        }

        @Override
        protected void onPostExecute(String path) {
            // Dismissed before either branch, so the dialog from onPreExecute never stays up.
            dismissProgressDialog();
            if (path == null) {
                showToast("图片读取失败");
                return;
            }
            uploadImage(path, mRequestCode);
        }
    }

    private void uploadImage(String path, final int requestCode) {
        File file = new File(path);
        CGHashMap<String, RequestBody> params = new CGHashMap<>();
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The key embeds a quote-delimited filename after the part name, so the part carries the
        // file's own name. For img.jpg the key reads file"; filename="img.jpg.
        params.add("file\"; filename=\"" + file.getName(), photoRequestBody);
        addSubscription(Api.toSubscribe(((ApiService) Api.getInstance().getApiService()).uploadFile(params)
                        .map(new Api.HttpResultFunc<UploadFileData>()),
                new ProgressObserver<>(new SubscriberOnNextListener<UploadFileData>() {
                    @Override
                    public void onNext(UploadFileData response) {
                        // The URL is shown at once; the path is what save() sends.
                        if (requestCode == REQUEST_CODE_AVATAR) {
                            mAvatarPath = response.getPathname();
                            // The upload may finish after the views are unbound, so each image
                            // view is checked before loading.
                            if (mAvatarIv != null) {
                                GlideUtil.loadAvatar(getActivity(), response.getUrl(), mAvatarIv);
                            }
                        } else {
                            mBackgroundPath = response.getPathname();
                            if (mTopBgIv != null) {
                                GlideUtil.load(getActivity(), response.getUrl(), mTopBgIv);
                            }
                        }
                    }
                })));
    }

    public void save() {
        // Trimmed, so a name of only spaces counts as empty and blocks saving.
        String name = mNameTv.getText().toString().trim();
        String age = mAgeEd.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入昵称");
            return;
        }
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String, Object> params = new CGHashMap<>();
        params.put("realname", name);
        // An empty age is left out, so the stored age stays.
        params.put("age", TextUtils.isEmpty(age) ? null : age);
        // -1 means onNext never filled the form, so gender is left out rather than sent as -1.
        params.put("gender", mGender < 0 ? null : mGender);
        // bio and address are sent even when empty, unlike age, because an empty string is not
        // null.
        params.put("bio", mQianMingTv.getText().toString().trim());
        params.put("address", mAddrTv.getText().toString().trim());
        // Null unless an upload finished on this screen. A newer pick replaces the earlier path.
        params.put("avatar", mAvatarPath);
        params.put("background", mBackgroundPath);
        addSubscription(Api.toSubscribe(service.modifyProfile(params)
                .map(new Api.HttpResultFunc<>()), new ProgressObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                showToast("保存成功");
                // UserInfoManager reloads on this, so every subscribed screen picks up the new
                // profile.
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_USER_INFO_UPDATE));
                getActivity().finish();
            }
        })));
    }
}
