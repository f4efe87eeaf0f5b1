/*
 * Issues the splash screen's settings, login and checkout-credential requests against baseUrl. For
 * checkout it also stores the returned text under CheckoutHelper.CREDENTIALS_KEY.
 * loadSplashBackground only sets a placeholder drawable. Every request goes through send, so each
 * ends in one callback, either success or error.
 */
package com.qualaro.robin.kotlin.data.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModel

import app.common.models.Constants

import com.fastand.app.R
import com.qualaro.robin.checkout.shopify.CheckoutHelper
import com.qualaro.robin.kotlin.data.remote.request.LoginRequest
import com.qualaro.robin.storage.LocalStorage

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import org.json.JSONObject

typealias OnBody = (ResponseBody) -> Unit
typealias OnError = (Throwable) -> Unit

/** Calls to the store backend; callbacks run on the main thread with the body buffered. */
class SplashViewModel(private val baseUrl: String) : ViewModel() {

    companion object {
        /**
         * The message of every IOException that send reports for a transport failure or an
         * unreadable body; the underlying exception stays attached as the cause.
         */
        const val NO_INTERNET = "NO INTERNET CONNECTION"
        private val JSON = MediaType.get("application/json; charset=utf-8")
    }

    private val client = OkHttpClient()
    private val mainThread = Handler(Looper.getMainLooper())

    fun loadSplashBackground(view: AppCompatImageView, context: Context) {
        view.setImageDrawable(context.getDrawable(R.drawable.splash_placeholder))
    }

    fun fetchStoreSettings(appId: String, onSuccess: OnBody, onError: OnError) {
        send(Request.Builder().url(baseUrl + "settings/" + appId).build(), onSuccess, onError)
    }

    fun login(request: LoginRequest, onSuccess: OnBody, onError: OnError) {
        val json = JSONObject().put("email", request.email).put("password", request.password).put("app_id", request.appId)
        send(Request.Builder().url(baseUrl + "login").post(RequestBody.create(JSON, json.toString())).build(), onSuccess, onError)
    }

    /** Fetches the store's checkout credentials and saves them for CheckoutHelper. */
    fun initCheckout(onSuccess: OnBody, onError: OnError) {
        // The path uses Constants.APP_ID, not an argument; with APP_ID demo it requests baseUrl +
        // checkout/demo.
        send(Request.Builder().url(baseUrl + "checkout/" + Constants.APP_ID).build(), { body ->
            val credentials = body.string()
            // Only successful responses reach this lambda, so a 404 saves nothing and leaves
            // earlier credentials in place.
            LocalStorage.saveValue(CheckoutHelper.CREDENTIALS_KEY, credentials)
            // string() consumes the body, so a new body is built from the same text before it is
            // passed on.
            onSuccess(ResponseBody.create(JSON, credentials))
        }, onError)
    }

    private fun send(request: Request, onSuccess: OnBody, onError: OnError) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainThread.post { onError(IOException(NO_INTERNET, e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    // use closes the network body even when reading fails, and bytes() loads all
                    // of it, so the main-thread callback never touches the connection.
                    response.body()!!.use { ResponseBody.create(it.contentType(), it.bytes()) }
                } catch (e: IOException) {
                    // A body that cannot be read is reported the same way as a network failure, as
                    // NO_INTERNET.
                    return onFailure(call, e)
                }
                // An unsuccessful status drops the body and reports only the code; a 401, for
                // example, becomes HTTP 401.
                mainThread.post { if (response.isSuccessful) onSuccess(body) else onError(IOException("HTTP ${response.code()}")) }
            }
        })
    }
}
