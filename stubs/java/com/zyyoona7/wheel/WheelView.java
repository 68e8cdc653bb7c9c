/*
 * All of the wheel's state is the single offset mScrollY: the selected position, the drawing and
 * the touch handling each derive it from the item height, and setters that change that height
 * re-apply the selected position so the same item stays in the middle. A release starts a settle
 * animation on the Scroller, and computeScroll copies its current value back into mScrollY on each
 * frame. The library also offers cyclic scrolling and an item-selected listener; this stub has
 * neither, so scrolling stops at the list's ends and callers must read getSelectedItemData
 * themselves.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel picker of the WheelView library (com.zyyoona7.wheel.WheelView): a list of
 * items scrolled up and down with the finger, which settles with one item in the middle. That
 * item is the selected one, drawn in its own colour between the dividers; the view is as tall as
 * the number of visible items. A curved wheel draws the items away from the middle smaller.
 */
public class WheelView<T> extends View {

    private static final int SETTLE_DURATION_MS = 200;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private final Scroller mScroller;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;

    private List<T> mData = new ArrayList<>();
    private int mSelectedItemTextColor = Color.BLACK;
    private int mNormalItemTextColor = Color.GRAY;
    private int mVisibleItems = 5;
    private float mLineSpacing;
    private boolean mCurved;
    private float mDividerHeight;
    private boolean mShowDivider;

    /**
     * How far the wheel has turned: item i is in the middle at i times the item height.
     */
    private float mScrollY;
    private float mLastTouchY;
    private VelocityTracker mVelocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(toPx(16, TypedValue.COMPLEX_UNIT_SP));
        mLineSpacing = toPx(8, TypedValue.COMPLEX_UNIT_DIP);
        mDividerHeight = toPx(1, TypedValue.COMPLEX_UNIT_DIP);
        mDividerPaint.setColor(Color.LTGRAY);
    }

    /**
     * Shows the items; the selection stays at its position, moved into the new list if needed.
     */
    public void setData(List<T> data) {
        int position = getSelectedItemPosition();
        mData = data != null ? data : new ArrayList<T>();
        setSelectedItemPosition(position);
        requestLayout();
    }

    /**
     * isSp: the size is in sp, else in pixels.
     */
    public void setTextSize(float textSize, boolean isSp) {
        int position = getSelectedItemPosition();
        mTextPaint.setTextSize(isSp ? toPx(textSize, TypedValue.COMPLEX_UNIT_SP) : textSize);
        setSelectedItemPosition(position);
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        mNormalItemTextColor = color;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        mVisibleItems = Math.max(1, visibleItems);
        requestLayout();
    }

    /**
     * The gap between items. isDp: in dp, else in pixels.
     */
    public void setLineSpacing(float lineSpacing, boolean isDp) {
        int position = getSelectedItemPosition();
        mLineSpacing = isDp ? toPx(lineSpacing, TypedValue.COMPLEX_UNIT_DIP) : lineSpacing;
        setSelectedItemPosition(position);
        requestLayout();
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    /**
     * isDp: in dp, else in pixels.
     */
    public void setDividerHeight(float dividerHeight, boolean isDp) {
        mDividerHeight = isDp ? toPx(dividerHeight, TypedValue.COMPLEX_UNIT_DIP) : dividerHeight;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        invalidate();
    }

    /**
     * Puts the item at position in the middle at once; a position outside the list is moved into it.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mScrollY = clampPosition(position) * getItemHeight();
        invalidate();
    }

    /**
     * The item in the middle, or null for an empty list.
     */
    public T getSelectedItemData() {
        if (mData.isEmpty()) {
            return null;
        }
        return mData.get(getSelectedItemPosition());
    }

    private int getSelectedItemPosition() {
        return clampPosition(Math.round(mScrollY / getItemHeight()));
    }

    private int clampPosition(int position) {
        return Math.max(0, Math.min(mData.size() - 1, position));
    }

    private float getItemHeight() {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        return metrics.descent - metrics.ascent + mLineSpacing;
    }

    private float toPx(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : mData) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(getItemHeight() * mVisibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float halfHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int i = 0; i < mData.size(); i++) {
            float offset = i * itemHeight - mScrollY;
            if (Math.abs(offset) > halfHeight + itemHeight) {
                continue;
            }
            float itemCenterY = centerY + offset;
            mTextPaint.setColor(Math.abs(offset) < itemHeight / 2 ? mSelectedItemTextColor : mNormalItemTextColor);
            canvas.save();
            if (mCurved && halfHeight > 0) {
                float scale = (float) Math.cos(Math.min(1f, Math.abs(offset) / (halfHeight + itemHeight)) * Math.PI / 2);
                canvas.scale(1f, scale, centerX, itemCenterY);
            }
            canvas.drawText(String.valueOf(mData.get(i)), centerX, itemCenterY + baselineOffset, mTextPaint);
            canvas.restore();
        }
        canvas.restore();

        if (mShowDivider) {
            float top = centerY - itemHeight / 2;
            float bottom = centerY + itemHeight / 2;
            canvas.drawRect(getPaddingLeft(), top - mDividerHeight, getWidth() - getPaddingRight(), top, mDividerPaint);
            canvas.drawRect(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom + mDividerHeight, mDividerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollY = clampScroll(mScrollY + mLastTouchY - event.getY());
                mLastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                int velocity = (int) mVelocityTracker.getYVelocity();
                int start = Math.round(mScrollY);
                int target = start;
                int duration = SETTLE_DURATION_MS;
                if (Math.abs(velocity) > mMinimumFlingVelocity) {
                    // A fling decides how far the wheel turns and for how long; it still stops on an item.
                    mScroller.fling(0, start, 0, -velocity, 0, 0, 0, (int) maxScroll());
                    target = mScroller.getFinalY();
                    duration = Math.max(SETTLE_DURATION_MS, mScroller.getDuration());
                    mScroller.forceFinished(true);
                }
                int position = clampPosition(Math.round(target / getItemHeight()));
                mScroller.startScroll(0, start, 0, Math.round(position * getItemHeight()) - start, duration);
                invalidate();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            invalidate();
        }
    }

    private float maxScroll() {
        return Math.max(0, mData.size() - 1) * getItemHeight();
    }

    private float clampScroll(float scrollY) {
        return Math.max(0, Math.min(maxScroll(), scrollY));
    }
}
