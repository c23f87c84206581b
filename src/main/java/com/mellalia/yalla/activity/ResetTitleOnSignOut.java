/*
 * Implements the sign-out callback by setting the activity's login menu item title back to the
 * sign-in text once sign-out has finished.
 */
package com.mellalia.yalla.activity;

import com.mellalia.yalla.utility.SignOutInterface;

class ResetTitleOnSignOut implements SignOutInterface{

    final TeamProfileActivity activity;

    ResetTitleOnSignOut(TeamProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {

        activity.getNavLogin().setTitle("تسجيل دخول");
    }
}
