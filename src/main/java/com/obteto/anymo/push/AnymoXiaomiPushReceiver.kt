/*
 * Handles Xiaomi push callbacks. Both the generic command result and the registration result go
 * through handleRegisterResult, which reports either a regId or a finished registration to
 * XiaomiPushHandler. Notification clicks are only logged.
 */
package com.obteto.anymo.push

import android.content.Context
import android.util.Log
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

// 小米推送：注册结果 + 通知点击回调。
class AnymoXiaomiPushReceiver : PushMessageReceiver() {

    /**
     * Every command result is sent to the shared handler, which ignores results for commands other
     * than register.
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        handleRegisterResult(context, message)
    }

    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        Log.i(TAG, "onReceiveRegisterResult command=${message.command} code=${message.resultCode}")
        handleRegisterResult(context, message)
    }

    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        val catalogId = message.extra?.get("catalogId")
        Log.i(TAG, "onNotificationMessageClicked catalogId=$catalogId")
    }

    private fun handleRegisterResult(context: Context, message: MiPushCommandMessage) {
        if (message.command != "register") return
        // 结果码 0 表示注册成功，regId 在第一个命令参数中。
        if (message.resultCode == 0L) {
            val regId = message.commandArguments?.firstOrNull()
            if (!regId.isNullOrBlank()) {
                Log.i(TAG, "register result regId=$regId")
                XiaomiPushHandler.onRegisterSuccess(context, regId)
                return
            }
        }
        // Reached on a non-zero result code and also on code 0 with a missing or blank regId.
        // Every register result therefore ends in exactly one call: onRegisterSuccess or
        // onRegisterFinished.
        Log.e(TAG, "register failed code=${message.resultCode} reason=${message.reason}")
        XiaomiPushHandler.onRegisterFinished()
    }

    companion object {
        private const val TAG = "XiaomiPush"
    }
}
