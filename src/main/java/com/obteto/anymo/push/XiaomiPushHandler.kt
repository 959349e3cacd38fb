/*
 * Returns the Xiaomi push regId, reusing the one MiPushClient already caches, or else registering
 * and blocking until onRegisterSuccess or onRegisterFinished releases the latch. Any non-blank id
 * goes to PushManager.onTokenRefresh under "xiaomi"; null means blank keys, an unsupported device,
 * no id after the wait, or an exception.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.obteto.anymo.BuildConfig
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 小米推送：优先从 MiPush 本地缓存读取 regId，无缓存时再注册并等待回调。
 */
object XiaomiPushHandler {
    private const val TAG = "XiaomiPush"
    @Volatile private var registerLatch: CountDownLatch? = null
    @Volatile private var regId: String? = null

    fun init(context: Context): String? {
        if (BuildConfig.XIAOMI_APP_ID.isBlank() || BuildConfig.XIAOMI_APP_KEY.isBlank()) {
            Log.w(TAG, "XIAOMI_APP_ID / XIAOMI_APP_KEY 未配置")
            return null
        }
        if (!MiPushClient.shouldUseMIUIPush(context)) {
            Log.w(TAG, "当前设备不支持小米推送")
            return null
        }
        return try {
            // A cached id skips registration and the wait entirely.
            val cachedRegId = MiPushClient.getRegId(context)
            if (!cachedRegId.isNullOrBlank()) {
                Log.i(TAG, "已有 regId=$cachedRegId")
                PushManager.getInstance(context).onTokenRefresh("xiaomi", cachedRegId)
                return cachedRegId
            }

            val latch = CountDownLatch(1)
            registerLatch = latch
            regId = null
            MiPushClient.registerPush(
                context,
                BuildConfig.XIAOMI_APP_ID,
                BuildConfig.XIAOMI_APP_KEY,
            )
            // Waits at most 8 seconds; afterwards the client's cache is read again, so an id that
            // arrived without onRegisterSuccess is still returned.
            latch.await(8, TimeUnit.SECONDS)
            val token = regId ?: MiPushClient.getRegId(context)
            if (token.isNullOrBlank()) {
                Log.w(TAG, "register timeout, regId empty")
            } else {
                Log.i(TAG, "register success regId=$token")
                PushManager.getInstance(context).onTokenRefresh("xiaomi", token)
            }
            token
        } catch (e: Exception) {
            Log.e(TAG, "init failed", e)
            null
        } finally {
            // Also runs after the early cached return, leaving no latch for late callbacks to
            // release.
            registerLatch = null
        }
    }

    /**
     * Releases the wait without an id, and init then falls back to the cached id.
     */
    fun onRegisterFinished() {
        registerLatch?.countDown()
    }
    fun onRegisterSuccess(context: Context, id: String) {
        regId = id
        PushManager.getInstance(context).onTokenRefresh("xiaomi", id)
        registerLatch?.countDown()
    }
}
