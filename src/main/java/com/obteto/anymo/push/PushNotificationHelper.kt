/*
 * Shows a push message as a system notification. It creates the channel on first use, copies every
 * data entry into the notification's extras under its own key, and posts the notification under a
 * fresh id.
 */
package com.obteto.anymo.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import java.util.concurrent.atomic.AtomicInteger

// 推送消息展示为系统通知，data 整体放入 extras。
object PushNotificationHelper {
    private const val CHANNEL_ID = "anymo_push"
    /**
     * Starts at 0, so the first notification gets id 1; the atomic counter gives concurrent
     * callers distinct ids.
     */
    private val nextId = AtomicInteger()

    fun show(context: Context, title: String, text: String, data: Map<String, String>) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
        // Values are stored as strings, so a reader gets them back with Bundle.getString.
        val extras = Bundle().apply { data.forEach { (key, value) -> putString(key, value) } }
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .addExtras(extras)
            .build()
        // Each message gets its own id, so a new one does not replace the last.
        manager.notify(nextId.incrementAndGet(), notification)
    }
}
