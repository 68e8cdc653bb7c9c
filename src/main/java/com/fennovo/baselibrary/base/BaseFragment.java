/*
 * Gives fragment subclasses a shared lifecycle and a set of optional toolbar helpers. onCreate
 * caches the host activity, registers with EventBus when the fragment implements IEventBus, and
 * creates the progress handler and the disposable container. onCreateView inflates the subclass
 * layout, passes the raw view to onPreBindViews and binds it with ButterKnife. onViewCreated looks
 * up the toolbar views by id, wires the left ones to back, then calls initViews, initToolBar and
 * initData in that order. Toolbar setters do nothing when the view they target was not found, and
 * events are posted as ActionEvent on the default bus.
 */
package com.fennovo.baselibrary.base;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.event.ActionEvent;
import com.fennovo.baselibrary.event.IEventBus;
import com.fennovo.baselibrary.network.ProgressCancelListener;
import com.fennovo.baselibrary.network.ProgressDialogHandler;
import com.fennovo.baselibrary.util.AndroidUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements ProgressCancelListener {
    public static final String TAG = BaseFragment.class.getName();
    private CompositeDisposable mCompositeDisposable;
    private ProgressDialogHandler mProgressDialogHandler;
    private Unbinder unbinder;
    /**
     * Cast in onCreate, so the host must be an AppCompatActivity or this throws
     * ClassCastException.
     */
    protected AppCompatActivity mActivity;
    /**
     * The toolbar fields below stay null until onViewCreated, and they stay null for layouts that
     * lack the matching id.
     */
    protected TextView mToolbarLeftTv;
    protected ImageView mToolbarLeftIv;
    protected TextView mToolbarTitleTv;
    protected TextView mToolbarRightTv;
    protected ImageView mToolbarRightIv;
    protected View mToolbarDivider;
    protected View mTopView;
    protected View toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AppCompatActivity) getActivity();
        if ((this instanceof IEventBus)) {
            EventBus.getDefault().register(this);
        }
        mProgressDialogHandler = new ProgressDialogHandler(getActivity(), this, true);
        mCompositeDisposable = new CompositeDisposable();

    }

    protected abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        // This runs before ButterKnife.bind, so bound fields are not yet set here and subclasses
        // must work on the passed view directly.
        onPreBindViews(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected void onPreBindViews(View view) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.layout_toolbar);
        mTopView = view.findViewById(R.id.view_top);
        mToolbarLeftTv = view.findViewById(R.id.toolbar_left_tv);
        mToolbarLeftIv = view.findViewById(R.id.toolbar_left_iv);
        mToolbarTitleTv = view.findViewById(R.id.toolbar_title);
        mToolbarRightTv = view.findViewById(R.id.toolbar_right_tv);
        mToolbarRightIv = view.findViewById(R.id.toolbar_right_iv);
        mToolbarDivider = view.findViewById(R.id.toolbar_divider);
        if (mToolbarLeftTv != null) {
            mToolbarLeftTv.setOnClickListener(mOnBackClickListener);
        }
        if (mToolbarLeftIv != null) {
            mToolbarLeftIv.setOnClickListener(mOnBackClickListener);
        }
        // initViews runs after the toolbar lookups, so subclasses can use those fields there;
        // initToolBar then customises the toolbar, and initData runs last with the views ready.
        initViews(view);
        initToolBar();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view goes away here but the fragment may live on, so the EventBus registration and
        // the subscriptions are released later, in onDestroy.
        unbinder.unbind();
    }

    protected void initViews(View view) {
        return;
    }

    protected void initData() {

    }

    public void addSubscription(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration spans onCreate to onDestroy, including times when no view exists, so a
        // subscriber method can run while the views are unbound.
        if (this instanceof IEventBus) {
            EventBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    protected void initToolBar() {
    }

    /**
     * As a field initialiser, this listener exists before onViewCreated attaches it; both left
     * views end up calling onBackButtonClick.
     */
    View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackButtonClick();
        }
    };

    /**
     * A non-zero resId shows the image and hides the left text, while 0 hides only the image; the
     * left-text and right-side setters follow the same pattern.
     */
    public void setToolbarLeftImage(int resId) {
        if (mToolbarLeftIv != null) {
            if (resId != 0) {
                mToolbarLeftIv.setImageResource(resId);
                mToolbarLeftIv.setVisibility(View.VISIBLE);
                mToolbarLeftTv.setVisibility(View.GONE);
            } else {
                mToolbarLeftIv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolbarLeftText(int resId) {
        if (mToolbarLeftTv != null) {
            if (resId != 0) {
                mToolbarLeftTv.setText(resId);
                mToolbarLeftTv.setVisibility(View.VISIBLE);
                mToolbarLeftIv.setVisibility(View.GONE);
            } else {
                mToolbarLeftTv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolbarTitleText(int resId) {
        // A resId of 0 leaves the title unchanged, while the String overload below always shows
        // the view and displays empty text for null.
        if (mToolbarTitleTv != null && resId != 0) {
            mToolbarTitleTv.setText(resId);
            mToolbarTitleTv.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarTitleText(String text) {
        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setText(text);
            mToolbarTitleTv.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarRightImage(int resId) {
        if (mToolbarRightIv != null) {
            if (resId != 0) {
                mToolbarRightIv.setImageResource(resId);
                mToolbarRightIv.setVisibility(View.VISIBLE);
                mToolbarRightTv.setVisibility(View.GONE);
            } else {
                mToolbarRightIv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolbarRightText(int resId) {
        if (mToolbarRightTv != null) {
            if (resId != 0) {
                mToolbarRightTv.setText(resId);
                mToolbarRightTv.setVisibility(View.VISIBLE);
                mToolbarRightIv.setVisibility(View.GONE);
            } else {
                mToolbarRightTv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolbarRightText(String text) {
        if (mToolbarRightTv != null) {
            // Here null is the hide signal, matching 0 in the int overload; an empty string still
            // shows the view.
            if (text != null) {
                mToolbarRightTv.setText(text);
                mToolbarRightTv.setVisibility(View.VISIBLE);
                mToolbarRightIv.setVisibility(View.GONE);
            } else {
                mToolbarRightTv.setVisibility(View.GONE);
            }
        }
    }

    public void setToolbarDividre(boolean isVisible) {
        if (mToolbarDivider != null) {
            mToolbarDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarBackground(Drawable drawable) {
        if (toolbar != null) {
            toolbar.setBackground(drawable);
        }
    }

    /**
     * resId is a colour resource id, resolved for each view, and drawables[0] is the left compound
     * drawable. LightingColorFilter multiplies RGB by 0, because 0xFF000000 has zero RGB, and then
     * adds the colour. Each pixel's RGB therefore becomes that colour while its alpha is kept; for
     * example, 0xFF3366CC turns the icon solid 33,66,CC.
     */
    public void setTextColor(int resId) {
        if (mToolbarLeftTv != null) {
            mToolbarLeftTv.setTextColor(getResources().getColor(resId));
            Drawable[] drawables = mToolbarLeftTv.getCompoundDrawables();
            if (drawables != null && drawables.length > 0 && drawables[0] != null) {
                drawables[0].setColorFilter(new LightingColorFilter(0xFF000000, ContextCompat.getColor(getActivity(), resId)));
            }
        }
        if (mToolbarRightTv != null) {
            mToolbarRightTv.setTextColor(getResources().getColor(resId));
        }

        if (mToolbarTitleTv != null) {
            mToolbarTitleTv.setTextColor(getResources().getColor(resId));
        }
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This is the default action for both left toolbar views; subclasses override it to do
     * something other than finish the host activity.
     */
    public void onBackButtonClick() {
        getActivity().finish();
    }

    @Override
    public void onCancelProgress() {
        dismissProgressDialog();
    }

    // message 1 shows the progress dialog
    public void showProgressDialog() {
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

    public void setTopStatusBar() {
        // From API 21 the spacer is sized to the status bar; on earlier versions it is hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (mTopView != null) {
                mTopView.setVisibility(View.VISIBLE);
                // The height comes from AndroidUtil.getStatusBarHeight; these new LinearLayout
                // params replace the existing ones, margins included, so mTopView is expected to
                // sit in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getStatusBarHeight(getActivity()));
                mTopView.setLayoutParams(layoutParams);
            }
        } else {
            if (mTopView != null) {
                mTopView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * colorId goes straight to setBackgroundColor, so it must be an ARGB colour value, not a
     * resource id like the one setTextColor takes.
     */
    public void setTopStatusbarColor(int colorId) {
        if (mTopView != null) {
            mTopView.setBackgroundColor(colorId);
        }
    }

    public void enableStatusBarTransparent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN together with a transparent status bar lets content draw under the
            // status bar; setTopStatusBar then sizes the spacer so content is pushed back below
            // it.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getActivity().getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            if (mTopView != null) {
                mTopView.setVisibility(View.VISIBLE);
            }
            setTopStatusBar();
        } else {
            if (mTopView != null) {
                mTopView.setVisibility(View.GONE);
            }
        }
    }

    protected void postEvent(int id) {
        // Any subscriber registered on the default bus receives it, including IEventBus activities
        // and fragments built on these base classes.
        EventBus.getDefault().post(new ActionEvent(id));
    }

    protected void postEvent(int id, Object arg) {
        // ActionEvent takes the argument first and the id second, the reverse of this method's
        // parameter order.
        EventBus.getDefault().post(new ActionEvent(arg, id));
    }

    public void setToolbarEnable(boolean enable) {
        // Only the toolbar container is toggled; mTopView keeps its own visibility.
        if (enable) {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }


}
