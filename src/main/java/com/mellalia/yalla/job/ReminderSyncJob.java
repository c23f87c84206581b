/*
 * Background job that calls Methods.runCheckMatchesForNotificatoin with the job's context and
 * false, then reports SUCCESS whatever that call did.
 */
package com.mellalia.yalla.job;

import android.support.annotation.NonNull;

import com.mellalia.yalla.utility.Methods;
import com.evernote.android.job.Job;

public class ReminderSyncJob extends Job {
    public static final String TAG = "jon_reminder_sync";

    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        Methods.runCheckMatchesForNotificatoin(getContext(), false);

        return Result.SUCCESS;
    }
}
