/*
 * Obtains a Huawei push token, first through a synchronous HmsInstanceId.getToken call. If that
 * yields nothing, it blocks until AnymoHmsMessageService reports a new token through deliverToken,
 * or until 15 seconds pass. The shared pendingLatch links the two: init creates it before
 * requesting the token, and deliverToken counts it down.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.obteto.anymo.BuildConfig
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object HuaweiPushHandler {

    /**
     * Volatile because deliverToken runs from the message service callback while init waits on
     * another thread. While this is null, deliverToken has no effect.
     */
    @Volatile
    private var pendingLatch: CountDownLatch? = null

    fun init(context: Context): String? {
        if (BuildConfig.HUAWEI_APP_ID.isBlank()) {
            Log.w(TAG, "HUAWEI_APP_ID 未配置")
            return null
        }
        Log.i(TAG, "getToken appId=${BuildConfig.HUAWEI_APP_ID}")
        // Created before the token request, so a token delivered during the synchronous call still
        // lets the later wait return at once.
        pendingLatch = CountDownLatch(1)
        var syncToken: String? = null
        try {
            syncToken = HmsInstanceId.getInstance(context)
                .getToken(BuildConfig.HUAWEI_APP_ID, "HCM")
            if (!syncToken.isNullOrBlank()) {
                Log.i(TAG, "getToken sync ok len=${syncToken.length}")
                return syncToken
            }
            Log.w(TAG, "getToken sync empty, waiting onNewToken")
        } catch (e: ApiException) {
            Log.e(TAG, "getToken failed ${e.statusCode}", e)
        }
        // 同步获取失败时等待 onNewToken 回调，再读取缓存的 token。
        pendingLatch?.await(15, TimeUnit.SECONDS)
        pendingLatch = null
        // deliverToken passes no value back, so after the wait the token is read from
        // PushManager's cache. If the cache is empty too, syncToken is returned, which is null or
        // blank here.
        val cached = PushManager.getInstance(context).getCachedPushInfo()["token"]
        if (!cached.isNullOrBlank()) {
            Log.i(TAG, "use cached token len=${cached.length}")
            return cached
        }
        return syncToken
    }

    fun deliverToken(token: String?) {
        if (token.isNullOrBlank()) return
        Log.i(TAG, "onNewToken delivered len=${token.length}")
        pendingLatch?.countDown()
    }

    private const val TAG = "HuaweiPush"
}
