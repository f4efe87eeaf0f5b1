package com.qualaro.robin.kotlin.localization

import org.json.JSONObject

/** The texts the store's settings give for its popups; empty when the settings give none. */
object StoreMessages {
    @JvmField
    var messages = JSONObject()

    fun storeInactiveTitle(): String? = messages.optString("store_inactive_title")

    fun storeInactiveMessage(): String? = messages.optString("store_inactive_message")

    fun maintenanceMessage(): String? = messages.optString("maintenance_message")
}
