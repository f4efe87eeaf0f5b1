/*
 * Both methods start HomeActivity from the given activity, using context only to build the intent,
 * and add title and source extras. openDeepLink carries the link as the intent's data, converting
 * the java.net.URI to an Android Uri through its text. openNotification carries the notification's
 * fields as extras and uses its name as the title.
 */
package com.qualaro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.models.NotificationData;

import com.qualaro.robin.activity.HomeActivity;

import java.net.URI;

/** Opens Home on what a link or a notification points at. */
public final class DeepLinkRouter {

    public static void openDeepLink(URI uri, Context context, Activity activity, String source, String title) {
        Intent intent = new Intent(context, HomeActivity.class);
        // With a null uri, Home opens with no data.
        if (uri != null) intent.setData(Uri.parse(uri.toString()));
        activity.startActivity(intent.putExtra("title", title).putExtra("source", source));
    }

    public static void openNotification(Context context, Activity activity, NotificationData notification, String source) {
        Intent intent = new Intent(context, HomeActivity.class)
                .putExtra("name", notification.getName())
                .putExtra("type", notification.getType())
                .putExtra("value", notification.getValue())
                .putExtra("sortParam", notification.getSortparam());
        activity.startActivity(intent.putExtra("title", notification.getName()).putExtra("source", source));
    }
}
