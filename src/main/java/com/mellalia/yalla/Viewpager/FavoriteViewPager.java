/*
 * Supplies three favourites pages: favourites, best and all. Each getItem call creates a new
 * fragment, passing it the stored context.
 */
package com.mellalia.yalla.Viewpager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mellalia.yalla.activity.FavouriteActivity;
import com.mellalia.yalla.fragment.FavouriteAllFragment;
import com.mellalia.yalla.fragment.FavouriteBestFragment;
import com.mellalia.yalla.fragment.FavouriteFavouriteFragment;

public class FavoriteViewPager extends FragmentPagerAdapter   {

    Context context;
    Activity activity;
    public FavoriteViewPager viewPag;


    public FavoriteViewPager(FragmentManager fm, Context context, FavouriteActivity activity) {
        super(fm);
        this.context=context;
        this.activity=activity;
        // Exposes this adapter through a public field that points to itself.
        viewPag=this;
    }
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                // The favourites page is the only one given an extra int argument, here 0.
                return new FavouriteFavouriteFragment(context,0);
            case 1:
                return new FavouriteBestFragment(context);
            case 2:
                return new FavouriteAllFragment(context);
        }
        // Only reached for positions past 2, which getCount's value of 3 keeps the pager from
        // asking for.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
