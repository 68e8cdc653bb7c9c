package com.fennovo.baselibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovo.baselibrary.R;

/**
 * A confirm dialog: a title, an optional message, and a "no" button on the left and a "yes" button
 * on the right. The setters are called before show(); their values are applied when the dialog is
 * created. The buttons only call their listeners, which dismiss the dialog themselves.
 */
public class MyDialog extends Dialog {

    private TextView mTitleTv;
    private TextView mMessageTv;
    private TextView mNoTv;
    private TextView mYesTv;

    private String mTitle;
    private String mMessage;
    private String mYesText;
    private String mNoText;
    /**
     * Background of the yes button; 0 keeps the layout's own.
     */
    private int mRightTextBgResId = 0;
    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_dialog);
        mTitleTv = findViewById(R.id.my_dialog_title);
        mMessageTv = findViewById(R.id.my_dialog_message);
        mNoTv = findViewById(R.id.my_dialog_no);
        mYesTv = findViewById(R.id.my_dialog_yes);

        mTitleTv.setText(mTitle);
        if (TextUtils.isEmpty(mMessage)) {
            mMessageTv.setVisibility(View.GONE);
        } else {
            mMessageTv.setText(mMessage);
            mMessageTv.setVisibility(View.VISIBLE);
        }
        if (mYesText != null) {
            mYesTv.setText(mYesText);
        }
        if (mNoText != null) {
            mNoTv.setText(mNoText);
        }
        if (mRightTextBgResId != 0) {
            mYesTv.setBackgroundResource(mRightTextBgResId);
        }

        mYesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesOnclick();
                }
            }
        });
        mNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Optional; without it the message line is hidden.
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * @param drawableRes background of the right-hand (yes) button, e.g. a red one for a delete
     */
    public void setRightTextBg(int drawableRes) {
        mRightTextBgResId = drawableRes;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        mYesText = text;
        mYesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        mNoText = text;
        mNoOnclickListener = listener;
    }
}
