package com.qualaro.robin.kotlin.ui.splash.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.common.models.Constants
import app.common.models.User

import com.qualaro.robin.storage.LocalStorage

import java.time.Duration

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): SplashActivityKt =
    Robolectric.buildActivity(SplashActivityKt::class.java, intent).setup().get()

/** Runs the main looper (50 ms of app time a step) until [done] or [timeoutMs] of real time. */
fun runUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

/** "title | message | [buttons]" */
fun describe(dialog: AlertDialog): String {
    val buttons = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)
        .mapNotNull { dialog.getButton(it)?.takeIf { b -> b.isShown }?.text }
    return "${text(dialog, androidx.appcompat.R.id.alertTitle)} | ${text(dialog, android.R.id.message)} | $buttons"
}

private fun text(dialog: AlertDialog, id: Int) = dialog.findViewById<TextView>(id)?.text ?: ""

/** The README's start command, left out of the normal test run: runs the app and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Constants.BASE_URL = System.getProperty("backend", Constants.BASE_URL)
        Constants.APP_ID = System.getProperty("appId", Constants.APP_ID)
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("link")?.let { intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(it) }
        listOf("name", "type", "value", "sortParam").forEach { name -> System.getProperty(name)?.let { intent.putExtra(name, it) } }
        for ((name, key) in mapOf("email" to "CustomerEmailPrefs", "password" to "CustomerPassword")) {
            System.getProperty(name)?.let { LocalStorage.saveValue(key, it) }
        }
        val splash = launch(intent)
        runUntil(5000) { false }
        shownDialog()?.let { println("dialog: ${describe(it)}") }
        System.getProperty("press")?.let { button ->
            shownDialog()?.getButton(if (button == "cancel") AlertDialog.BUTTON_NEGATIVE else AlertDialog.BUTTON_POSITIVE)?.performClick()
            runUntil(5000) { false }
        }
        generateSequence { shadowOf(splash).nextStartedActivity }.toList().reversed().forEach { println("opened: ${it.toUri(0)}") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        User.currentUser?.let { println("signed in: ${it.email}") }
        println("splash finished: ${splash.isFinishing}")
    }
}
