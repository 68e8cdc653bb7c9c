/*
 * Static helpers that send the account requests through the shared ApiService: SMS code,
 * registration steps, password login, platform login and password reset. Each helper puts its
 * arguments into a CGHashMap and passes the request, mapped with Api.HttpResultFunc, to
 * Api.toSubscribe. It then forwards each successful value to the listener's onNext, when a
 * listener is given. The returned Disposable lets the caller cancel; BaseSmsFragment passes it to
 * addSubscription. register and registerStepTwo use ProgressObserver, the others BaseObserver.
 * Nothing here passes errors to the listener.
 */
package com.bellenor.piaolian.ui.common;

import com.fennovo.baselibrary.base.entity.NullObjectData;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.LoginData;

import io.reactivex.disposables.Disposable;

public class CommonApi {

    /**
     * type goes out under the key event; BaseSmsFragment supplies getSmsType() here.
     */
    public static Disposable getSmsCode(String mobile,String type,
                                        final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("mobile", mobile);
        params.put("event",type);

        // Every response is mapped through Api.HttpResultFunc before the observer sees it, and the
        // value reaches onNext untyped as Object.
        return Api.toSubscribe(service.getSMSCode(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // With a null listener the request still runs and its result is dropped.
                if(listener!=null){
                    listener.onNext(o);
                }
            }
        }));
    }

    /**
     * Sends mobile and code and delivers the result to the listener as LoginData.
     */
    public static Disposable register(String mobile, String code,
                                      final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);

        return Api.toSubscribe(service.userRegisterStepOne(params).map(new Api.HttpResultFunc<>()),
                new ProgressObserver<>(new SubscriberOnNextListener<LoginData>() {

            @Override
            public void onNext(LoginData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }

    /**
     * gender is stored in the map as an Integer, unlike the string fields; key is taken from the
     * caller as given.
     */
    public static Disposable registerStepTwo(String mobile,String key,String password,int gender,
                                             final OnApiResultListener listener){

        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("mobile",mobile);
        params.put("key",key);
        params.put("password",password);
        // A gender of 0 is still put, since nothing here checks its range.
        params.put("gender",gender);

        return Api.toSubscribe(service.userRegisterSteTwo(params).map(new Api.HttpResultFunc<>()),
                new ProgressObserver<>(new SubscriberOnNextListener<LoginData>() {

            @Override
            public void onNext(LoginData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }

    /**
     * All seven fields are put whether or not they are null or empty, and nothing here compares
     * password with repassword.
     */
    public static Disposable registerStepThree(String mobile,String code,String password,String repassword,
                                               String avatar,String nickname,String inviteCode,
                                               final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("mobile",mobile);
        params.put("code",code);
        params.put("password",password);
        params.put("repassword",repassword);
        params.put("avatar",avatar);
        params.put("nickname",nickname);
        // The Java name inviteCode is sent under the key invite_code.
        params.put("invite_code",inviteCode);
        return Api.toSubscribe(service.userRegisterSteThree(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<LoginData>() {
            @Override
            public void onNext(LoginData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }


    /**
     * Credentials go out under account and password with no local checks, and the listener
     * receives LoginData.
     */
    public static Disposable login(String account,String password,
                                   final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("account",account);
        params.put("password",password);
        return Api.toSubscribe(service.userLogin(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<LoginData>() {
            @Override
            public void onNext(LoginData loginData) {
                if(listener!=null){
                    listener.onNext(loginData);
                }
            }
        }));
    }

    /**
     * platform, code and mobile are put exactly as passed, so a null mobile is still put.
     */
    public static Disposable loginBy(String platform,String code,String mobile,
                                     final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("platform",platform);
        params.put("code",code);
        params.put("mobile",mobile);

        return Api.toSubscribe(service.authLogin(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<LoginData>() {
            @Override
            public void onNext(LoginData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }

    /**
     * Sends mobile and code and passes the resulting LoginData to the listener.
     */
    public static Disposable resetPassword1(String mobile,String code,final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("mobile", mobile);
        params.put("code",code);
        return Api.toSubscribe(service.modifyPasswordStepOne(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<LoginData>() {
            @Override
            public void onNext(LoginData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }

    /**
     * Sends only the new password, with no mobile or code; the listener receives a NullObjectData
     * value.
     */
    public static Disposable resetPassword(String password,final OnApiResultListener listener){
        ApiService service = Api.getInstance().getApiService();
        CGHashMap<String,Object> params = new CGHashMap<>();
        params.put("password", password);
        return Api.toSubscribe(service.modifyPasswordStepTwo(params).map(new Api.HttpResultFunc<>()),
                new BaseObserver<>(new SubscriberOnNextListener<NullObjectData>() {
            @Override
            public void onNext(NullObjectData data) {
                if(listener!=null){
                    listener.onNext(data);
                }
            }
        }));
    }
}
