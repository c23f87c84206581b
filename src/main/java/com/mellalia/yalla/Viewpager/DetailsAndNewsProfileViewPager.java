/*
 * Supplies the two pages of a team or league screen: page 0 is a profile fragment picked by type,
 * and page 1 is a news fragment built from itemId and type. Pages have no titles.
 */
package com.mellalia.yalla.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellalia.yalla.fragment.LeagueProfileFragment;
import com.mellalia.yalla.fragment.NewsFragment;
import com.mellalia.yalla.fragment.TeamProfileFragment;

public class DetailsAndNewsProfileViewPager extends FragmentPagerAdapter   {


    Context context;
    Activity activity;
    String type;
    String itemId;

    public DetailsAndNewsProfileViewPager(FragmentManager fm, Context context, Activity activity, String type, String itemId) {
        super(fm);
        this.context=context;
        this.activity=activity;
        this.type=type;
        this.itemId=itemId;
    }
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // "team" gives a team profile and "dep" a league profile. A String switch throws
                // NullPointerException if type is null.
                switch (type){
                    case "team":
                        return new TeamProfileFragment();
                    case "dep":
                        return new LeagueProfileFragment();
                }
                // Unknown type falls through to the news page
            case 1:
                return new NewsFragment(itemId,type);
        }
        // Only reached for positions other than 0 and 1, which getCount's value of 2 keeps the
        // pager from asking for.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
