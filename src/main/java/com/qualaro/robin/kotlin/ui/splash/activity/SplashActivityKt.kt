/*
 * Shows the splash screen and decides which screen comes next. It collects a possible target from
 * several sources: the launch intent's URI, a Facebook deferred app link, a Branch link,
 * notification extras or a "url" extra. It then fetches store settings and checks the store's
 * state, a forced update and age verification, and restores any saved login. Routing happens in
 * navigateNext, which proceeds only after the settings and login step has set isReady and the
 * minimum splash time has set splashDelayDone; homeStarted makes the routing run once. Preview
 * builds skip all of this and, after 3 seconds, open either the client profile or the preview
 * screen.
 */
package com.qualaro.robin.kotlin.ui.splash.activity

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider

import app.common.helpers.AgeVerificationPopup
import app.common.helpers.SessionManager
import app.common.models.AppConfig
import app.common.models.Constants
import app.common.models.NotificationData
import app.common.models.User

import com.facebook.applinks.AppLinkData
import com.fastand.app.R
import com.squareup.picasso.Callback
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.checkout.shopify.CheckoutHelper
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.factory.SplashViewModelFactory
import com.qualaro.robin.kotlin.data.preferences.AppDataStore
import com.qualaro.robin.kotlin.data.remote.request.LoginRequest
import com.qualaro.robin.kotlin.data.viewmodel.SplashViewModel
import com.qualaro.robin.kotlin.localization.StoreMessages
import com.qualaro.robin.kotlin.ui.clientprofile.activity.ClientProfileActivityKt
import com.qualaro.robin.kotlin.ui.prelandingpage.activity.PreLandingActivity
import com.qualaro.robin.kotlin.ui.preview.activity.PreviewActivityKt
import com.qualaro.robin.kotlin.utils.NavigationHelper
import com.qualaro.robin.parser.StoreSettingsParser
import com.qualaro.robin.storage.DatabaseHelper
import com.qualaro.robin.storage.LocalStorage
import com.qualaro.utils.AppHelper
import com.qualaro.utils.DeepLinkRouter
import com.qualaro.utils.ImageLoader
import com.qualaro.utils.UiHelper
import com.qualaro.widget.gridview.GridConfig
import com.qualaro.widget.other.PopupDialog

import io.branch.referral.Branch

import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap

import org.json.JSONObject

class SplashActivityKt : AppCompatActivity(), LifecycleObserver {

    companion object {
        /**
         * Shared by every instance through the companion object; it is set to the launch URI's
         * text in onCreate and is otherwise left as it was.
         */
        var currentUrl = ""
    }

    /**
     * Taken from intent.data in onCreate; the link-handling paths use it to tell a direct launch
     * apart from a deferred or Branch link.
     */
    private var launchUri: Uri? = null
    /**
     * The target that navigateNext routes to; it can be filled in by the launch URI, the Facebook
     * deferred link or a Branch link, whichever writes last.
     */
    private var deepLinkUri: URI? = null
    /**
     * Set only by the Facebook deferred app-link callback; navigateNext uses it as one of the
     * signals that a link is waiting.
     */
    private var facebookUri: URI? = null

    private var notificationName: String? = null
    private var notificationType: String? = null
    private var notificationValue: String? = null
    private var urlExtra: String? = null
    private var referringTitle = ""
    /**
     * True only when there is no launch URI and a "name" extra is present, so a launch URI always
     * wins over a notification.
     */
    private var hasNotification = false

    /**
     * Becomes true in startLoginFlow once the session is set up; the Facebook callback, the Branch
     * listener and the delayed start all check it before routing.
     */
    private var isReady = false
    /**
     * Set when the minimum splash time has passed; navigateNext returns early until it is true.
     */
    private var splashDelayDone = false
    /**
     * Several callbacks may call navigateNext (the delayed start, login or checkout results, the
     * Facebook link); this flag lets only the first one that passes the guard route the user.
     */
    private var homeStarted = false
    /**
     * Created with the activity on the main thread, so its posts run there; onDestroy clears every
     * pending post.
     */
    private val handler = Handler()
    private var notificationSortParam: String? = null

    /**
     * Created on first access, which is the setupBackground call in onCreate; the factory receives
     * this activity.
     */
    private val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this, SplashViewModelFactory(this)).get(SplashViewModel::class.java)
    }

    /**
     * Back simply closes the splash, even while network callbacks or delayed posts are still
     * pending.
     */
    override fun onBackPressed() {
        finish()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Checks the map first and falls back to findViewById, storing the result, so later lookups of
     * the same id skip the view search.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()

        return viewCache!![viewId] ?: findViewById<View>(viewId).also {
            viewCache!![viewId] = it
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupBackground, which looks up views in it.
        setContentView(R.layout.kt_activity_splash)
        lifecycle.addObserver(this)

        setupBackground()

        // Captured before the Facebook fetch starts, so its callback can ignore deferred links
        // whenever the app was opened with a URI.
        launchUri = intent.data

        if (Constants.FACEBOOK_SDK_ENABLED) {
            AppLinkData.fetchDeferredAppLinkData(this,
                object : AppLinkData.CompletionHandler {
                    // This callback may arrive off the main thread, so navigation is posted to the
                    // UI thread. If startup is not ready yet, the stored facebookUri and
                    // deepLinkUri are picked up later when startLoginFlow calls navigateNext.
                    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                        if (launchUri == null && appLinkData != null) {
                            try {
                                facebookUri = URI(appLinkData.targetUri.toString())
                                deepLinkUri = URI(appLinkData.targetUri.toString())
                                runOnUiThread { if (isReady) navigateNext() }
                            } catch (e: URISyntaxException) {
                                MyApplicationKt.logException(e, true)
                                e.printStackTrace()
                            }

                        }
                    }
                }
            )
        }

        // Only the presence of this extra is used, as a signal in navigateNext; deepLinkUri is
        // never built from it.
        if (intent.hasExtra("url")) {
            urlExtra = intent.getStringExtra("url")
        }

        try {
            // getStringExtra yields null for missing keys, so absent notification fields stay
            // null.
            notificationName = intent.getStringExtra("name")
            notificationType = intent.getStringExtra("type")
            notificationValue = intent.getStringExtra("value")
            if (intent.hasExtra("sortParam")) {
                notificationSortParam = intent.getStringExtra("sortParam")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When the launch URI cannot be parsed, deepLinkUri stays null, and navigateNext then
        // skips the deep-link branch.
        if (launchUri != null) {
            currentUrl = launchUri.toString()
            deepLinkUri = null
            try {
                deepLinkUri = URI(currentUrl)
            } catch (e: URISyntaxException) {
                MyApplicationKt.logException(e, true)
                e.printStackTrace()
            }

        } else if (notificationName != null) {
            deepLinkUri = null
            hasNotification = true
        }

        initStartup()

        // The stored developer-mode flag is copied into both AppConfig and AppDataStore.
        AppConfig.developerModeEnabled = LocalStorage.fetchFlag("developer_mode_enabled")

        AppDataStore.save("IS DEVELOPER MODE ENABLED", LocalStorage.fetchFlag("developer_mode_enabled"))

        if (!Constants.HAS_PREVIEW_MODE_ENABLED) {
            UiHelper.runLaunchTasks(this)
        }
    }

    override fun onDestroy() {
        // Removes every pending post (delayed start, preview redirect, popups) so none of them
        // runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that the next onStart hands the new intent's data to the
        // Branch session.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        try {
            if (AppConfig.branchSDKEnabled) {
                // Runs on every start while Branch is enabled, passing the current intent's data.
                initBranchSession(intent.data)
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }
    }

    private fun initBranchSession(uri: Uri?) {
        try {
            Branch.getInstance(applicationContext).initSession(Branch.BranchReferralInitListener { referringParams, error ->
                if (error == null) {
                    try {
                        // A missing "+clicked_branch_link" key or null params throws here, and the
                        // catch below logs it. Only clicked links change deepLinkUri: "app_url" is
                        // preferred over "$canonical_url".
                        val clickedBranchLink = referringParams?.getBoolean("+clicked_branch_link")
                        if (clickedBranchLink!!) {
                            if (referringParams.has("app_url")) {
                                deepLinkUri = URI(referringParams.getString("app_url"))
                            } else if (referringParams.has("\$canonical_url")) {
                                deepLinkUri = URI(referringParams.getString("\$canonical_url"))
                            }
                            // Read after deepLinkUri is set, so a missing title throws and is
                            // logged but leaves the new target in place for navigateNext.
                            referringTitle = referringParams.getString("\$og_title")
                            // When startup has finished, the link is opened at once and the splash
                            // closes; otherwise deepLinkUri waits for navigateNext.
                            if (isReady) {
                                DeepLinkRouter.openDeepLink(deepLinkUri, this, this, "Deeplink", referringTitle)
                                deepLinkUri = null
                                finish()
                            }
                        }
                    } catch (e: Exception) {
                        MyApplicationKt.logException(e, true)
                        e.printStackTrace()
                    }

                }
            }, uri, this)
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }

    }

    /**
     * The view model loads the splash image into the background view. Setting the foreground alpha
     * to 0 makes the parent layout's foreground drawable fully transparent.
     */
    fun setupBackground() {
        viewModel.loadSplashBackground(
            findViewCached(R.id.bg_splash_imageview) as AppCompatImageView,
            this
        )
        (findViewCached(R.id.parentLayout) as FrameLayout)
            .foreground.alpha = 0
    }

    private fun initStartup() {
        // The extra defaults to true, so in preview builds every launch that does not pass
        // preview=false goes to openPreviewOrProfile after 3000 ms and skips the rest of startup.
        val fromIntent = intent.getBooleanExtra("preview", true)
        if (Constants.HAS_PREVIEW_MODE_ENABLED && fromIntent) {
            handler.postDelayed({ openPreviewOrProfile() }, 3000)
            return
        }
        // With a loading time of 0 or less, the minimum-time gate counts as already passed.
        if (Constants.SPLASH_LOADING_TIME > 0) scheduleDelayedStart()
        else splashDelayDone = true

        AppHelper.initialize()
        // On success the body is parsed as JSON and handed to handleSettings. The no-internet
        // retry calls initStartup again, which schedules another delayed start; homeStarted still
        // limits routing to a single pass.
        viewModel.fetchStoreSettings(
            Constants.APP_ID,
            { responseBody ->
                val json = JSONObject(responseBody.string())
                handleSettings(json)
                loadBackgroundImage()
            },
            {
                when (it.message) {
                    SplashViewModel.NO_INTERNET ->
                        NavigationHelper.showNoInternetDialog(this) { initStartup() }
                    else ->
                        showInvalidStoreId()
                }
            }
        )

        try {
            // The database helper is stored on the application instance and created here, after
            // the settings request has been issued; an IOException is only logged.
            MyApplicationKt.instance.databaseHelper = DatabaseHelper(this)
            MyApplicationKt.instance.databaseHelper!!.createDatabase()
        } catch (e: IOException) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }

        try {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)
            // Grid items are laid out at half the screen width
            GridConfig.halfScreenWidth = point.x.toFloat() / 2
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }

    }

    private fun openPreviewOrProfile() {
        try {
            AppHelper.initialize()
            Constants.initFonts(null, this)

            // The id saved in AppDataStore is tried first, then the one in LocalStorage. Any
            // non-empty id opens the client profile with that id; otherwise the preview screen
            // opens.
            var appId = AppDataStore.fetch("APP ID", "").toString()
            if (appId.length == 0) appId = LocalStorage.fetchValue("APP_ID", "")

            if (appId.length > 0) {
                startActivity(
                    Intent(this, ClientProfileActivityKt::class.java)
                        .putExtra("APP_ID", appId)
                )
            } else {
                startActivity(
                    Intent(this, PreviewActivityKt::class.java)
                )
            }

            NavigationHelper.applyTransition(this)
            finish()
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()

        }
    }

    /**
     * Loads the global placeholder URL into a local ImageView that is never added to the layout;
     * nothing is loaded when the URL is empty.
     */
    private fun loadBackgroundImage() {
        try {
            val imgView = ImageView(this)
            val resource = AppConfig.globalPlaceholderURL

            if (resource.isNotEmpty()) {
                ImageLoader.with(this)
                    .load(resource)
                    .placeholder(R.color.p_transparent)
                    .into(imgView, BackgroundImageCallback(imgView))
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }
    }

    private fun navigateNext() {
        // The guard makes early callers wait for the splash timer and makes later callers no-ops
        // once routing has begun or the activity is finishing.
        if (!splashDelayDone || homeStarted || isFinishing) return

        homeStarted = true

        AppHelper.onSplashComplete(this)
        // Onboarding takes priority over any pending link or notification while it has not been
        // completed.
        if (AppConfig.onboardPageEnabled && !NavigationHelper.isOnboardingCompleted()) {
            val intent = Intent(this, PreLandingActivity::class.java)
            NavigationHelper.applyTransition(this)
            startActivity(intent)
            finish()
            return
        }

        try {
            // A link is routed only if one of the launch sources is set and a target was parsed.
            // Hosts containing "app.link" (which also covers "test-app.link") are handed to
            // Branch, and HomeActivity is started with the original launch data; any other host is
            // opened directly through DeepLinkRouter.
            if ((launchUri != null || urlExtra != null || facebookUri != null) && deepLinkUri != null) {
                if (!deepLinkUri!!.host.contains("app.link")
                    && !deepLinkUri!!.host.contains("test-app.link")
                ) {
                    DeepLinkRouter.openDeepLink(deepLinkUri, this, this, "Deeplink", referringTitle)
                    finish()
                    deepLinkUri = null
                    return
                }

                initBranchSession(launchUri)

                val intent = Intent(this@SplashActivityKt, HomeActivity::class.java)
                intent.data = launchUri
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            } else if (hasNotification && notificationType != "none") {
                val notification = NotificationData()
                notification.setName(notificationName)
                notification.setType(notificationType)
                notification.setValue(notificationValue)
                notification.setSortparam(notificationSortParam)
                DeepLinkRouter.openNotification(this@SplashActivityKt, this, notification, "Notification")
                finish()
            } else {
                val intent = Intent(this@SplashActivityKt, HomeActivity::class.java)
                NavigationHelper.applyTransition(this)
                startActivity(intent)
                finish()
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
        }
    }

    private fun handleSettings(jsonObject: JSONObject) {
        // A parse failure is treated like an unknown store id. For an active store outside
        // maintenance, the order is: forced-update check, then the optional age popup, then
        // startLoginFlow. Declining the age popup closes the app without routing.
        if (StoreSettingsParser.parseSettings(jsonObject, this)) {

            if (Constants.STORE_IS_ACTIVE && !Constants.MAINTENANCE_MODE_ON) {
                // When the update dialog is shown, startup stops here: isReady never becomes true,
                // so navigateNext will not route.
                if (checkForceUpdate()) return

                if (AppConfig.agePopupEnabled && AgeVerificationPopup.shouldShow()) {
                    AgeVerificationPopup.create(this, this)
                        .also {
                            it.setListener(object : AgeVerificationPopup.Listener {
                                override fun onAccepted() {
                                    startLoginFlow()
                                }

                                override fun onDeclined() {
                                    finish()
                                }
                            })
                        }
                        .show()
                } else {
                    startLoginFlow()
                }
            } else if (Constants.MAINTENANCE_MODE_ON) {
                showMaintenanceMessage()
            } else {
                showStoreMessage()
            }
        } else {
            showInvalidStoreId()
        }
    }

    private fun showStoreMessage() {
        // Posted with a 200 ms delay through the shared handler, so it is dropped if the activity
        // is destroyed first. Store-supplied texts are used when present, otherwise the resource
        // strings.
        handler.postDelayed({
            PopupDialog()
                .showMessage(
                    this,
                    AppHelper.valueOrDefault(
                        StoreMessages.storeInactiveTitle(),
                        resources.getString(R.string.popup_title_message)
                    ),
                    AppHelper.valueOrDefault(
                        StoreMessages.storeInactiveMessage(),
                        resources.getString(R.string.maintanence_message)
                    ),
                    true
                )
        }, 200)
    }

    /**
     * Shows a toast and closes the splash; preview builds open the client profile first.
     */
    private fun showInvalidStoreId() {
        UiHelper.showToast(
            this,
            resources.getString(R.string.enter_valid_storeid_message)
        )
        if (Constants.HAS_PREVIEW_MODE_ENABLED) {
            startActivity(
                Intent(this, ClientProfileActivityKt::class.java)
            )
        }
        finish()
    }

    private fun showMaintenanceMessage() {
        // Same delayed popup as the inactive-store case, but with an empty title and the
        // maintenance text.
        handler.postDelayed({
            PopupDialog().showMessage(
                this@SplashActivityKt,
                "",
                AppHelper.valueOrDefault(
                    StoreMessages.maintenanceMessage(),
                    resources.getString(R.string.maintanence_message)
                ),
                true
            )
        }, 200)
    }

    private fun checkForceUpdate(): Boolean {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists from API 28; older devices use the int versionCode.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                packageInfo.longVersionCode.toInt()
            else
                packageInfo.versionCode

            // The config JSON is read only when forced updates are on and preview mode is off. For
            // example, installed version 41 with minVersion 42 shows the dialog and returns true.
            // A missing "forcedupdate" object throws and is caught below, which returns false so
            // startup continues.
            if (Constants.SHOULD_FORCE_UDPATE && !Constants.HAS_PREVIEW_MODE_ENABLED &&
                versionCode < AppConfig.addonConfigJson.getJSONObject("forcedupdate")
                    .getInt("minVersion")
            ) {
                val dialog = PopupDialog()
                dialog.showConfirmation(
                    this,
                    resources.getString(R.string.popup_title_message),
                    AppConfig.addonConfigJson.getJSONObject("forcedupdate")
                        .getString("message")
                )
                dialog.setButtonListener(object : PopupDialog.ButtonListener {
                    // Opens the app's store page built from Constants.PACKAGE_NAME; the dialog
                    // itself does not resume startup.
                    override fun onPositive() {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=${Constants.PACKAGE_NAME}")
                            )
                        )
                    }

                    override fun onNegative() {}
                })
                dialog.setDismissListener(object : PopupDialog.DismissListener {})
                true
            } else {
                false
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
            false
        }
    }

    /**
     * After SPLASH_LOADING_TIME ms the gate opens. For example, with 2000 ms and a login that
     * finishes at 800 ms, the call at 800 ms returns early and the routing happens here at 2000
     * ms. If login is still running, its callback routes instead.
     */
    private fun scheduleDelayedStart() {
        handler.postDelayed({
            splashDelayDone = true
            if (homeStarted || !isReady) return@postDelayed
            navigateNext()
        }, Constants.SPLASH_LOADING_TIME.toLong())
    }

    private fun startLoginFlow() {
        try {
            AppHelper.setupContext(applicationContext)
            AppHelper.setupContext(this)
            SessionManager.initialize()
            // Set before any callback can call navigateNext, so the Facebook and Branch callbacks
            // may route from this point on.
            isReady = true

            // Only Shopify stores with native checkout take this path. Both outcomes route the
            // user, success also initializes the checkout helper on the UI thread, and the
            // saved-login step below is skipped.
            if (AppConfig.nativeCheckoutEnabled) when (Constants.STORE_PLATFORM) {
                "Shopify" -> {
                    viewModel.initCheckout(
                        {
                            navigateNext()
                            runOnUiThread { CheckoutHelper.initialize(this) }
                        },
                        {
                            navigateNext()
                        }
                    )
                    return
                }
            }
        } catch (e: Exception) {
            MyApplicationKt.logException(e, true)
            e.printStackTrace()
            return
        }

        try {
            val email = LocalStorage.fetchString("CustomerEmailPrefs")
            val password = LocalStorage.fetchString("CustomerPassword")

            // If either saved credential is empty, the login is skipped and routing starts right
            // away.
            if (email.isEmpty() || password.isEmpty()) {
                navigateNext()
            } else {
                // Routing happens whether or not the login succeeds; on success the current user
                // is first built from the response JSON.
                viewModel.login(
                    LoginRequest(email, password, Constants.APP_ID),
                    {
                        User.initCurrentUserForLogin(JSONObject(it.string()))
                        navigateNext()
                    },
                    {
                        navigateNext()
                    }
                )
            }
        } catch (e: Exception) {
            try {
                MyApplicationKt.logException(e, true)
                e.printStackTrace()
            } catch (e2: Exception) {
                try {
                    MyApplicationKt.logException(e2, true)
                    e2.printStackTrace()
                    navigateNext()
                } catch (e3: Exception) {
                    MyApplicationKt.logException(e3, true)
                    e3.printStackTrace()
                }
            }
        }
    }

    /**
     * Both outcomes are ignored, so the placeholder load never affects startup or routing.
     */
    private class BackgroundImageCallback(private val imageView: ImageView) : Callback {
        override fun onSuccess() {}

        override fun onError(e: Exception) {}
    }
}
