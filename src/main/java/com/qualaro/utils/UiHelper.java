/*
 * Creates the notification channel for the store's pushes and shows long toasts.
 */
package com.qualaro.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.fastand.app.R;

public final class UiHelper {
    public static final String NOTIFICATION_CHANNEL_ID = "store_updates";

    /** Once per launch of a store build: the notification channel for the store's pushes. */
    public static void runLaunchTasks(Activity activity) {
        // Creating a channel whose id already exists leaves a single channel with that id, so
        // repeated launches do not add more.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                activity.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
        activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
