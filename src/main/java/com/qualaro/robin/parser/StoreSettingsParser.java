/*
 * Copies one store-settings JSON document into the static fields of Constants, AppConfig and
 * StoreMessages, which the rest of the app reads afterwards. Each accepted call writes every one
 * of those fields. A key missing from the document therefore resets its field to false, an empty
 * string or an empty object instead of keeping the earlier value.
 */
package com.qualaro.robin.parser;

import android.content.Context;

import app.common.models.AppConfig;
import app.common.models.Constants;

import com.qualaro.robin.kotlin.localization.StoreMessages;

import org.json.JSONObject;

public final class StoreSettingsParser {

    /** False for a document that is not a store's settings; else applies it and returns true. */
    public static boolean parseSettings(JSONObject json, Context context) {
        // A missing or empty app_id rejects the document before anything is written, so the
        // earlier settings stay in place.
        if (json.optString("app_id").isEmpty()) return false;
        Constants.STORE_IS_ACTIVE = json.optBoolean("store_active");
        Constants.MAINTENANCE_MODE_ON = json.optBoolean("maintenance_mode");
        Constants.SHOULD_FORCE_UDPATE = json.optBoolean("force_update");
        Constants.STORE_PLATFORM = json.optString("platform");
        AppConfig.branchSDKEnabled = json.optBoolean("branch_enabled");
        AppConfig.onboardPageEnabled = json.optBoolean("onboarding_enabled");
        AppConfig.agePopupEnabled = json.optBoolean("age_popup_enabled");
        AppConfig.nativeCheckoutEnabled = json.optBoolean("native_checkout");
        AppConfig.globalPlaceholderURL = json.optString("placeholder_url");
        JSONObject addons = json.optJSONObject("addons");
        // Missing or non-object addons and messages become empty objects, so readers can use the
        // opt getters without null checks; with no messages, every popup text comes back empty.
        AppConfig.addonConfigJson = addons != null ? addons : new JSONObject();
        JSONObject messages = json.optJSONObject("messages");
        StoreMessages.messages = messages != null ? messages : new JSONObject();
        return true;
    }
}
