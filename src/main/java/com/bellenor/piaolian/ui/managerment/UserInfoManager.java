/*
 * Caches one UserInfoData and pushes it to registered OnApiResultListener screens. The singleton
 * registers itself on the default EventBus when the class initialises, so onEvent works without
 * any setup call. subscribe adds a listener once and either delivers the cache or starts a load.
 * updateData fetches the info, stores it, then notifies a snapshot of the list. Screens must call
 * unsubscribe when their views go, since the list holds them strongly.
 */
package com.bellenor.piaolian.ui.managerment;

import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.BaseObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UserInfoData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Keeps the logged-in user's info (v2/user) and hands it to every subscribed screen: at once when
 * it is cached, and again after each reload. EVENT_USER_INFO_UPDATE reloads it.
 */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private final List<OnApiResultListener<UserInfoData>> mListeners = new ArrayList<>();
    private UserInfoData mUserInfoData;

    private UserInfoManager() {
        EventBus.getDefault().register(this);
    }

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * For a user who has just logged in: loads their info.
     */
    public void init() {
        updateData();
    }

    public void subscribe(OnApiResultListener<UserInfoData> listener) {
        // contains blocks a duplicate entry, so subscribing twice still gives one call per load.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        // With nothing cached, each such subscribe starts its own request. The listener hears the
        // result through the list, not directly.
        if (mUserInfoData != null) {
            listener.onNext(mUserInfoData);
        } else {
            updateData();
        }
    }

    public void unsubscribe(OnApiResultListener<UserInfoData> listener) {
        mListeners.remove(listener);
    }

    public void updateData() {
        ApiService apiService = Api.getInstance().getApiService();
        // Each call is a separate request. Overlapping calls each replace the cache and notify
        // every listener as they return.
        Api.toSubscribe(apiService.getUserInfo().map(new Api.HttpResultFunc<UserInfoData>()),
                new BaseObserver<>(new SubscriberOnNextListener<UserInfoData>() {
                    @Override
                    public void onNext(UserInfoData userInfoData) {
                        // The cache is stored before listeners are told, so getUserInfoData called
                        // from within a listener already sees the new value.
                        mUserInfoData = userInfoData;
                        // A copy, since a listener may unsubscribe while it is told.
                        for (OnApiResultListener<UserInfoData> listener : new ArrayList<>(mListeners)) {
                            listener.onNext(userInfoData);
                        }
                    }
                }));
    }

    public UserInfoData getUserInfoData() {
        return mUserInfoData;
    }

    public void clearData() {
        // Only drops the cache, and no listener is told. The next subscribe will start a fresh
        // load.
        mUserInfoData = null;
    }

    @Subscribe
    public void onEvent(ActionEvent event) {
        // All other actions are ignored.
        if (event.getAction() == ActionEvent.EVENT_USER_INFO_UPDATE) {
            updateData();
        }
    }
}
