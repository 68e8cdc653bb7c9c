/*
 * Builds one shared Retrofit service over OkHttp and provides helpers to unwrap responses and
 * subscribe to them. On every request, an interceptor reads the session token from MMKV and adds
 * auth headers when a token is present. HttpResultFunc turns the BaseResult envelope into its
 * content or an ApiException. toSubscribe then runs the chain on the io scheduler, so a
 * BaseObserver receives results and errors on the main thread.
 */
package com.fennovo.baselibrary.network;

import android.text.TextUtils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.fennovo.baselibrary.base.AppDefs;
import com.fennovo.baselibrary.base.ApplicationDelegate;
import com.fennovo.baselibrary.base.entity.BaseResult;
import com.fennovo.baselibrary.base.entity.NullObjectData;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class Api{
    Object apiService;

    /**
     * Runs once, on the first getInstance call, and reads the base URL and the service interface
     * from ApplicationDelegate at that moment, so both must be ready before any request is made.
     */
    Api() {
        OkHttpClient.Builder okHttpclientBuild = new OkHttpClient.Builder();
        okHttpclientBuild.connectTimeout(30, TimeUnit.SECONDS);
        okHttpclientBuild.writeTimeout(60,TimeUnit.SECONDS);
        okHttpclientBuild.readTimeout(60,TimeUnit.SECONDS);
        // The token is read again for every request instead of once here, so logging in or out
        // takes effect without rebuilding the client.
        okHttpclientBuild.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String token = MMKV.defaultMMKV().decodeString(AppDefs.MMKV_TOKEN);
                // Without a token, the request is forwarded with its original headers, and no
                // api-version header is added either.
                if(token != null && !TextUtils.isEmpty(token)) {
                    // The same token goes both into a Cookie named token and into a plain token
                    // header; header() replaces any existing value with that name.
                    Request newRequest = request.newBuilder()
                            .header("Cookie", "token=" + token)
                            .header("token", "" + token)
                            .header("api-version","v2")
                            .method(request.method(), request.body())
                            .build();
                    return chain.proceed(newRequest);
                } else {
                    Request newRequest = request.newBuilder().method(request.method(), request.body()).build();
                    return chain.proceed(newRequest);
                }
            }
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApplicationDelegate.getInstance().getBaseUrl())
                .client(okHttpclientBuild.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(LenientGsonConverterFactory.create())
                .build();
        // Stored as Object; getApiService hands it out as the interface type returned by getApiServices.
        apiService = retrofit.create(ApplicationDelegate.getInstance().getApiServices());
    }

    /**
     * The cast is unchecked, so S is inferred from the assignment target; a type that does not
     * match the interface fails with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    public <S> S getApiService() {
        return (S) apiService;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE lazily and only once, even when several threads
     * call getInstance at the same time.
     */
    private static class SingletonHolder{
        private static final Api INSTANCE = new Api();
    }

    public static Api getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Intended for use with map(): a code of 1 means success, and any other code becomes an
     * ApiException carrying the server message and code, which the observers' onError then sorts.
     */
    public static class HttpResultFunc<T> implements Function<BaseResult<T>, T> {
        @Override
        public T apply(BaseResult<T> tBaseResult) throws Exception {
            if(tBaseResult instanceof BaseResult) {
                if (tBaseResult.getCode()!=1) {
                    //请求失败
                    throw new ApiException(tBaseResult.getMsg(), tBaseResult.getCode());
                } else if (tBaseResult.getContent() == null) {
                    //响应成功，但没有数据
                    try {
                        // A success with null content yields a NullObjectData placeholder instead
                        // of null, because RxJava 2 does not allow a mapper to emit null.
                        return (T) new NullObjectData();
                    } catch (Exception e) {
                        throw new ApiException("HttpResultFunc 类型转换失败", tBaseResult.getCode());
                    }
                } else {
                    return tBaseResult.getContent();
                }
            } else {
                return tBaseResult.getContent();
            }
        }
    }

    /**
     * subscribe() calls onSubscribe synchronously on the calling thread, so the observer already
     * holds its Disposable when getDisposable is read; disposing it cancels the request.
     */
    public static Disposable toSubscribe(Observable o, BaseObserver s){
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
        return s.getDisposable();
    }
}
