package com.qualaro.robin.checkout.shopify;

import android.content.Context;

import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.storage.LocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

/** Native Shopify checkout, readied with the store's credentials. */
public final class CheckoutHelper {
    public static final String CREDENTIALS_KEY = "ShopifyCheckoutCredentials";

    /** The credentials checkout runs with; null until initialize has read them. */
    public static JSONObject credentials;

    public static void initialize(Context context) {
        try {
            credentials = new JSONObject(LocalStorage.fetchString(CREDENTIALS_KEY));
        } catch (JSONException e) {
            credentials = null;
            MyApplicationKt.logException(e, true);
        }
    }
}
