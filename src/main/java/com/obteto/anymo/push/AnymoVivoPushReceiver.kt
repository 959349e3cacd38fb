/*
 * Handles vivo push callbacks: a registration id result is forwarded to VivoPushHandler, and
 * notification clicks are only logged.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

// Vivo 推送：注册/点击回调。
class AnymoVivoPushReceiver : OpenClientPushMessageReceiver() {

    override fun onReceiveRegId(context: Context, regId: String?) {
        Log.i(TAG, "onReceiveRegId regId=$regId")
        // A null or blank regId means registration ended without an id, so onRegisterFinished is
        // called instead of passing an empty value on.
        if (regId.isNullOrBlank()) {
            VivoPushHandler.onRegisterFinished()
        } else {
            VivoPushHandler.onReceiveRegId(context, regId)
        }
    }

    override fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {
        // Null params become an empty map so the catalogId lookup below still works when the
        // message carries no payload.
        val params = message.params ?: emptyMap()
        Log.i(TAG, "onNotificationMessageClicked catalogId=${params["catalogId"]} params=$params")
    }

    companion object {
        private const val TAG = "VivoPush"
    }
}
