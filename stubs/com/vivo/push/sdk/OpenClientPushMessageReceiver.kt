// Stand-in for vivo's push SDK: the receiver base that turns its broadcasts into callbacks.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.vivo.push.model.UPSNotificationMessage

abstract class OpenClientPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val params = intent.getBundleExtra("params")
        if (params != null) {
            onNotificationMessageClicked(context, UPSNotificationMessage(params.keySet().associateWith { params.getString(it).orEmpty() }))
        } else {
            onReceiveRegId(context, intent.getStringExtra("regId"))
        }
    }

    open fun onReceiveRegId(context: Context, regId: String?) {}

    open fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {}
}
