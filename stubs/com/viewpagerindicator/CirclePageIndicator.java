/*
 * Draws one dot per pager page, with the current page's dot filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ViewPagerIndicator's circle indicator (not served here): a dot per page of its
 * ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Unlike the library, this registers no page-change listener on the pager, so the filled dot
     * moves only when onPageSelected is called.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float spacing = radius * 3;
        float left = (getWidth() - spacing * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + spacing * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
