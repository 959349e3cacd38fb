// Stand-in for Xiaomi's MiPush SDK: the receiver base that turns its broadcasts into callbacks.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MiPushCommandMessage(
    val command: String?,
    val resultCode: Long,
    val commandArguments: List<String>?,
    val reason: String?,
)

class MiPushMessage(val extra: Map<String, String>?)

abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val command = intent.getStringExtra("command")
        if (command == null) {
            val extra = intent.getBundleExtra("extra")
            onNotificationMessageClicked(context, MiPushMessage(extra?.keySet()?.associateWith { extra.getString(it).orEmpty() }))
            return
        }
        val message = MiPushCommandMessage(
            command,
            intent.getLongExtra("resultCode", -1L),
            intent.getStringArrayExtra("args")?.toList(),
            intent.getStringExtra("reason"),
        )
        val regId = message.commandArguments?.firstOrNull()
        if (command == "register" && message.resultCode == 0L && regId != null) {
            MiPushClient.prefs(context).edit().putString("regId", regId).apply()
        }
        // This stub calls onReceiveRegisterResult for every command, not only register, unlike
        // MiPush, which sends it just the register result and sends every command to
        // onCommandResult.
        onReceiveRegisterResult(context, message)
        onCommandResult(context, message)
    }

    open fun onCommandResult(context: Context, message: MiPushCommandMessage) {}

    open fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {}

    open fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {}
}
