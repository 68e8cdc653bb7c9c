/*
 * Observer that shows a progress dialog while a request runs and dismisses it on completion, on
 * error, or when the user cancels. Show and dismiss requests go through a ProgressDialogHandler as
 * messages. Dismissal nulls the handler, so only the first dismiss request among cancel, error and
 * complete is sent. Cancelling also disposes the subscription.
 */
package com.fennovo.baselibrary.network;

import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.baselibrary.event.ActionEvent;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public class ProgressObserver<T> extends BaseObserver<T> implements ProgressCancelListener {

    private SubscriberOnNextListener mSubscriberOnNextListener;
    /**
     * Set to null by the first dismissal, which makes later show and dismiss calls do nothing.
     */
    private ProgressDialogHandler mProgressDialogHandler;

    public ProgressObserver(SubscriberOnNextListener mSubscriberOnNextListener) {
        super(mSubscriberOnNextListener);
        // The handler is bound to the top activity captured by the superclass constructor, and it
        // calls back into this observer when the dialog is cancelled.
        mProgressDialogHandler = new ProgressDialogHandler(mContext, this, true);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // super stores the Disposable before the dialog appears, so a cancel from the dialog can
        // always dispose the request.
        super.onSubscribe(disposable);
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        dismissProgressDialog();
    }

    @Override
    public void onCancelProgress() {
        dismissProgressDialog();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog(){
        if (mProgressDialogHandler != null) {
            // Showing goes through a handler message instead of touching the dialog directly.
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 进度条消失
     */
    private void dismissProgressDialog(){
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler means any onComplete or onError that arrives after a cancel
            // sends no second dismiss.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Repeats the superclass error mapping instead of calling super, then adds dismissal;
        // changes to the error handling must be made in both classes.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(mContext, "请求超时，请重试", Toast.LENGTH_SHORT).show();
        }else if(e instanceof ConnectException ||e instanceof UnknownHostException){
            Toast.makeText(mContext, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        }else if(e instanceof ApiException){
            int code = ((ApiException)e).getErrorCode();
            if(code == 401){
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_SESSION_EXPIRED));
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }else if(code ==400){
                // 400 不提示
            }else if(code ==0 && TextUtils.equals(e.getMessage(),"贝壳不足")){
                EventBus.getDefault().post(new ActionEvent(ActionEvent.EVENT_BEIKE_BUZU));
            }else {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            EventBus.getDefault().post(new ActionEvent<Integer>(code,ActionEvent.EVENT_ERROR_CODE));
        }else {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // The dialog is closed only after feedback has been shown; Rx calls onError or onComplete
        // but never both, so each request reaches exactly one dismissal path.
        dismissProgressDialog();
    }
}
