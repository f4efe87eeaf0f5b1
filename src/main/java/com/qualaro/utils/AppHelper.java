package com.qualaro.utils;

import android.app.Activity;
import android.content.Context;

import com.qualaro.robin.kotlin.MyApplicationKt;

public final class AppHelper {
    private static Context context;

    public static void initialize() {
        setupContext(MyApplicationKt.getInstance());
    }

    public static void setupContext(Context context) {
        AppHelper.context = context;
    }

    /** Lets go of the finished splash screen. */
    public static void onSplashComplete(Activity activity) {
        if (context == activity) setupContext(activity.getApplicationContext());
    }

    /** The value, or the default when the value is null or empty. */
    public static String valueOrDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
