// Stand-in for Huawei's HMS push SDK: the service that HMS Core calls with messages and tokens.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage?) {}

    open fun onNewToken(token: String?) {}

    open fun onTokenError(e: Exception) {}
}

class RemoteMessage(val dataOfMap: Map<String, String>, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?)
}
