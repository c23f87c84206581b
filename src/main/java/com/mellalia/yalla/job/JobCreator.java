/*
 * Maps the tag a scheduled job was created with to a new job instance: the reminder tag yields a
 * ReminderSyncJob and the notification tag a NotificationSyncJob.
 */
package com.mellalia.yalla.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;

public class JobCreator implements com.evernote.android.job.JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case ReminderSyncJob.TAG:
                return new ReminderSyncJob();

            case NotificationSyncJob.TAG:
                return new NotificationSyncJob();
            default:
                // Any other tag gives null, which tells the job library this creator has no job
                // for that tag.
                return null;
        }
    }

}
