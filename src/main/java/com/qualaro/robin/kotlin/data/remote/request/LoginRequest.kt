/*
 * The credentials and app id that SplashViewModel.login sends as JSON.
 */
package com.qualaro.robin.kotlin.data.remote.request

data class LoginRequest(val email: String, val password: String, val appId: String)
