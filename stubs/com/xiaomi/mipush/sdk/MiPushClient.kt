// Stand-in for Xiaomi's MiPush SDK: Xiaomi phones only; the register result reaches the app's own
// receiver by broadcast, and the regId is kept once that receiver has taken it.
package com.xiaomi.mipush.sdk

import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.UUID

object MiPushClient {
    const val ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE"

    fun shouldUseMIUIPush(context: Context) = Build.MANUFACTURER.equals("xiaomi", true)

    fun getRegId(context: Context): String? = prefs(context).getString("regId", null)

    /**
     * This stub ignores appId and appKey; the real SDK registers with them.
     */
    fun registerPush(context: Context, appId: String, appKey: String) {
        val intent = Intent(ACTION_RECEIVE).setPackage(context.packageName)
            .putExtra("command", "register")
            .putExtra("resultCode", 0L)
            .putExtra("args", arrayOf(UUID.randomUUID().toString()))
        context.sendBroadcast(intent)
    }

    internal fun prefs(context: Context) = context.getSharedPreferences("mipush", Context.MODE_PRIVATE)
}
