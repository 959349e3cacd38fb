/*
 * Registers the device with vivo push and returns its regId, or null when the keys are blank, the
 * device is unsupported, registration fails, times out or throws. init publishes a one-shot latch
 * and blocks on it, and the SDK callbacks release it through onReceiveRegId or onRegisterFinished.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.obteto.anymo.BuildConfig
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * vivo Push：开启推送后等待 regId 回调，超时则返回 null。
 */
object VivoPushHandler {
    private const val TAG = "VivoPush"
    /**
     * Non-null only while an init call is waiting; callbacks that arrive after it is cleared count
     * down nothing.
     */
    @Volatile private var registerLatch: CountDownLatch? = null
    @Volatile private var regId: String? = null
    private const val REGISTER_TIMEOUT_SECONDS = 20L

    fun init(context: Context): String? {
        if (BuildConfig.VIVO_APP_ID.isBlank() || BuildConfig.VIVO_APP_KEY.isBlank()) {
            Log.w(TAG, "VIVO_APP_ID / VIVO_APP_KEY 未配置")
            return null
        }
        val client = PushClient.getInstance(context.applicationContext)
        if (!client.isSupport()) {
            Log.w(TAG, "当前设备不支持 vivo 推送")
            return null
        }
        // The latch is published and regId reset before the SDK is started, so a fast callback
        // finds the latch and an id from an earlier call is never returned.
        return try {
            val latch = CountDownLatch(1)
            registerLatch = latch
            regId = null
            client.initialize(
                PushConfig.Builder()
                    .agreePrivacyStatement(true)
                    .build(),
            )
            client.turnOnPush(
                object : IPushActionListener {
                    override fun onStateChanged(state: Int) {
                        // State 0 is treated as success; any other state releases the wait at
                        // once, so init does not sit out the full timeout.
                        if (state == 0) {
                            Log.i(TAG, "turnOnPush success")
                            client.getRegId(
                                object : IPushQueryActionListener {
                                    override fun onFail(code: Int?) {
                                        Log.e(TAG, "getRegId failed code=$code")
                                        onRegisterFinished()
                                    }
                                    override fun onSuccess(token: String?) {
                                        if (!token.isNullOrBlank()) {
                                            Log.i(TAG, "getRegId success regId=$token")
                                            onReceiveRegId(context, token)
                                        } else {
                                            // A blank token does not release the latch, so init
                                            // keeps waiting for onReceiveRegId or the timeout.
                                            Log.w(TAG, "getRegId success but token empty, wait callback")
                                        }
                                    }
                                },
                            )
                        } else {
                            Log.e(TAG, "turnOnPush failed state=$state")
                            onRegisterFinished()
                        }
                    }
                },
            )
            // Blocks the calling thread for at most 20 seconds; the boolean result is ignored, so
            // a timeout shows only as regId still being empty.
            latch.await(REGISTER_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            val token = regId
            if (token.isNullOrBlank()) {
                Log.w(TAG, "register timeout, regId empty")
            } else {
                PushManager.getInstance(context).onTokenRefresh("vivo", token)
            }
            token
        } catch (e: Exception) {
            Log.e(TAG, "init failed", e)
            null
        } finally {
            registerLatch = null
        }
    }

    fun onReceiveRegId(context: Context, id: String) {
        // regId is written before countDown, so the woken init reads this id.
        regId = id
        PushManager.getInstance(context).onTokenRefresh("vivo", id)
        registerLatch?.countDown()
    }

    fun onRegisterFinished() {
        registerLatch?.countDown()
    }
}
