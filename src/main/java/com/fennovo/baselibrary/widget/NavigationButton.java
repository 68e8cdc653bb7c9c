package com.fennovo.baselibrary.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovo.baselibrary.R;

/**
 * A bottom-tab item: an icon over a label, with an unread badge. setSelected(true) shows the tab
 * as current: icon and label turn the primary colour, grey otherwise (the icon is tinted).
 */
public class NavigationButton extends FrameLayout {

    private ImageView mIconIv;
    private TextView mTitleTv;
    private TextView mBadgeTv;

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_button, this, true);
        mIconIv = findViewById(R.id.nav_button_icon);
        mTitleTv = findViewById(R.id.nav_button_label);
        mBadgeTv = findViewById(R.id.nav_button_badge);

        // The children follow this view's selected state, so the colours change with it.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.color999)});
        mTitleTv.setTextColor(colors);
        ImageViewCompat.setImageTintList(mIconIv, colors);
    }

    public void init(int iconResId, String text) {
        mIconIv.setImageResource(iconResId);
        mTitleTv.setText(text);
    }

    /**
     * @param count unread count; the badge is hidden at 0 and shows "99+" above 99
     */
    public void showUnread(int count) {
        if (count <= 0) {
            mBadgeTv.setVisibility(View.GONE);
        } else {
            mBadgeTv.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadgeTv.setVisibility(View.VISIBLE);
        }
    }
}
