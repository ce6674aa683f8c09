/*
 * Shows app open ads when the app comes back to the foreground, once the user has given consent
 * and ads have not been removed. In debug builds, onCreate first turns on StrictMode. It then
 * reads the stored flags. Only when both checks pass does it create an AppOpenAdManager and
 * register two observers: activity callbacks that keep currentActivity up to date, and a process
 * lifecycle observer that reads currentActivity on ON_START and asks the manager to show an ad.
 * AppOpenAdManager holds at most one loaded ad. It treats that ad as stale after four hours. When
 * the ad is dismissed or fails to show, it clears the ad, stores a timestamp and starts loading
 * the next one.
 */
package com.galtevik.barcode.scan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.StrictMode

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.galtevik.barcode.scan.utils.AppAdmob
import com.galtevik.barcode.scan.utils.AppSharedPreference
import com.galtevik.barcode.scan.utils.FBAnalytics
import com.ramadan.muslim.qibla.utils.AppCheck
import com.ramadan.muslim.qibla.utils.AppEnvironment
import com.ramadan.muslim.qibla.utils.AppLog

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the process Application, as its own activity lifecycle callback and as owner of the ad
 * manager; getInstance exposes the running object through the companion.
 */
class AppApplication : Application(), Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
    /**
     * Read once in onCreate; when true, no ad manager is created and no observers are registered
     * for the life of the process.
     */
    private var adRemoveFlag = false
    private val appTag = AppApplication::class.java.simpleName
    /**
     * Stays null unless consent is stored and ads are not removed, and every ad path checks it
     * before use.
     */
    private var appOpenAdManager: AppOpenAdManager? = null
    /**
     * Set only by onActivityStarted and cleared in onActivityDestroyed, so it is null before the
     * first activity starts and after that activity is destroyed.
     */
    private var currentActivity: Activity? = null
    private var appMode = 0

    private lateinit var consentInformation: ConsentInformation

    override fun onCreate() {


        // Debug builds only; the thread policy allows disk reads and writes, so the preference
        // reads done later in this method on the main thread are not reported.
        if (AppEnvironment.isDebug()) {
            try {
                val builder = StrictMode.VmPolicy.Builder()
                builder.detectAll()
                StrictMode.setVmPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e(appTag + " StrictMode setVmPolicy " + e)
            }
            try {
                val builder = StrictMode.ThreadPolicy.Builder()
                builder.detectAll()
                builder.permitDiskReads()
                builder.permitDiskWrites()
                StrictMode.setThreadPolicy(builder.build())
            } catch (e: Exception) {
                AppLog.e(appTag + " StrictMode setThreadPolicy " + e)
            }
        }
        super.onCreate()
        // Assigned right after super.onCreate and before any use of mInstance below; getInstance
        // returns null until this line has run.
        mInstance = this

        AppCheck.setAppCheck(mInstance!!)
        adRemoveFlag = AppSharedPreference.getInstance(mInstance!!)
          .getBoolean("Ad_Remove_Count", false)!!
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.consentStatus
        val getConsent = AppSharedPreference.getInstance(this).getBoolean("consent")!!
        AppLog.e("AppAdmob, onCreate: $getConsent")
        // Both conditions must hold; otherwise the manager stays null, so onActivityStarted never
        // records an activity and showAdOpen shows nothing.
        if (getConsent && !adRemoveFlag) {
            registerActivityLifecycleCallbacks(this)
            appOpenAdManager = AppOpenAdManager()
            // The manager is passed to AppAdmob when the mobile SDK is initialised.
            AppAdmob.initializeMobileSDK(mInstance!!, appOpenAdManager)
            ProcessLifecycleOwner.get().lifecycle
                .addObserver(lifecycleEventObserver)
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes from secondary dex files can be
     * loaded during start-up.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Built as a property initialiser, so it exists before onCreate registers it with
     * ProcessLifecycleOwner; its events describe the whole process, not a single activity.
     */
    private val lifecycleEventObserver: LifecycleEventObserver =
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    if (currentActivity != null) {
                        try {
                            AppLog.e("$appTag onMoveToForeground ON_START")
                            // AppAdmob decides from its own timer whether an ad may be shown now;
                            // the manager then checks for itself whether a fresh ad is loaded.
                            val isAdShow = AppAdmob.checkAppOpenAdTimer(currentActivity)
                            AppLog.e("$appTag onMoveToForeground isAdShow $isAdShow")
                            if (isAdShow && appOpenAdManager != null) {
                                if (appOpenAdManager != null) {
                                    appOpenAdManager!!.showAdIfAvailable(currentActivity!!)
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.e("$appTag onMoveToForeground $e")
                        }
                    }
                    // app moved to foreground
                }
                Lifecycle.Event.ON_RESUME -> {
                    AppLog.e("$appTag onMoveToForeground onAppInForeground")
                }
                Lifecycle.Event.ON_PAUSE -> {
                    AppLog.e("$appTag onMoveToForeground onAppInBackground")
                }
                Lifecycle.Event.ON_DESTROY -> {
                    AppLog.e("$appTag onMoveToForeground onAppDestroyed")
                }
                else -> {
                    AppLog.e("$appTag onMoveToForeground else $event")
                }
            }
        }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    /**
     * Records the started activity only while no ad is on screen, so an activity started during an
     * ad, such as the ad's own screen, does not replace the app activity to show on.
     */
    override fun onActivityStarted(activity: Activity) {
        if (appOpenAdManager != null && !appOpenAdManager!!.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    /**
     * Identity comparison, so the reference is cleared only when the stored activity itself is
     * destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }
    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    interface OnShowAdCompleteListener {
        fun onAdDismissed()
        fun onAdFailed()
        fun onAdNotAvailable()
    }

    /**
     * Public entry point that reports through the listener; a null or finishing activity gives
     * onAdNotAvailable right away.
     */
    fun showAdOpen(
        activity: Activity?,
        onShowAdCompleteListener: OnShowAdCompleteListener
    ) {

        if (activity != null && !activity.isFinishing) {
            if (appOpenAdManager != null) {
                appOpenAdManager!!.showAdIfAvailable(activity, onShowAdCompleteListener)
            }
        } else {
            onShowAdCompleteListener.onAdNotAvailable()
        }
    }

    /**
     * Keeps the load and show state of one app open ad. The flags isLoadingAd and isShowingAd
     * prevent a second load or show from overlapping a running one.
     */
    class AppOpenAdManager() {
        var appOpenAd: AppOpenAd? = null
        var isLoadingAd = false
        var isShowingAd = false
        /**
         * Wall-clock milliseconds of the last successful load; it stays 0 until then, but
         * isAdAvailable also requires a non-null ad.
         */
        var loadTime: Long = 0

        fun loadAd(myContext: Context?) {
            if (myContext == null) return
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return
            }
            isLoadingAd = true
            val adRequest = AppAdmob.getAdsRequest(myContext)
            // The request runs on the main dispatcher, and the SDK callbacks below update this
            // object's fields.
            CoroutineScope(Dispatchers.Main).launch {
                AppOpenAd.load(
                    myContext,
                    myContext.getString(R.string.GOOGLE_Admob_OpenAd_KEY),
                    adRequest,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            AppLog.e(TAG + " AppOpenAdManager Ad was loaded.")
                            // Called when an app open ad has loaded.
                            appOpenAd = ad
                            isLoadingAd = false
                            loadTime = Date().time
                            FBAnalytics.onFirebaseEventLog(myContext, "ad_open_load")
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // Called when an app open ad has failed to load.
                            AppLog.e(" " + TAG + " AppOpenAdManager onAdFailedToLoad " + loadAdError.message)
                            // Cleared before calling loadAd again, because loadAd would otherwise
                            // return at its isLoadingAd guard.
                            isLoadingAd = false

                            loadAd(myContext)
                            val params = Bundle()
                            params.putString("error_reason", loadAdError.toString())
                            FBAnalytics.onFirebaseEventLog(
                                myContext, "ad_open_load_failed", params
                            )
                        }
                    })
            }
        }

        /**
         * For example, with numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms, and an ad
         * loaded three hours ago (10,800,000 ms) counts as fresh.
         */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * numHours
        }

        private fun isAdAvailable(): Boolean {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }

        /**
         * Variant for the foreground observer that ignores the outcome by passing a listener that
         * does nothing.
         */
        fun showAdIfAvailable(activity: Activity) {
            if (activity.isFinishing) return
            showAdIfAvailable(
                activity,
                object : OnShowAdCompleteListener {
                    override fun onAdDismissed() {}
                    override fun onAdFailed() {}
                    override fun onAdNotAvailable() {}
                })
        }

        /**
         * Checks run in order: a missing or finishing activity gives onAdNotAvailable; a showing
         * ad returns with no callback; a missing or stale ad starts a load and gives
         * onAdNotAvailable.
         */
        fun showAdIfAvailable(
            activity: Activity?,
            onShowAdCompleteListener: OnShowAdCompleteListener
        ) {
            if (activity == null || activity.isFinishing) {
                onShowAdCompleteListener.onAdNotAvailable()
                return
            }
            if (isShowingAd) {
                AppLog.e(TAG + " AppOpenAdManager The app open ad is already showing.")
                return
            }
            if (!isAdAvailable()) {
                loadAd(activity)
                AppLog.e(TAG + " AppOpenAdManager The app open ad is not ready yet.")
                onShowAdCompleteListener.onAdNotAvailable()
                return
            }

            // Set on each show so the callbacks capture this call's activity and listener.
            appOpenAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        AppLog.e(TAG + "AppOpenAdManager Ad dismissed fullscreen content.")
                        // Clearing the ad makes isAdAvailable false, which lets the loadAd call
                        // below fetch a replacement.
                        appOpenAd = null
                        isShowingAd = false
                        val cal = Calendar.getInstance()
                        val timestamp = cal.timeInMillis
                        // The same key is written on show, dismiss and show failure, so it holds
                        // the time of the most recent of these events.
                        AppSharedPreference.getInstance(activity)
                            .putLong("Ad_Open_Timestamp", timestamp)
                        onShowAdCompleteListener.onAdDismissed()
                        loadAd(activity)
                        FBAnalytics.onFirebaseEventLog(
                            activity, "ad_open_close"
                        )
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        AppLog.e(TAG + " AppOpenAdManager" + adError.message)
                        appOpenAd = null
                        isShowingAd = false
                        val params = Bundle()
                        params.putString("error_reason", adError.toString())
                        FBAnalytics.onFirebaseEventLog(
                            activity, "ad_open_show_failed", params
                        )
                        val cal = Calendar.getInstance()
                        val timestamp = cal.timeInMillis
                        AppSharedPreference.getInstance(activity)
                            .putLong("Ad_Open_Timestamp", timestamp)
                        onShowAdCompleteListener.onAdFailed()
                        loadAd(activity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        AppLog.e(TAG + " AppOpenAdManager Ad showed fullscreen content.")
                        val cal = Calendar.getInstance()
                        val timestamp = cal.timeInMillis
                        AppSharedPreference.getInstance(activity)
                            .putLong("Ad_Open_Timestamp", timestamp)

                        FBAnalytics.onFirebaseEventLog(activity, "ad_open_show")
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        AppLog.e(TAG + "AppOpenAdManager onAdClicked")
                        FBAnalytics.onFirebaseEventLog(
                            activity, "ad_open_click"
                        )
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        AppLog.e(TAG + "AppOpenAdManager onAdImpression")
                        FBAnalytics.onFirebaseEventLog(
                            activity, "ad_open_impression"
                        )
                    }
                }
            // Set before show so that a second showAdIfAvailable call returns early and
            // onActivityStarted does not record the ad's screen; it is reset to false only in the
            // dismiss and failure callbacks.
            isShowingAd = true
            appOpenAd?.show(activity)
        }
    }

    companion object {
        const val TAG = "AppAdmob"

        private var mInstance: AppApplication? = null

        /**
         * Returns whatever onCreate stored, or null when called before it.
         */
        @Synchronized
        fun getInstance(): AppApplication? = mInstance
    }
}
