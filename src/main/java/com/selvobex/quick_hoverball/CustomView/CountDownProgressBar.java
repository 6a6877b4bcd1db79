/*
 * Draws a circular progress ring with a time label in its centre, driven by a ValueAnimator that
 * counts currentValue from 0 up to maxValue over a given duration. XML attributes read in the
 * constructor and the public setters fill the shared Paint objects and colour fields that onDraw
 * reads on each frame. onDraw first draws a full background ring, then a clockwise arc
 * proportional to currentValue, then the elapsed or remaining time as hh:mm:ss, or a finish label
 * once currentValue equals maxValue. setDuration must run before stop, Continue or clearListeners,
 * because only setDuration creates the animator.
 */
package com.selvobex.quick_hoverball.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selvobex.quick_hoverball.R;

public class CountDownProgressBar extends View {

    private Paint textPaint;
    private Paint circlePaint;

    /**
     * Fixed scale of the progress: the animator runs from 0 to this value, and both the arc and
     * the time label are ratios of currentValue to it.
     */
    private int maxValue = 20000;
    /**
     * Milliseconds used only by the time label; setDuration stores the requested duration plus
     * 1000 here.
     */
    private int duration;
    private int circleWidth;
    private int firstColor;
    private int secondColor;
    private int centerTextSize;
    private int centerTextColor = Color.BLUE;

    private int currentValue;
    private float sweepAngle;
    private ValueAnimator animator;
    private OnFinishListener listener;

    private boolean isShowGradient = false;
    private boolean isCountdown = false;

    /**
     * Gradient colours for the arc when isShowGradient is set; the third element is also the
     * shadow colour, so any replacement array needs at least three entries.
     */
    private int[] colorArray = {Color.parseColor("#00AAB4"), Color.parseColor("#E2FFFF"), Color.parseColor("#EEE8A9")};

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //初始化自定义属性们
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CountDownProgressBar, defStyleAttr, 0);
        // Only attributes actually set in XML appear in this index loop, so a missing one keeps
        // its field initializer (0 for circleWidth, centerTextSize and the two ring colours,
        // Color.BLUE for centerTextColor, false for isShowGradient), not the getter's default.
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.CountDownProgressBar_firstColor:
                    firstColor = a.getColor(attr, Color.LTGRAY);
                    break;
                case R.styleable.CountDownProgressBar_secondColor:
                    secondColor = a.getColor(attr, Color.BLUE);
                    break;
                case R.styleable.CountDownProgressBar_circleWidth:
                    circleWidth = a.getDimensionPixelSize(attr, (int) dip2px(6));
                    break;
                case R.styleable.CountDownProgressBar_centerTextSize:
                    centerTextSize = a.getDimensionPixelSize(attr, (int) dip2px(40));
                    break;
                case R.styleable.CountDownProgressBar_centerTextColor:
                    centerTextColor = a.getColor(attr, Color.BLUE);
                    break;
                case R.styleable.CountDownProgressBar_isShowGradient:
                    isShowGradient = a.getBoolean(attr, false);
                    break;
            }
        }
        a.recycle();

        //声明画环形Paint画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        // The stroke width is fixed here from the attribute; later changes go through
        // setCircleWidth.
        circlePaint.setStrokeWidth(circleWidth);
        //声明画文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //控制为一个正方形
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);

        sizeW = Math.min(getResources().getDisplayMetrics().widthPixels, sizeW);
        sizeH = Math.min(getResources().getDisplayMetrics().heightPixels, sizeH);

        int result = Math.min(sizeW, sizeH);

        setMeasuredDimension(result, result);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        int center = getWidth() / 2;
        // The ring's centre line sits half a stroke plus 20px inside the edge, leaving room for
        // the stroke and its 10px shadow offset; for example width 300 and circleWidth 18 give
        // center 150 and radius 150 - 9 - 20 = 121.
        int radius = center - circleWidth / 2 - 20;

        drawCircle(canvas, center, radius);

        drawText(canvas, center);

    }

    private void drawCircle(Canvas canvas, int center, int radius) {

        /**
         * 先画圆环
         */
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, circlePaint);

        /**
         * 圆弧所在的矩形
         */
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);

        //设置渐变色
        if (isShowGradient) {
            // The gradient runs diagonally from (circleWidth, circleWidth) to the opposite corner
            // inset by the same amount, mirrored beyond those points.
            LinearGradient linearGradient = new LinearGradient(circleWidth, circleWidth,
                    getMeasuredWidth() - circleWidth, getMeasuredHeight() - circleWidth,
                    colorArray, null, Shader.TileMode.MIRROR);
            circlePaint.setShader(linearGradient);
        }

        // Shadow of radius 10 offset 10px right and down, in the third colour of colorArray; it
        // stays set on the paint for the background ring drawn in later frames.
        circlePaint.setShadowLayer(10, 10, 10, colorArray[2]);//最后一个参数颜色
        circlePaint.setColor(secondColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        //根据进度画圆弧
        sweepAngle = currentValue * 360.0f / maxValue * 1.0f;

        // Starting at -90 degrees puts the arc's origin at twelve o'clock, and a positive sweep
        // grows it clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, circlePaint);
    }

    private void drawText(Canvas canvas, int center) {

        String centerText = "";
        int seconds = 0;

        if (isCountdown) {
            // Whole seconds are scaled by the progress ratio; for example duration 6000 in
            // countdown mode gives 6 at currentValue 0 and 0 at 19999. The product with maxValue
            // only fits in an int while duration / 1000 stays below about 107,374.
            seconds = (maxValue - currentValue) * (duration/1000) / maxValue;
        } else {
            seconds = currentValue * (duration/1000) / maxValue;
        }



        // At exactly maxValue the finish label replaces the time, drawn at the plain
        // centerTextSize.
        if (maxValue != currentValue) {
            /**
             * 画时间
             */
            int hours = seconds / 3600;
            // Splits total seconds into clock fields; for example 3725 seconds becomes 1 hour, 2
            // minutes and 5 seconds, shown as 01:02:05.
            int minutes = seconds % 3600 / 60;
            int surplusSeconds = seconds % 60;

            String strHour = String.format("%02d", hours);
            String strMin = String.format("%02d", minutes);
            String strSec = String.format("%02d", surplusSeconds);

            centerText = strHour + ":" + strMin + ":" + strSec;

            // Time text is drawn one third larger than the configured size; for example 30 becomes
            // 40 (integer division).
            textPaint.setTextSize(centerTextSize + (centerTextSize / 3));
        } else {
            centerText = "完成";
            textPaint.setTextSize(centerTextSize);
        }



        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(centerTextColor);


        Rect bounds = new Rect();
        textPaint.setStrokeWidth(0);
        textPaint.getTextBounds(centerText, 0, centerText.length(), bounds);
        //补偿文字的baseLine坐标
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // The baseline is moved down by half the font height minus its descent, so the text box is
        // vertically centred on the view's centre.
        canvas.drawText(centerText, center,
                center + (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom, textPaint);
    }

    /**
     * 设置进度条的宽度
     *
     * @param dp
     */
    public void setCircleWidth(int dp) {
        // The argument is taken as dp and converted to pixels.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(circleWidth);
        invalidate();
    }


    /**
     * 设置背景环的颜色
     *
     * @param color
     */
    public void setFirstColor(int color) {
        this.firstColor = color;
        circlePaint.setColor(firstColor);
        invalidate();
    }

    /**
     * 设置圆弧的颜色
     *
     * @param color
     */
    public void setSecondColor(int color) {
        this.secondColor = color;
        circlePaint.setColor(secondColor);
        invalidate();
    }

    /**
     * 设置进度是否为从大到小变化（默认从小到大）
     *
     * @param isCountdown
     */
    public void setIsCountDown(boolean isCountdown) {
        this.isCountdown = isCountdown;
        invalidate();
    }

    /**
     * 设置进度为渐变色时的颜色
     * @param colorArray
     */
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * start my animation
     *
     * @param duration     时间毫秒
     * @param listener 动画结束接口
     */
    public void setDuration(int duration, OnFinishListener listener) {
        // The update listener reads this field on each frame, so a later call replaces the
        // callback even though the animator is reused.
        this.listener = listener;

        // For example a 5000 ms request stores 6000 here, while the animator below still runs for
        // 5000 ms, so a countdown label starts at 6 seconds and reaches 0 just before finishing.
        this.duration = duration + 1000;
        if (animator != null) {
            animator.cancel();
        } else {
            // Created once on the first call; later calls cancel and reuse it with the same
            // listener and linear interpolator, so the value advances evenly over time.
            animator = ValueAnimator.ofInt(0, maxValue);
            animator.cancel();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentValue = (Integer) animation.getAnimatedValue();
                    invalidate();
                    // Finish fires only when the animated value lands exactly on maxValue, which a
                    // linear ValueAnimator reaches on its final frame.
                    if (maxValue == currentValue && CountDownProgressBar.this.listener != null) {
                        CountDownProgressBar.this.listener.onFinish();
                    }
                }
            });
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.setDuration(duration);

        animator.start();
    }

    public void stop() {
        // Needs a prior setDuration call, since animator is null until then.
        animator.pause();
    }
    public void Continue() {
        animator.resume();
    }

    public void Cancle() {
        if (animator != null) {
            // Progress is zeroed before cancelling so the redraw shows an empty ring at the start
            // time.
            currentValue = 0;
            animator.cancel();
            invalidate();
        }
    }

    //清除动画监听
    public void clearListeners() {
        // This also removes the listener that updates currentValue and calls onFinish; later
        // setDuration calls reuse this animator without adding it back, so the ring stops moving.
        animator.removeAllUpdateListeners();
    }

    /**
     * 完成回调
     */
    public interface OnFinishListener {
        void onFinish();
    }

    public static int px2dip(int pxValue) {
        // For example 25px at density 2.0 gives 25 / 2 + 0.5 = 13 after truncation.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Returns the rounded value still as a float plus 0.5; for example 6 dp at density 2.0
        // gives 12.5, which the constructor's int cast makes 12. dip2px_ below does the cast
        // itself.
        return dpValue * scale + 0.5f;
    }

    public static int dip2px_(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
