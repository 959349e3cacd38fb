/*
 * Registers the phone with its maker's push service and keeps the latest result. init maps the
 * detected vendor to a handler and runs that handler on a new thread. A non-blank token goes to
 * onTokenRefresh, which stores the vendor and token in preferences. getCachedPushInfo reads that
 * pair back, even from another instance.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import kotlin.concurrent.thread

// 推送入口：按厂商选择 handler 注册，并缓存最新的 vendor/token。
class PushManager internal constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("anymo_push", Context.MODE_PRIVATE)

    fun init() {
        val vendor = ManufacturerDetector.detectVendor()
        // A vendor that the detector knows but no handler covers, such as oppo, maps to null, so
        // init stops before starting a thread.
        val handler: ((Context) -> String?)? = when (vendor) {
            "honor" -> HonorPushHandler::init
            "huawei" -> HuaweiPushHandler::init
            "xiaomi" -> XiaomiPushHandler::init
            "vivo" -> VivoPushHandler::init
            else -> null
        }
        if (vendor == null || handler == null) {
            Log.w(TAG, "no push handler for vendor=$vendor")
            return
        }
        // Each handler blocks for up to 20 seconds, so registration runs off the main thread.
        thread(name = "anymo-push-init") {
            val token = handler(context)
            // A null or blank token leaves the previously cached pair as it was.
            if (!token.isNullOrBlank()) onTokenRefresh(vendor, token)
        }
    }

    fun onTokenRefresh(vendor: String, token: String) {
        Log.i(TAG, "onTokenRefresh vendor=$vendor len=${token.length}")
        prefs.edit().putString("vendor", vendor).putString("token", token).apply()
    }

    fun getCachedPushInfo(): Map<String, String?> =
        mapOf("vendor" to prefs.getString("vendor", null), "token" to prefs.getString("token", null))

    companion object {
        private const val TAG = "PushManager"
        private var instance: PushManager? = null

        // One instance per app, bound to the application context.
        @Synchronized
        fun getInstance(context: Context): PushManager {
            val app = context.applicationContext
            // A different application context replaces the kept instance instead of reusing it.
            return instance?.takeIf { it.context === app } ?: PushManager(app).also { instance = it }
        }
    }
}
