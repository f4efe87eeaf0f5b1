/*
 * Lazily builds one shared Picasso from the application context; the method is synchronized, so
 * concurrent first calls cannot build two.
 */
package com.qualaro.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ImageLoader {
    private static Picasso picasso;

    public static synchronized Picasso with(Context context) {
        if (picasso == null) picasso = new Picasso.Builder(context.getApplicationContext()).build();
        return picasso;
    }
}
