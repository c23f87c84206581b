// Stand-in for AdMob's banner AdView: no ad ever loads, so it stays empty and takes no space.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Ignores the request and never loads, unlike AdMob's AdView, which fetches a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
