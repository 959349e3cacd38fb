/*
 * Initializes Honor push and returns its token synchronously, or null. It returns null early when
 * no app id is built in or the device lacks Honor push support. Otherwise it blocks the calling
 * thread on a latch until the token callback fires or the wait times out.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.obteto.anymo.BuildConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object HonorPushHandler {
    private const val TAG = "HonorPush"

    fun init(context: Context): String? {
        if (BuildConfig.HONOR_APP_ID.isBlank()) {
            Log.w(TAG, "HONOR_APP_ID 未配置")
            return null
        }
        if (!HonorPushClient.getInstance().checkSupportHonorPush(context)) {
            Log.w(TAG, "设备不支持荣耀推送")
            return null
        }
        // The callback writes token and then counts the latch down. Once await returns after that
        // countdown, the write is visible here. A failure only counts down, leaving token null.
        val latch = CountDownLatch(1)
        var token: String? = null
        HonorPushClient.getInstance().init(context, true)
        // 异步获取 token，最多等待 8 秒。
        HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String> {
            override fun onFailure(errorCode: Int, message: String?) {
                Log.e(TAG, "getPushToken failed $errorCode $message")
                latch.countDown()
            }

            override fun onSuccess(result: String?) {
                token = result
                latch.countDown()
            }
        })
        // The await result is ignored, so on timeout the method returns whatever token holds at
        // that moment.
        latch.await(8, TimeUnit.SECONDS)
        return token
    }
}
