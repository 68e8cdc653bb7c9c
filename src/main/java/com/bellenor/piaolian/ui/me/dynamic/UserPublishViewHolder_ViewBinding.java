/*
 * Connects UserPublishViewHolder's five view fields to the views in a row layout and releases them
 * again on unbind.
 */
package com.bellenor.piaolian.ui.me.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellenor.piaolian.R;

public class UserPublishViewHolder_ViewBinding<T extends UserPublishViewHolder> implements Unbinder {
    protected T target;

    public UserPublishViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup searches source by ID and throws if the view is missing or has another type,
        // naming the field in the message.
        target.mPicIv = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mPicIv'", ImageView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mCountTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is treated as an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPicIv = null;
        target.mContentTv = null;
        target.mCountTv = null;
        target.mNameTv = null;
        target.mAvatar = null;

        // Dropping the target makes any later unbind call fail the check above.
        this.target = null;
    }
}
