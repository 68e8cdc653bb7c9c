/*
 * Hosts a stack of fragments in R.id.layout_stack. On a fresh start it builds the first fragment
 * from a class name and an argument bundle passed as intent extras. push adds fragments on top and
 * records each one on the back stack under its tag. On a back press, the top fragment gets the
 * first chance to handle it through IBackPressedListener. Otherwise the activity pops one entry,
 * or finishes when only one entry is left.
 */
package com.fennovo.baselibrary.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;

import com.fennovo.baselibrary.R;
import com.fennovo.baselibrary.util.FragmentUtil;

public class StackActivity extends BaseActivity {

    //参数字段
    public static final String EXTRA_PRIMARY_FRAGMENT_CLAZZ = "primary_fragment_clazz";    // 页面模块名（Fragment完整类名）
    public static final String EXTRA_PRIMARY_FRAGMENT_ARGS = "primary_fragment_args";
    public static final String TAG_PRIMARY_FRAGMENT = "fragment_tag_primary"; // Fragment标识，供getSupportFragmentManager().findFragmentByTag(tag)获取

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_stack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 仅作为堆栈使用，去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A window feature must be requested before any content is added, so requestWindowFeature
        // runs before super.onCreate.
        super.onCreate(savedInstanceState);
        addPrimaryFragmentToStack(savedInstanceState);
    }

    /**
     * 添加Fragment到堆栈中去
     * @param savedInstanceState
     */
    protected void addPrimaryFragmentToStack(Bundle savedInstanceState) {
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing stack, and adding again would create a duplicate.
        if (savedInstanceState == null) {
            Intent intent = super.getIntent();
            if (intent != null) {
                final String className = intent.getStringExtra(EXTRA_PRIMARY_FRAGMENT_CLAZZ);
                final Bundle args = intent.getBundleExtra(EXTRA_PRIMARY_FRAGMENT_ARGS);
                if (!TextUtils.isEmpty(className)) {
                    // Builds the fragment by class name reflection. args may be null when the
                    // extra is absent.
                    final Fragment fragment = Fragment.instantiate(this, className, args);
                    push(fragment, TAG_PRIMARY_FRAGMENT);
                }
            }
        }
    }

    public void push(Fragment fragment, String tag) {
        push(fragment, tag, R.id.layout_stack);
    }

    /**
     * Uses add rather than replace, so earlier fragments stay underneath. The tag serves as both
     * the fragment tag and the back-stack name. A null fragment is ignored.
     */
    private void push(Fragment fragment, String tag, int holderId) {
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(holderId, fragment, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * 返回栈
     */
    public interface IBackPressedListener {
        /**
         * Return true to consume the back press. False lets the activity pop or finish.
         */
        boolean onBack();
    }

    @Override
    public void onBackPressed() {
        boolean needBack = false;
        Fragment currentFragment = getTopFragment();
        if (currentFragment instanceof IBackPressedListener) {
            IBackPressedListener listener = (IBackPressedListener) currentFragment;
            if (!listener.onBack()) {
                needBack = true;
            }
        } else {
            needBack = true;
        }

        if (needBack) {
            FragmentManager fragmentManager = super.getSupportFragmentManager();
            if (fragmentManager != null) {
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                // For example, with the primary fragment plus one pushed fragment, back pops to
                // the primary. The next back finishes the activity instead of leaving an empty
                // container.
                if (backStackEntryCount > 1) {
                    fragmentManager.popBackStackImmediate();
                } else {
                    super.finish();
                }
            }
        }
    }

    /**
     * The top fragment is whichever fragment currently occupies the stack container.
     */
    protected Fragment getTopFragment() {
        return FragmentUtil.findFragmentById(getSupportFragmentManager(), R.id.layout_stack);
    }

}
