/*
 * Gives every activity subclass one fixed set-up and tear-down path. onCreate applies optional
 * full-screen flags, sets the subclass layout, binds views, records the activity as top activity
 * and creates the progress-dialog handler. It then registers with EventBus only for IEventBus
 * implementers, sets a light status bar, creates the disposable container and finally calls
 * initViews. onDestroy reverses the registration, binding and subscriptions, and the progress
 * dialog is driven by messages posted to the handler.
 */
package com.fennovo.baselibrary.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.ProgressCancelListener;
import com.fennovo.baselibrary.network.ProgressDialogHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements ProgressCancelListener {

    private ProgressDialogHandler mProgressDialogHandler;
    protected abstract int getLayoutResId();
    private Unbinder unbinder;
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen calls requestWindowFeature, which Android accepts only before content is
        // added, so this must stay above setContentView.
        if(isFullScreen()){
           fullScreen();
        }
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        // This is set again in onResume, so the delegate points back here when the user returns
        // from another activity.
        ApplicationDelegate.getInstance().setTopActivity(this);
        mProgressDialogHandler = new ProgressDialogHandler(this, this, true);
        if ((this instanceof IEventBus)) {
            EventBus.getDefault().register(this);
        }
        setLightStatusBar();
        // This is created before initViews(), so an addSubscription call made from initViews() is
        // kept and disposed in onDestroy.
        mCompositeDisposable = new CompositeDisposable();
        initViews();
    }

    public void setLightStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, and OR-ing it in keeps flags already
        // set; below 23 the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            int option = getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationDelegate.getInstance().setTopActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this instanceof IEventBus) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
        if (mCompositeDisposable != null) {
            // clear disposes every added subscription but, unlike dispose, leaves the container
            // usable.
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }

    public void addSubscription(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }


    public void fullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCancelProgress() {
        dismissProgressDialog();
    }

    // message 1 shows the progress dialog
    public void showProgressDialog() {
        // Posting a message means the dialog is shown when the handler processes it, not inside
        // this call; the null check covers calls made before onCreate.
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    // message 2 dismisses the progress dialog
    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
