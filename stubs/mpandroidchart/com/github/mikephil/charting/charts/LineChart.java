// Stand-in for MPAndroidChart's LineChart: a view that draws its data sets as lines with point
// circles on a Canvas, with the x axis labels under (or over) the plot, the left and right axis
// labels beside it, grid lines, a legend and a description. It neither zooms nor scrolls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(1) / 2);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Shows the whole data range; as this chart never zooms, it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Ranges are worked out from the data on each draw, so a redraw is all a change needs. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void text(float sizeSp, int color) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, getResources().getDisplayMetrics()));
        textPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        // Data sets with no entries also get the no-data text here. The library shows that text
        // only when no data is set, and otherwise draws an empty chart.
        if (minX > maxX) {
            text(12, Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Only the left axis's minimum is read, and both axes share one range and the left axis's
        // label count. The library gives each axis its own minimum, maximum and label count.
        if (!Float.isNaN(axisLeft.getAxisMinimum())) minY = axisLeft.getAxisMinimum();
        if (maxY <= minY) maxY = minY + 1;
        if (maxX <= minX) { minX -= 0.5f; maxX += 0.5f; }

        // Plot area: room for the axis labels, the legend and the description.
        text(xAxis.getTextSize(), 0);
        float lineHeight = textPaint.getFontSpacing();
        float pad = dp(8);
        float left = getPaddingLeft() + pad, right = getWidth() - getPaddingRight() - pad;
        float top = getPaddingTop() + pad, bottom = getHeight() - getPaddingBottom() - pad;
        if (legend.isEnabled() && hasLabels() || description.isEnabled() && !description.getText().isEmpty()) {
            bottom -= lineHeight + pad / 2;
        }
        float footer = bottom;
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= lineHeight + pad / 2;
            else top += lineHeight + pad / 2;
        }
        int yCount = axisLeft.getLabelCount();
        if (axisLeft.isEnabled()) left += labelWidth(axisLeft, minY, maxY, yCount) + pad / 2;
        if (axisRight.isEnabled()) right -= labelWidth(axisRight, minY, maxY, yCount) + pad / 2;
        if (right <= left || bottom <= top) return;

        // Y labels and horizontal grid lines.
        for (int i = 0; i < yCount; i++) {
            // Labels fall at even steps from the exact minimum to the exact maximum, so 0 to 7
            // with six labels gives 0, 1.4, 2.8, 4.2, 5.6 and 7. The library rounds the step to a
            // tidy interval unless the count is forced.
            float value = minY + (maxY - minY) * i / (yCount - 1);
            float y = bottom - (value - minY) / (maxY - minY) * (bottom - top);
            // Grid lines come only from the left axis, and the right axis's grid setting is never
            // read. The library draws the grid of each enabled axis.
            if (axisLeft.isDrawGridLinesEnabled() && axisLeft.isEnabled()) canvas.drawLine(left, y, right, y, gridPaint);
            drawYLabel(canvas, axisLeft, value, left - pad / 2, y, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, value, right + pad / 2, y, Paint.Align.LEFT);
        }
        // X labels and vertical grid lines.
        if (xAxis.isEnabled()) {
            int xCount = xAxis.getLabelCount();
            text(xAxis.getTextSize(), xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + pad / 2 + lineHeight - textPaint.descent() : top - pad / 2 - textPaint.descent();
            for (int i = 0; i < xCount; i++) {
                float value = minX + (maxX - minX) * i / (xCount - 1);
                float x = left + (value - minX) / (maxX - minX) * (right - left);
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, top, x, bottom, gridPaint);
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, labelY, textPaint);
            }
        }
        canvas.drawLine(left, bottom, right, bottom, gridPaint);
        canvas.drawLine(left, top, left, bottom, gridPaint);

        // The data sets: a line through the points, a circle on each, and the values if asked.
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = left + (e.getX() - minX) / (maxX - minX) * (right - left);
                float y = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
                if (first) path.moveTo(x, y); else path.lineTo(x, y);
                first = false;
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float x = left + (e.getX() - minX) / (maxX - minX) * (right - left);
                float y = bottom - (e.getY() - minY) / (maxY - minY) * (bottom - top);
                linePaint.setColor(set.getCircleColor());
                // Circles are filled discs in the circle colour with no hole. The library draws a
                // hole in each circle by default.
                canvas.drawCircle(x, y, dp(4), linePaint);
                if (data.isDrawValuesEnabled()) {
                    text(9, set.getColor());
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // Point values go through the left axis's formatter. The library formats them
                    // with the data set's own value formatter.
                    canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(e.getY()), x, y - dp(6), textPaint);
                }
            }
        }

        // Legend at the bottom left, description at the bottom right.
        float baseline = footer + pad / 2 + lineHeight - textPaint.descent();
        if (legend.isEnabled()) {
            float x = left;
            for (LineDataSet set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
                linePaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - dp(8), x + dp(8), baseline, linePaint);
                text(legend.getTextSize(), legend.getTextColor());
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), x + dp(12), baseline, textPaint);
                x += dp(20) + textPaint.measureText(set.getLabel());
            }
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            text(description.getTextSize(), description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - pad, baseline, textPaint);
        }
    }

    private boolean hasLabels() {
        for (LineDataSet set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) return true;
        }
        return false;
    }

    private float labelWidth(YAxis axis, float min, float max, int count) {
        text(axis.getTextSize(), axis.getTextColor());
        float width = 0;
        for (int i = 0; i < count; i++) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getAxisLabel(min + (max - min) * i / (count - 1), axis)));
        }
        return width;
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (!axis.isEnabled()) return;
        text(axis.getTextSize(), axis.getTextColor());
        textPaint.setTextAlign(align);
        canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
