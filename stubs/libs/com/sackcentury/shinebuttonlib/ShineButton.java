// Stand-in for ShineButton: a star toggle (yellow filled when checked, grey outline when not).
// A tap toggles it only when no click listener is set.
package com.sackcentury.shinebuttonlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ShineButton extends View {

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * No shine animation is ever shown here: init, enableFlashing and showAnim do nothing, and
     * setChecked ignores animate, unlike ShineButton.
     */
    public void init(Activity activity) {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    public void enableFlashing(boolean enable) {
    }

    public void showAnim() {
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (!hasOnClickListeners()) {
            setChecked(!checked);
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI * i / 5 - Math.PI / 2;
            float d = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (d * Math.cos(angle)), y = cy + (float) (d * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(r / 8);
        // The colours are fixed here; the library reads them from the view's attributes, such as
        // its fill colour.
        paint.setColor(checked ? Color.rgb(255, 193, 7) : Color.GRAY);
        canvas.drawPath(star, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }
}
