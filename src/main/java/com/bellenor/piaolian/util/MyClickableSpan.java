/*
 * A text span that forwards clicks to an OnActionListener callback and leaves the text drawn as it
 * was.
 */
package com.bellenor.piaolian.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

// 将点击事件作为参数
public class MyClickableSpan extends ClickableSpan {

    private OnActionListener mListener;
    private Context context;

    public MyClickableSpan(Context context, OnActionListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public interface OnActionListener{
        void onTextClick();
    }

    /**
     * The highlight is cleared only when the clicked view is a TextView. The callback runs only if
     * a listener was given.
     */
    @Override
    public void onClick(View view) {
        // 去掉点击之后的背景颜色
        if (view instanceof TextView){
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
        if (mListener != null){
            mListener.onTextClick();

        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 保留文字原有样式，不加默认的下划线和链接颜色
    }

}
