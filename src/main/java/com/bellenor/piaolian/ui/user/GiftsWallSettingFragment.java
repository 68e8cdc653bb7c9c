/*
 * Lets users pick whether their gift wall is public, with two check boxes that act as exclusive
 * options. initViews subscribes this fragment to UserInfoManager, and onDestroyView unsubscribes
 * it. The onNext callback preselects a box from is_public_gift. Tapping the toolbar's right text
 * calls confirm, which sends 1 or 0 to the server. On success it posts a user-info-update event on
 * the default EventBus and closes the hosting activity.
 */
package com.bellenor.piaolian.ui.user;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.fennovo.baselibrary.base.BaseFragment;
import com.fennovo.baselibrary.common.OnApiResultListener;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.network.Api;
import com.fennovo.baselibrary.network.ProgressObserver;
import com.fennovo.baselibrary.network.SubscriberOnNextListener;
import com.fennovo.baselibrary.util.CGHashMap;
import com.bellenor.piaolian.R;
import com.bellenor.piaolian.api.ApiService;
import com.bellenor.piaolian.entity.UserInfoData;
import com.bellenor.piaolian.ui.managerment.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

public class GiftsWallSettingFragment extends BaseFragment implements OnApiResultListener<UserInfoData> {

    /**
     * Set by the binding class, which must run before initViews dereferences it; checked means
     * public.
     */
    AppCompatCheckBox mCheckBox1;
    AppCompatCheckBox mCheckBox2;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gift_wall_setting;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        setToolbarTitleText("礼物墙隐私设置");
        setToolbarRightText("确定");


        // From here on, whenever the manager delivers user info to this listener, onNext
        // overwrites the boxes with the stored setting.
        UserInfoManager.getInstance().subscribe(this);

        // A plain click would toggle the box. Forcing the tapped box on and the other off keeps
        // exactly one selected, even when the checked box is tapped again.
        mCheckBox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox1.setChecked(true);
                mCheckBox2.setChecked(false);
            }
        });

        mCheckBox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCheckBox1.setChecked(false);
                mCheckBox2.setChecked(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the subscribe in initViews, so callbacks stop once the boxes are released.
        UserInfoManager.getInstance().unsubscribe(this);
    }

    @Override
    public void onNext(UserInfoData userInfoData) {
        // Only 1 selects the public box; 0 or any other value selects the second box.
        if (userInfoData.getUser_info().getIs_public_gift() == 1) {
            mCheckBox1.setChecked(true);
            mCheckBox2.setChecked(false);
        } else {
            mCheckBox1.setChecked(false);
            mCheckBox2.setChecked(true);
        }
    }

    public void confirm() {
        // The first box checked sends 1; otherwise 0 is sent.
        setPublicGift(mCheckBox1.isChecked() ? 1 : 0);
    }

    private void setPublicGift(int isPublic) {
        ApiService apiService = Api.getInstance().getApiService();
        final CGHashMap hashMap = new CGHashMap();
        hashMap.put("is_public", isPublic);
        Api.toSubscribe(apiService
                        .setPublicGift(hashMap)
                        .map(new Api.HttpResultFunc<Object>()),
                new ProgressObserver(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Posted before the activity closes, so listeners for this event can
                        // reload the changed user info.
                        EventBus.getDefault().post(new ActionEvent<String>(ActionEvent.EVENT_USER_INFO_UPDATE));
                        getActivity().finish();
                    }
                })
        );
    }
}
