package app.common.models;

import android.content.Context;
import android.graphics.Typeface;

/** Build flags (plain fields that a preview build or a test sets) and the store's settings. */
public final class Constants {
    public static String APP_ID = "demo";
    public static String PACKAGE_NAME = "com.fastand.app";
    public static String BASE_URL = "http://localhost:8080/";
    public static boolean FACEBOOK_SDK_ENABLED = true;
    public static boolean HAS_PREVIEW_MODE_ENABLED = false;
    public static int SPLASH_LOADING_TIME = 3000;

    public static boolean STORE_IS_ACTIVE;
    public static boolean MAINTENANCE_MODE_ON;
    public static boolean SHOULD_FORCE_UDPATE;
    public static String STORE_PLATFORM = "";

    public static Typeface APP_FONT = Typeface.DEFAULT;

    /** The font assets/fonts/{name}, or the system font. */
    public static void initFonts(String name, Context context) {
        APP_FONT = name == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }
}
