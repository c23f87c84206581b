package com.mellalia.yalla.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellalia.yalla.fragment.MatchInfoFragment;
import com.mellalia.yalla.fragment.MatchPredictionsFragment;
import com.mellalia.yalla.fragment.MatchVideosFragment;
import com.mellalia.yalla.fragment.NewsFragment;

/**
 * Shows info, videos, news and predictions pages. The caller decides how many of them appear.
 */
public class MatchProfileViewPager extends FragmentPagerAdapter {

    Context context;
    Activity activity;
    int count,itemId;

    public MatchProfileViewPager(FragmentManager fm, Context context, Activity activity, int count, int itemId) {
        super(fm);
        this.context=context;
        this.activity=activity;
        this.count=count;
        this.itemId=itemId;

    }
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new MatchInfoFragment();
            case 1:
                return new MatchVideosFragment();
            case 2:
                // The numeric match id is passed as a string, with type "match".
                return new NewsFragment(""+itemId,"match");
            case 3:
                return new MatchPredictionsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must be between 0 and 4, since getItem builds only four pages and returns null past
        // them.
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
