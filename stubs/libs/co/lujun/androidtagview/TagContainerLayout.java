// Stand-in for AndroidTagView's TagContainerLayout: shows each string of setTags as a rounded tag,
// one per line, in the colours and typeface set before.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TagContainerLayout extends LinearLayout {

    private final Paint borderPaint = new Paint();
    private final float density;
    private int tagBackgroundColor, tagBorderColor, tagTextColor;
    private Typeface tagTypeface;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tags stack one per row here, whereas AndroidTagView flows several tags along a row and
        // wraps to the next.
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setTagTypeface(Typeface typeface) {
        tagTypeface = typeface;
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int pad = (int) (8 * density);
        for (String tag : tags) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setStroke((int) density, tagBorderColor);
            background.setCornerRadius(12 * density);
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setTextColor(tagTextColor);
            view.setTypeface(tagTypeface);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            view.setBackground(background);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            addView(view, params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
    }
}
