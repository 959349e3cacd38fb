// Stand-in for Honor's push SDK: Honor phones only; a token is kept per app once the client is initialised.
package com.hihonor.push.sdk

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.UUID

interface HonorPushCallback<T> {
    fun onSuccess(result: T?)

    fun onFailure(errorCode: Int, message: String?)
}

class HonorPushClient private constructor() {
    @Volatile private var context: Context? = null

    /**
     * This stub checks only that the maker or brand is honor; the real client checks the device's
     * Honor push service.
     */
    fun checkSupportHonorPush(context: Context) =
        Build.MANUFACTURER.equals("honor", true) || Build.BRAND.equals("honor", true)

    fun init(context: Context, autoInit: Boolean) {
        this.context = context.applicationContext
    }

    // Answers on the main thread, as the push service does.
    fun getPushToken(callback: HonorPushCallback<String>) {
        val context = context
        Handler(Looper.getMainLooper()).post {
            if (context == null) {
                callback.onFailure(NOT_INITIALIZED, "init not called")
            } else {
                val prefs = context.getSharedPreferences("honor_push", Context.MODE_PRIVATE)
                val token = prefs.getString("token", null)
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
                callback.onSuccess(token)
            }
        }
    }

    companion object {
        private const val NOT_INITIALIZED = 8001002
        private val instance = HonorPushClient()

        fun getInstance() = instance
    }
}
