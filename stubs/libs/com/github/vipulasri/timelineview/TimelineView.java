// Stand-in for TimelineView: a marker centred on a vertical line; the first and last rows have no
// line above / below.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private static final int NORMAL = 0, START = 1, END = 2, ONLY_ONE = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int markerSize;
    private boolean emptyStart, emptyEnd;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        // Custom XML attributes are ignored here, so the grey line and 20dp marker are fixed
        // defaults, unlike the library, which reads marker and line settings from attrs.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        markerSize = (int) (20 * density);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * density);
    }

    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLY_ONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        emptyStart = viewType == START || viewType == ONLY_ONE;
        emptyEnd = viewType == END || viewType == ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        invalidate();
    }

    public void setEmptyStart(boolean emptyStart) {
        this.emptyStart = emptyStart;
        invalidate();
    }

    public void setEmptyEnd(boolean emptyEnd) {
        this.emptyEnd = emptyEnd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2, cy = getHeight() / 2, half = markerSize / 2;
        if (!emptyStart) {
            canvas.drawLine(cx, 0, cx, cy - half, paint);
        }
        if (!emptyEnd) {
            canvas.drawLine(cx, cy + half, cx, getHeight(), paint);
        }
        if (marker != null) {
            marker.setBounds(cx - half, cy - half, cx + half, cy + half);
            marker.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, half, paint);
        }
    }
}
