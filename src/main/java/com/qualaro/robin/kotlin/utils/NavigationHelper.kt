/*
 * Small UI steps for screens. One is a no-internet dialog that cannot be cancelled, so Retry is
 * the only way out of it. The others are a fade transition between activities and a check of the
 * onboarding flag in LocalStorage, which reads false until it is saved.
 */
package com.qualaro.robin.kotlin.utils

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.fastand.app.R
import com.qualaro.robin.storage.LocalStorage

object NavigationHelper {
    const val ONBOARDING_COMPLETED = "onboarding_completed"

    fun showNoInternetDialog(activity: Activity, retry: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.no_internet_title)
            .setMessage(R.string.no_internet_message)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ -> retry() }
            .show()
    }

    fun applyTransition(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun isOnboardingCompleted(): Boolean = LocalStorage.fetchFlag(ONBOARDING_COMPLETED)
}
