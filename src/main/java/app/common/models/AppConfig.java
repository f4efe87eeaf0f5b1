/*
 * Static feature switches shared app-wide. StoreSettingsParser overwrites every one but
 * developerModeEnabled from each accepted settings document, and addonConfigJson starts as an
 * empty object, not null.
 */
package app.common.models;

import org.json.JSONObject;

/** Feature switches, from the store's settings. */
public final class AppConfig {
    public static boolean developerModeEnabled;
    public static boolean branchSDKEnabled;
    public static String globalPlaceholderURL = "";
    public static boolean onboardPageEnabled;
    public static boolean agePopupEnabled;
    public static JSONObject addonConfigJson = new JSONObject();
    public static boolean nativeCheckoutEnabled;
}
