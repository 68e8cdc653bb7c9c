/*
 * Default observer for API calls: it forwards each result to a SubscriberOnNextListener and turns
 * failures into user feedback. Timeouts and connection failures show a fixed toast. ApiException
 * codes choose between a toast, a session-expired or low-balance event, or silence, and always end
 * in an error-code event. Other errors show their message.
 */
package com.fennovo.baselibrary.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.event.ActionEvent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

/**
 * 调用者自己对请求数据进行处理，出错时统一提示
 */
public class BaseObserver<T> implements Observer<T> {
   /**
    * Assigned in onSubscribe; it is protected so subclasses can cancel the request.
    */
   protected Disposable mDisposable;
   private SubscriberOnNextListener mSubscriberOnNextListener;
   /**
    * The activity on top when the observer is created; all toasts use it, even if the user has
    * moved to another screen by the time the response arrives.
    */
   protected Context mContext;

    /**
     * A null listener is accepted; in that case results are dropped silently.
     */
    public BaseObserver(SubscriberOnNextListener mSubscriberOnNextListener) {
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        mContext = ApplicationDelegate.getInstance().getTopActivity();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        mDisposable = disposable;
    }

    @Override
    public void onNext(T t) {
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Order matters: the network exception types are checked before ApiException, and anything
        // unmatched falls through to a toast with the raw message.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(mContext, "请求超时，请重试", Toast.LENGTH_SHORT).show();
        }else if(e instanceof ConnectException ||e instanceof UnknownHostException){
            Toast.makeText(mContext, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        }else if(e instanceof ApiException){
            int code = ((ApiException)e).getErrorCode();
            // 401 both notifies subscribers that the session has ended and shows the server
            // message.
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
            // Posted after every ApiException branch, including 400, so subscribers see each API
            // error code.
            EventBus.getDefault().post(new ActionEvent<Integer>(code,ActionEvent.EVENT_ERROR_CODE));
        }else {
            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Intentionally empty; ProgressObserver overrides it to close its dialog.
     */
    @Override
    public void onComplete() {

    }

    public Disposable getDisposable(){
        return mDisposable;
    }
}
