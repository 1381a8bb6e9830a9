// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which is not on Maven Central:
// real names, only the members the app calls; it keeps what it is given and draws nothing elaborate.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Base of all charts: keeps the data, the components and the settings it is given. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData = null;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected IMarker mMarker;
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private int mAnimationDurationX = 0;
    private int mAnimationDurationY = 0;
    private final float[] mExtraOffsets = new float[4];
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    /**
     * The library also gives data sets that need one a default value formatter before notifying;
     * this stub sets no formatter.
     */
    public void setData(T data) {
        mData = data;
        if (data == null)
            return;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Called after the data changed: the chart lays itself out and redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Only the no-data text is drawn, as the library does while there is no data. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null && mNoDataText != null) {
            mInfoPaint.setColor(mNoDataTextColor);
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
            mInfoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).layout(l, t, r, b);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public String getNoDataText() {
        return mNoDataText;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /** Deceleration friction, kept in [0, 0.999] as in the library. */
    public void setDragDecelerationFrictionCoef(float newValue) {
        if (newValue < 0.f)
            newValue = 0f;
        if (newValue >= 1f)
            newValue = 0.999f;
        mDragDecelerationFrictionCoef = newValue;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    /** Animation is not played here; the duration is kept. */
    public void animateX(int durationMillis) {
        mAnimationDurationX = durationMillis;
    }

    public void animateY(int durationMillis) {
        mAnimationDurationY = durationMillis;
    }

    /**
     * Values are kept as given in dp. The library converts each one to pixels.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }
}
