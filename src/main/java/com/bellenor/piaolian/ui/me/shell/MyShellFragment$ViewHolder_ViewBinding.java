/*
 * Attaches the four text fields of MyShellFragment.ViewHolder to the views in a recharge row and
 * clears them on unbind.
 */
package com.bellenor.piaolian.ui.me.shell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class MyShellFragment$ViewHolder_ViewBinding<T extends MyShellFragment.ViewHolder> implements Unbinder {
    protected T target;

    public MyShellFragment$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws when its ID is absent from source or the view has another
        // type.
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceTv'", TextView.class);
        target.mShellTv = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'mShellTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTypeTv = null;
        target.mTimeTv = null;
        target.mPriceTv = null;
        target.mShellTv = null;

        // From here on, unbind always throws, because target stays null.
        this.target = null;
    }
}
