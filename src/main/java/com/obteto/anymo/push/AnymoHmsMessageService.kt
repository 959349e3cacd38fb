/*
 * Receives Huawei HMS push callbacks. Incoming messages become local notifications through
 * PushNotificationHelper. Each non-blank refreshed token goes to PushManager under the "huawei"
 * key and then to HuaweiPushHandler, whose init may be blocked waiting for it.
 */
package com.obteto.anymo.push

import android.util.Log
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

// HMS 消息服务：接收华为 HMS 渠道消息 + token 刷新通知。
class AnymoHmsMessageService : HmsMessageService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        message ?: return
        // 优先取 notification 中的标题/正文，缺失时回退到 data 字段。
        val title = message.notification?.title ?: message.dataOfMap["title"]
        val text = message.notification?.body ?: message.dataOfMap["body"]
        Log.i(TAG, "onMessageReceived title=$title")
        // A notification is posted only when both title and text are non-blank; any other message
        // is only logged.
        if (!title.isNullOrBlank() && !text.isNullOrBlank()) {
            PushNotificationHelper.show(this, title, text, message.dataOfMap)
        }
    }

    override fun onNewToken(token: String?) {
        if (token.isNullOrBlank()) {
            Log.w(TAG, "onNewToken empty")
            return
        }
        Log.i(TAG, "onNewToken received len=${token.length}")
        // PushManager is updated first because HuaweiPushHandler.init, once released by
        // deliverToken, reads the token back from PushManager's cached info rather than from that
        // call.
        PushManager.getInstance(this).onTokenRefresh("huawei", token)
        HuaweiPushHandler.deliverToken(token)
    }

    override fun onTokenError(e: Exception) {
        Log.e(TAG, "onTokenError", e)
    }

    companion object {
        private const val TAG = "HuaweiPush"
    }
}
