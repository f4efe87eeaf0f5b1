/*
 * Launches the splash screen under Robolectric against a MockWebServer backend and checks which
 * screen, dialog or toast follows and what state the launch leaves behind. The dispatcher serves
 * the mutable settings object for /settings/demo, then any path registered in routes, and 404 for
 * everything else. A test shapes the backend by editing settings or routes before each launch.
 * JUnit makes a new instance for each test, so those edits do not carry over, but static fields
 * do, which is why startBackend and stopBackend reset the ones the tests change.
 */
package com.qualaro.robin.kotlin.ui.splash.activity

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE
import androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE

import app.common.models.AppConfig
import app.common.models.Constants
import app.common.models.User

import com.facebook.applinks.AppLinkData
import com.fastand.app.R
import com.qualaro.robin.checkout.shopify.CheckoutHelper
import com.qualaro.robin.kotlin.data.preferences.AppDataStore
import com.qualaro.robin.kotlin.utils.NavigationHelper
import com.qualaro.robin.storage.DatabaseHelper
import com.qualaro.robin.storage.LocalStorage
import com.qualaro.utils.UiHelper
import com.qualaro.widget.gridview.GridConfig

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import java.util.concurrent.TimeUnit.SECONDS

import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What SplashActivityKt does, each case from its launch, against MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityKtTest {
    /**
     * Serialized anew for every settings request, so a put or remove between two launches changes
     * what the next launch receives. Nested objects are held by reference, so editing them later
     * counts too.
     */
    private val settings = JSONObject().put("app_id", "demo").put("store_active", true)
    private val routes = HashMap<String, MockResponse>()
    private val backend = object : Dispatcher() {
        // Any other app id, such as nobody, requests /settings/nobody and so gets a 404.
        override fun dispatch(request: RecordedRequest) =
            if (request.path == "/settings/demo") json(settings.toString()) else routes[request.path] ?: MockResponse().setResponseCode(404)
    }
    /**
     * A var so a test can replace the server with a new one on the same port; stopBackend then
     * shuts down whichever server is current.
     */
    private var server = MockWebServer()

    private fun json(body: String) = MockResponse().setBody(body)

    @Before
    fun startBackend() {
        server.setDispatcher(backend)
        server.start()
        // Must be set before launch because the view model factory reads it; server.url("/") ends
        // with a slash, matching the relative paths the view model appends.
        Constants.BASE_URL = server.url("/").toString()
        Constants.APP_ID = "demo"
    }

    @After
    fun stopBackend() {
        server.shutdown()
        // Put back so that later tests launch a store build, not a preview build.
        Constants.HAS_PREVIEW_MODE_ENABLED = false
    }

    /** The screen opened next (started activities are kept newest first). */
    private fun openedBy(splash: SplashActivityKt): Intent {
        var intent: Intent? = null
        // Polls until an activity has been started, capturing it inside the condition; the message
        // is shown if the wait gives up.
        assertTrue("nothing opened", runUntil { shadowOf(splash).nextStartedActivity.also { intent = it } != null })
        return intent!!
    }

    /**
     * For com.qualaro.robin.activity.HomeActivity this yields HomeActivity.
     */
    private fun Intent.screen() = component!!.shortClassName.substringAfterLast('.')

    private fun assertHome(splash: SplashActivityKt) = openedBy(splash).also { assertEquals("HomeActivity", it.screen()) }

    private fun dialog() = runUntil { shownDialog() != null }.let { shownDialog()!! }

    private fun press(button: Int) {
        dialog().getButton(button).performClick()
        // The condition never holds, so the wait runs its full length of 200 and lets the click's
        // effects play out before the next assertion.
        runUntil(200) { false }
    }

    @Test
    fun splashShowsPlaceholderUnderClearForeground() {
        val splash = launch()
        assertNotNull(splash.findViewById<ImageView>(R.id.bg_splash_imageview).drawable)
        // An alpha of 0 means the foreground over the placeholder is fully transparent.
        assertEquals(0, splash.findViewById<FrameLayout>(R.id.parentLayout).foreground.alpha)
    }

    @Test
    fun activeStoreOpensHomeAfterTheSplashDelay() {
        val start = SystemClock.uptimeMillis()
        val splash = launch()
        assertHome(splash)
        // 3000 is Constants.SPLASH_LOADING_TIME, so Home must not open before the splash delay has
        // passed, and the splash must be finishing by then.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000 && splash.isFinishing)
    }

    @Test
    fun backClosesTheSplash() {
        val splash = launch()
        splash.onBackPressed()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun launchTasksCreateTheNotificationChannel() {
        val manager = launch().getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel(UiHelper.NOTIFICATION_CHANNEL_ID))
    }

    @Test
    fun developerModeFlagReachesAppConfigAndAppDataStore() {
        // Saved before launch, because the launch reads the flag from LocalStorage.
        LocalStorage.saveValue("developer_mode_enabled", true)
        launch()
        assertTrue(AppConfig.developerModeEnabled)
        // fetch returns Any?, so the stored Boolean is compared with true as an object.
        assertEquals(true, AppDataStore.fetch("IS DEVELOPER MODE ENABLED", false))
    }

    @Test
    fun launchCreatesTheDatabaseAndHalvesTheDisplayWidth() {
        // Zeroed first so that a value left by an earlier test cannot satisfy the check; for
        // example, a display 480 pixels wide must yield 240.
        GridConfig.halfScreenWidth = 0f
        val splash = launch()
        assertTrue(splash.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists())
        val size = Point().also { splash.windowManager.defaultDisplay.getSize(it) }
        assertEquals(size.x / 2f, GridConfig.halfScreenWidth, 0f)
    }

    @Test
    fun inactiveStoreShowsItsMessageElseTheDefaultsAndOkClosesTheApp() {
        val messages = JSONObject().put("store_inactive_title", "Closed").put("store_inactive_message", "Back soon")
        settings.put("store_active", false).put("messages", messages)
        val splash = launch()
        // The text joins the title, the message and the button labels, so this expects the store's
        // own texts with a lone OK.
        assertEquals("Closed | Back soon | [OK]", describe(dialog()))
        press(BUTTON_POSITIVE)
        assertTrue(splash.isFinishing)

        // Without messages the parser leaves StoreMessages empty, so the title falls back to
        // Notice and the message to the app's own maintanence_message string.
        settings.remove("messages")
        launch()
        assertEquals("Notice | ${splash.getString(R.string.maintanence_message)} | [OK]", describe(dialog()))
    }

    @Test
    fun maintenanceShowsTheStoresMaintenanceMessage() {
        settings.put("maintenance_mode", true).put("messages", JSONObject().put("maintenance_message", "Back at noon"))
        launch()
        // The empty title before the bar shows that maintenance supplies no default title, unlike
        // the inactive-store case.
        assertEquals(" | Back at noon | [OK]", describe(dialog()))
    }

    @Test
    fun unknownAppIdOrADocumentThatIsNoStoresSettingsToastsAndFinishes() {
        // nobody gets a 404 for its settings, and demo gets a document without app_id, which
        // StoreSettingsParser rejects; both must end with the same toast and a finished splash.
        for (appId in listOf("nobody", "demo")) {
            Constants.APP_ID = appId
            settings.remove("app_id")
            // Cleared so that the latest toast comes from this launch and not from the previous
            // pass.
            ShadowToast.reset()
            val splash = launch()
            assertTrue(runUntil { splash.isFinishing })
            assertEquals(splash.getString(R.string.enter_valid_storeid_message), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun unreachableBackendShowsNoInternetDialogWhoseRetryReachesHome() {
        val port = server.port
        server.shutdown()
        val splash = launch()
        assertEquals("No internet connection | Check your connection and try again. | [Retry]", describe(dialog()))
        // Restarted on the saved port so that Constants.BASE_URL, which still names that port,
        // reaches the new server.
        server = MockWebServer().apply { setDispatcher(backend); start(port) }
        press(BUTTON_POSITIVE)
        assertHome(splash)
    }

    @Test
    fun forceUpdateAboveTheVersionCodeAsksToUpdateAndOpensTheStorePage() {
        val forcedUpdate = JSONObject().put("minVersion", 11).put("message", "Update now")
        // The dialog takes its message from addons.forcedupdate and uses Notice as its title.
        settings.put("force_update", true).put("addons", JSONObject().put("forcedupdate", forcedUpdate))
        val splash = launch()
        assertEquals("Notice | Update now | [OK, Cancel]", describe(dialog()))
        press(BUTTON_POSITIVE)
        // OK opens the Play store page built from Constants.PACKAGE_NAME.
        assertEquals("http://play.google.com/store/apps/details?id=com.fastand.app", openedBy(splash).dataString)

        // Editing forcedUpdate changes settings, which holds it by reference. Since 11 prompts and
        // 10 does not, the build's version code is at least 10 and below 11.
        forcedUpdate.put("minVersion", 10)
        assertHome(launch())
    }

    @Test
    fun agePopupAcceptedOpensHomeAndIsNotShownAgainDeclinedClosesTheApp() {
        settings.put("age_popup_enabled", true)
        // Declining comes first because it saves no flag, while accepting saves the one that would
        // hide the popup.
        val declined = launch()
        press(BUTTON_NEGATIVE)
        assertTrue(declined.isFinishing)

        val accepted = launch()
        press(BUTTON_POSITIVE)
        assertHome(accepted)
        // The third launch shows no popup because the saved acceptance makes shouldShow false.
        assertHome(launch())
        assertNull(shownDialog())
    }

    @Test
    fun savedCustomerIsLoggedInAndARefusedLoginStillOpensHome() {
        LocalStorage.saveValue("CustomerEmailPrefs", "jane@example.com")
        LocalStorage.saveValue("CustomerPassword", "secret")
        // The two-second header delay makes the login answer arrive after Home has opened, which
        // shows that Home does not wait for the login.
        routes["/login"] = json("""{"email":"jane@example.com","first_name":"Jane"}""").setHeadersDelay(2, SECONDS)
        val splash = launch()
        assertHome(splash)
        // Skips the settings fetch; the second recorded request is the login.
        server.takeRequest()
        val login = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("jane@example.com secret demo", "${login["email"]} ${login["password"]} ${login["app_id"]}")
        assertTrue(runUntil { User.currentUser?.email == "jane@example.com" })
        // No further screen opens when the login completes.
        assertNull(shadowOf(splash).nextStartedActivity)

        routes["/login"] = MockResponse().setResponseCode(401)
        assertHome(launch())
        // The first half's user must not survive, so the refused login must leave currentUser
        // null.
        assertNull(User.currentUser)
    }

    @Test
    fun shopifyCheckoutIsReadiedWithTheStoresCredentialsAndHomeOpensEitherWay() {
        settings.put("native_checkout", true).put("platform", "Shopify")
        routes["/checkout/demo"] = json("""{"shop_domain":"demo.myshopify.com"}""")
        assertHome(launch())
        // The saved text reaches CheckoutHelper as parsed JSON.
        assertEquals("demo.myshopify.com", CheckoutHelper.credentials.getString("shop_domain"))

        routes.remove("/checkout/demo")
        CheckoutHelper.credentials = null
        assertHome(launch())
        // The first half's credentials are still in LocalStorage, so the null shows that
        // CheckoutHelper is not readied after the checkout fetch gets a 404; Home opens anyway.
        assertNull(CheckoutHelper.credentials)
    }

    @Test
    fun onboardingOpensPreLandingUntilItIsCompleted() {
        settings.put("onboarding_enabled", true)
        assertEquals("PreLandingActivity", openedBy(launch()).screen())
        // Once the flag is saved, onboarding is skipped even though settings still enable it.
        LocalStorage.saveValue(NavigationHelper.ONBOARDING_COMPLETED, true)
        assertHome(launch())
    }

    @Test
    fun linkOpensHomeCarryingIt() {
        val home = assertHome(launch(Intent(Intent.ACTION_VIEW, Uri.parse("fastand://product/42"))))
        assertEquals("fastand://product/42 Deeplink", "${home.dataString} ${home.getStringExtra("source")}")
    }

    @Test
    fun branchLinkOpensItsCanonicalLinkWithItsTitle() {
        // Both query values are percent-encoded, and Home should receive them decoded, as its data
        // and its title.
        val link = Uri.parse("https://fastand.app.link/x?\$canonical_url=fastand%3A%2F%2Fproduct%2F42&\$og_title=Red%20shoes")
        val splash = launch(Intent(Intent.ACTION_VIEW, link))
        // Waits until the splash has finished, then reads the newest started activity.
        assertTrue(runUntil { splash.isFinishing })
        val newest = shadowOf(splash).nextStartedActivity
        assertEquals("fastand://product/42 Red shoes", "${newest.dataString} ${newest.getStringExtra("title")}")
    }

    @Test
    fun notificationOpensHomeCarryingItsFieldsButTypeNoneOpensPlainHome() {
        val fields = listOf("name", "type", "value", "sortParam")
        val intent = Intent()
        // Each extra's value is its own name plus -1, for example type-1, so a swapped field would
        // show.
        fields.forEach { intent.putExtra(it, "$it-1") }
        val home = assertHome(launch(intent))
        // Compares the four values plus Notification with the four extras plus source, in order.
        assertEquals(fields.map { "$it-1" } + "Notification", (fields + "source").map { home.getStringExtra(it) })

        // The same intent with type changed to none must open Home without the notification's
        // extras.
        assertNull(assertHome(launch(intent.putExtra("type", "none"))).getStringExtra("name"))
    }

    @Test
    fun pendingFacebookDeferredLinkOpens() {
        // Registered before launch so that the splash finds a pending deferred link.
        AppLinkData.setPendingForTest(Uri.parse("fastand://product/7"))
        assertEquals("fastand://product/7", assertHome(launch()).dataString)
    }

    @Test
    fun previewBuildOpensClientProfileWithTheSavedAppIdElsePreview() {
        Constants.HAS_PREVIEW_MODE_ENABLED = true
        assertEquals("PreviewActivityKt", openedBy(launch()).screen())
        // With an app id saved under APP_ID, the preview build goes to the client profile and
        // passes the id along.
        LocalStorage.saveValue("APP_ID", "shop9")
        val profile = openedBy(launch())
        assertEquals("ClientProfileActivityKt shop9", "${profile.screen()} ${profile.getStringExtra("APP_ID")}")
    }

    @Test
    fun globalPlaceholderImageIsFetched() {
        routes["/placeholder.png"] = MockResponse()
        // Points the placeholder at the mock server so its request can be counted.
        settings.put("placeholder_url", server.url("/placeholder.png").toString())
        launch()
        // Two requests are expected: the settings fetch and then the placeholder.
        assertTrue(runUntil { server.requestCount == 2 })
        server.takeRequest()
        assertEquals("/placeholder.png", server.takeRequest().path)
    }
}
