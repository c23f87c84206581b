// Stand-in for MPAndroidChart's PieChart: draws each slice in its colour with its label and value,
// and the description in the bottom corner.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private PieData data;
    private Description description;
    private boolean drawHole = true;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /**
     * No legend is drawn here, while MPAndroidChart's PieChart shows one by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f;
        // With no data, only the description is drawn here, whereas MPAndroidChart shows its
        // no-data text instead.
        if (data != null) {
            PieDataSet set = data.getDataSet();
            float total = 0;
            for (PieEntry e : set.getValues()) {
                total += e.getValue();
            }
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            float start = -90;
            for (int i = 0; i < set.getValues().size(); i++) {
                PieEntry e = set.getValues().get(i);
                float sweep = 360 * e.getValue() / total;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, true, paint);
                double mid = Math.toRadians(start + sweep / 2);
                float x = cx + (float) (r * 0.65 * Math.cos(mid)), y = cy + (float) (r * 0.65 * Math.sin(mid));
                paint.setColor(Color.WHITE);
                paint.setTextSize(12 * density);
                canvas.drawText(e.getLabel(), x, y, paint);
                if (set.getValueTextSize() > 0) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    canvas.drawText(String.valueOf(e.getValue()), x, y + paint.getTextSize(), paint);
                }
                start += sweep;
            }
            if (drawHole) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, r / 2, paint);
            }
        }
        if (description != null) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - 4 * density, getHeight() - 4 * density, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
