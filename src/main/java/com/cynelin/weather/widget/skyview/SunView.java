package com.cynelin.weather.widget.skyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cynelin.weather.R;

/**
 * Half a circle from rise (left) to set (right) with the sun, or the moon (attribute isMoon),
 * placed on it by the time of day; the stretch already travelled is drawn solid. Before the rise
 * and after the set the body is below the horizon and not drawn. A set earlier than the rise is
 * on the next day (as moonsets often are).
 */
public class SunView extends View {
    private final boolean isMoon;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPassedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mDensity;
    /** Share of the way from rise to set, or -1 while the body is below the horizon. */
    private float mFraction = -1;

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SunView);
        isMoon = a.getBoolean(R.styleable.SunView_isMoon, false);
        a.recycle();
        mDensity = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mDensity);
        mArcPaint.setColor(0x99FFFFFF);
        mArcPaint.setPathEffect(new DashPathEffect(new float[]{4 * mDensity, 4 * mDensity}, 0));
        mPassedPaint.setStyle(Paint.Style.STROKE);
        mPassedPaint.setStrokeWidth(2 * mDensity);
        mPassedPaint.setColor(isMoon ? 0xFFD8E2F0 : 0xFFFFC940);
        mBodyPaint.setColor(isMoon ? 0xFFF2F5FA : 0xFFFFB000);
    }

    /**
     * All three are "HH:mm".
     */
    public void setTimes(String rise, String set, String now) {
        int start = minutes(rise);
        int end = minutes(set);
        int current = minutes(now);
        if (start < 0 || end < 0 || current < 0) {
            mFraction = -1;
        } else {
            if (end <= start) {
                end += 24 * 60;
                if (current < start) {
                    current += 24 * 60;
                }
            }
            mFraction = current < start || current > end ? -1 : (float) (current - start) / (end - start);
        }
        invalidate();
    }

    private static int minutes(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            return parts.length < 2 ? -1 : Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float body = 6 * mDensity;
        float left = getPaddingLeft() + body;
        float right = getWidth() - getPaddingRight() - body;
        float bottom = getHeight() - getPaddingBottom() - mDensity;
        float radius = Math.min((right - left) / 2, bottom - getPaddingTop() - body);
        if (radius <= 0) {
            return;
        }
        float cx = (left + right) / 2;
        mOval.set(cx - radius, bottom - radius, cx + radius, bottom + radius);
        canvas.drawArc(mOval, 180, 180, false, mArcPaint);
        canvas.drawLine(cx - radius - body, bottom, cx + radius + body, bottom, mArcPaint);
        if (mFraction < 0) {
            return;
        }
        canvas.drawArc(mOval, 180, 180 * mFraction, false, mPassedPaint);
        double angle = Math.toRadians(180 + 180 * mFraction);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), bottom + (float) (radius * Math.sin(angle)), body, mBodyPaint);
    }
}
