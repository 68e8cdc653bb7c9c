package com.fennovo.baselibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Holds, for the whole process, the application, the server's base URL, the Retrofit service
 * interface and the activity on top. The app's Application calls init before anything else.
 */
public class ApplicationDelegate {

    private static final ApplicationDelegate INSTANCE = new ApplicationDelegate();

    private Application mApplication;
    private String mBaseUrl;
    private Class<?> mApiServices;
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);

    public static ApplicationDelegate getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String baseUrl, Class<?> apiServices) {
        mApplication = application;
        mBaseUrl = baseUrl;
        mApiServices = apiServices;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication.getApplicationContext();
    }

    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    public void setTopActivity(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Class<?> getApiServices() {
        return mApiServices;
    }

    /**
     * The folder where downloaded voice clips are kept, created when missing.
     */
    public static String getTempVoiceFolder() {
        File folder = new File(INSTANCE.getContext().getCacheDir(), "voice");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
