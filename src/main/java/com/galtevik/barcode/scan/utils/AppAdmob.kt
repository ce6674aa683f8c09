/*
 * Runs every ad kind through one companion object. Every loader and the interstitial check test
 * isAdAllowed, and the two full-screen kinds also compare a stored timestamp with isTimeOver. One
 * interstitial is held at a time in interstitialAd: initializeMobileSDK starts the first load, and
 * checkInterstitialAdTimer shows the ad and drops it. The ad's close or failure callback then
 * opens the stored screen and loads the next one. Banner and native ads fill a caller's container
 * only after they load, and all requests share the one AdRequest cached by getAdsRequest.
 */
package com.galtevik.barcode.scan.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galtevik.barcode.scan.AppApplication
import com.galtevik.barcode.scan.R
import com.galtevik.barcode.scan.activity.ContactQRTypeActivity
import com.galtevik.barcode.scan.activity.EmailQRTypeActivity
import com.galtevik.barcode.scan.activity.LocationQRTypeActivity
import com.galtevik.barcode.scan.activity.PhoneQRTypeActivity
import com.galtevik.barcode.scan.activity.SMSQRTypeActivity
import com.galtevik.barcode.scan.activity.TextQRTypeActivity
import com.ramadan.muslim.qibla.utils.AppLog

import java.util.Calendar

/**
 * Banner, native, interstitial and app open ads. Ads run only with the stored "consent" and
 * without "Ad_Remove_Count"; the two full-screen kinds are spaced out by the Ad_* timestamps.
 */
class AppAdmob {
    companion object {
        private const val TAG = "AppAdmob"
        private const val KEY_OPEN_ACTIVITY = "OpenActivity"
        private const val KEY_AD_OPEN_TIMESTAMP = "Ad_Open_Timestamp"
        private const val KEY_AD_INTERSTITIAL_TIMESTAMP = "Ad_Interstitial_Timestamp"
        /**
         * One hour in milliseconds (60 * 60 * 1000 = 3,600,000).
         */
        private const val APP_OPEN_AD_INTERVAL = 60 * 60 * 1000L
        /**
         * Two minutes in milliseconds (2 * 60 * 1000 = 120,000).
         */
        private const val INTERSTITIAL_AD_INTERVAL = 2 * 60 * 1000L

        /**
         * The one held interstitial and the flag that keeps a second load from starting while one
         * is running; both live for the whole process.
         */
        private var interstitialAd: InterstitialAd? = null
        private var isLoadingInterstitial = false

        private fun isAdAllowed(context: Context): Boolean {
            val preference = AppSharedPreference.getInstance(context)
            // Consent must be set and removal must not be; removal reads as false when it was
            // never stored.
            return preference.getBoolean(ConstantData.KEY_IS_CONSENT) &&
                    !preference.getBoolean(ConstantData.KEY_Ad_Remove_Count, false)
        }

        private fun isTimeOver(context: Context, key: String, interval: Long): Boolean {
            val last = AppSharedPreference.getInstance(context).getLong(key)
            // Elapsed time is now minus the stored time; for example last = 1,000,000 and now =
            // 1,100,000 gives 100,000, which is under the 120,000 interstitial interval, so the
            // result is false.
            return Calendar.getInstance().timeInMillis - last >= interval
        }

        fun initializeMobileSDK(context: Context, appOpenAdManager: AppApplication.AppOpenAdManager?) {
            MobileAds.initialize(context)
            // The app open manager may be null, and then only the SDK start and the interstitial
            // load run.
            appOpenAdManager?.loadAd(context)
            loadInterstitialAd(context)
        }

        fun getAdsRequest(context: Context?): AdRequest {
            // The first call builds the request and later calls reuse it; the context parameter is
            // not used.
            if (ConstantData.adRequest == null) {
                ConstantData.adRequest = AdRequest.Builder().build()
            }
            return ConstantData.adRequest
        }

        /**
         * True when the last app open ad was shown at least APP_OPEN_AD_INTERVAL ago; the callers
         * check consent and ad removal themselves.
         */
        fun checkAppOpenAdTimer(activity: Activity?): Boolean {
            // A null activity returns false without reading preferences.
            return activity != null && isTimeOver(activity, KEY_AD_OPEN_TIMESTAMP, APP_OPEN_AD_INTERVAL)
        }

        /**
         * Shows a loaded interstitial when the interval has passed and returns true; the screen
         * stored under "OpenActivity" then opens when the ad closes. Otherwise it returns false
         * (loading an ad for later when none is held) and the caller goes on at once.
         */
        fun checkInterstitialAdTimer(context: Context?, activity: AppCompatActivity?): Boolean {
            if (context == null || activity == null || !isAdAllowed(context)) return false
            // The interval is checked before the held ad, so within two minutes of the last
            // showing no load is started either.
            if (!isTimeOver(context, KEY_AD_INTERSTITIAL_TIMESTAMP, INTERSTITIAL_AD_INTERVAL)) return false
            val ad = interstitialAd
            if (ad == null) {
                loadInterstitialAd(context)
                return false
            }
            // The field is cleared before show so the same ad object is never shown twice; a later
            // call finds null and starts a new load.
            interstitialAd = null
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // The timestamp is written when the ad actually appears, not when show is
                    // called, so a failed show does not start the wait.
                    AppSharedPreference.getInstance(activity)
                        .putLong(KEY_AD_INTERSTITIAL_TIMESTAMP, Calendar.getInstance().timeInMillis)
                }

                override fun onAdDismissedFullScreenContent() {
                    openStoredActivity(activity)
                }

                // A failed show still opens the stored screen, so the caller's navigation goes on
                // as it would after a close.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AppLog.e("$TAG interstitial show failed ${adError.message}")
                    openStoredActivity(activity)
                }
            })
            ad.show(activity)
            return true
        }

        private fun openStoredActivity(activity: Activity) {
            val preference = AppSharedPreference.getInstance(activity)
            // Codes 1 to 6 pick a type screen; 0 or any other value picks none.
            val screen = when (preference.getInt(KEY_OPEN_ACTIVITY)) {
                1 -> ContactQRTypeActivity::class.java
                2 -> EmailQRTypeActivity::class.java
                3 -> LocationQRTypeActivity::class.java
                4 -> PhoneQRTypeActivity::class.java
                5 -> SMSQRTypeActivity::class.java
                6 -> TextQRTypeActivity::class.java
                else -> null
            }
            // The code is reset to 0 before starting, so a later close of another interstitial
            // opens nothing unless a new code has been stored.
            preference.putInt(KEY_OPEN_ACTIVITY, 0)
            if (screen != null) {
                activity.startActivity(Intent(activity, screen))
            }
            // Loading here refills interstitialAd after it was cleared for showing.
            loadInterstitialAd(activity)
        }

        private fun loadInterstitialAd(context: Context) {
            // Returns early while a load is running, while an ad is held, or when ads are not
            // allowed, so at most one load runs and at most one ad is held.
            if (isLoadingInterstitial || interstitialAd != null || !isAdAllowed(context)) return
            isLoadingInterstitial = true
            InterstitialAd.load(
                context,
                context.getString(R.string.GOOGLE_Admob_INTERSTITIAL_KEY),
                getAdsRequest(context),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        // Both callbacks clear the flag, so after a failure the next
                        // loadInterstitialAd call can try again.
                        isLoadingInterstitial = false
                        interstitialAd = ad
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingInterstitial = false
                        AppLog.e("$TAG interstitial onAdFailedToLoad ${loadAdError.message}")
                    }
                })
        }

        /**
         * The container shows the banner once it has loaded; until then, and after a failure, it
         * stays empty.
         */
        fun loadBannerAds(activity: Activity?, adContainerView: LinearLayout?) {
            if (activity == null || adContainerView == null || !isAdAllowed(activity)) return
            // Each call builds a new AdView, and its listener puts it in the container only once
            // it has loaded.
            val adView = AdView(activity)
            adView.setAdSize(AdSize.BANNER)
            adView.setAdUnitId(activity.getString(R.string.GOOGLE_Admob_BANNERS_KEY))
            adView.setAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // Clearing first means a container reused across calls holds only the newest
                    // loaded banner.
                    adContainerView.removeAllViews()
                    adContainerView.addView(adView)
                    adContainerView.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AppLog.e("$TAG banner onAdFailedToLoad ${loadAdError.message}")
                    adContainerView.removeAllViews()
                }
            })
            adView.loadAd(getAdsRequest(activity))
        }

        /**
         * Fills the container with layoutId bound to a loaded native ad; after a failure it stays
         * empty.
         */
        fun populateNativeAdRowView(context: Context?, activity: Activity?, container: LinearLayout?, layoutId: Int) {
            if (context == null || activity == null || container == null || !isAdAllowed(context)) return
            AdLoader.Builder(context, context.getString(R.string.GOOGLE_Admob_Native_KEY))
                .forNativeAd { nativeAd ->
                    if (!activity.isFinishing) {
                        val row = activity.layoutInflater.inflate(layoutId, container, false)
                        // The ?. calls let a layout without ad_headline or ad_body still be used;
                        // that text is then simply not set.
                        row.findViewById<TextView>(R.id.ad_headline)?.text = nativeAd.headline
                        row.findViewById<TextView>(R.id.ad_body)?.text = nativeAd.body
                        container.removeAllViews()
                        container.addView(row)
                    }
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AppLog.e("$TAG native onAdFailedToLoad ${loadAdError.message}")
                        container.removeAllViews()
                    }
                })
                .build()
                .loadAd(getAdsRequest(context))
        }
    }
}
