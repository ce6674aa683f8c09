package com.fenbetor.sastasundar.widgets.sstoast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import com.ramadan.muslim.qibla.utils.AppTextUtils

import kotlin.jvm.JvmStatic

/**
 * Every helper silently drops a null context or an empty message, then posts to the main looper so
 * that it can be called from any thread.
 */
object AppToast {

	/**
	 * Shows a toast message at the bottom of the screen for a long duration.
	 * The message is only displayed if the context is not null and the message is not empty.
	 *
	 * @param c The context used to create the toast.
	 * @param toastMsg The message to be displayed in the toast.
	 */
	fun lBottom(c: Context?, toastMsg: String?) {
		if (c == null || AppTextUtils.isTextNullOrEmpty(toastMsg)) {
			return  // Toast will not be displayed if the context is null or the message is empty.
		}

		// The handler is used to ensure the toast is shown on the main (UI) thread.
		Handler(Looper.getMainLooper()).post {
			// Create and show the toast message with a long duration.
			val toast = Toast.makeText(c.applicationContext, toastMsg, Toast.LENGTH_LONG)
			toast.setGravity(Gravity.BOTTOM, 0, 0)  // Set the toast position at the bottom.
			toast.show()  // Display the toast.
		}
	}

	@JvmStatic
	fun sBottom(c: Context?, toastMsg: String?) {
		if (c == null || AppTextUtils.isTextNullOrEmpty(toastMsg)) {
			return
		}
		// The toast is built inside the posted block, so it is always created on the main thread.
		// It uses applicationContext so the toast holds no reference to an activity that may
		// finish before the post runs.
		Handler(Looper.getMainLooper()).post {
			val toast = Toast.makeText(c.applicationContext, toastMsg, Toast.LENGTH_SHORT)
			toast.setGravity(Gravity.BOTTOM, 0, 0)
			toast.show()
		}
	}

	@JvmStatic
	fun lCenter(c: Context?, toastMsg: String?) {
		if (c == null || AppTextUtils.isTextNullOrEmpty(toastMsg)) {
			return
		}
		Handler(Looper.getMainLooper()).post {
			val toast = Toast.makeText(c.applicationContext, toastMsg, Toast.LENGTH_LONG)
			toast.setGravity(Gravity.CENTER, 0, 0)
			toast.show()
		}
	}

	@JvmStatic
	fun sCenter(c: Context?, toastMsg: String?) {
		if (c == null || AppTextUtils.isTextNullOrEmpty(toastMsg)) {
			return
		}
		Handler(Looper.getMainLooper()).post {
			val toast = Toast.makeText(c.applicationContext, toastMsg, Toast.LENGTH_SHORT)
			toast.setGravity(Gravity.CENTER, 0, 0)
			toast.show()
		}
	}

}
