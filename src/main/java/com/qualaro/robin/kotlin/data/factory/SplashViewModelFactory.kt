/*
 * Builds SplashViewModel against Constants.BASE_URL as it stands at creation, so a test that
 * points that field at a local server reaches it. Asking for any other ViewModel class makes the
 * cast throw ClassCastException.
 */
package com.qualaro.robin.kotlin.data.factory

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.common.models.Constants

import com.qualaro.robin.kotlin.data.viewmodel.SplashViewModel

class SplashViewModelFactory(activity: Activity) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(SplashViewModel(Constants.BASE_URL))!!
}
