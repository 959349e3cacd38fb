/*
 * Checks that the cached token survives a new PushManager. Also checks that AnymoHmsMessageService
 * turns HMS messages into notifications, read back from Robolectric's shadow NotificationManager.
 */
package com.obteto.anymo.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.huawei.hms.push.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built through Robolectric so that the service has an application context to post with.
     */
    private val service = Robolectric.setupService(AnymoHmsMessageService::class.java)

    private fun shown() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun latestTokenOutlivesTheInstance() {
        PushManager.getInstance(app).onTokenRefresh("vivo", "first")
        PushManager.getInstance(app).onTokenRefresh("xiaomi", "second")
        // A fresh PushManager reads the same preferences, and the second refresh replaced both
        // keys.
        assertEquals(mapOf("vendor" to "xiaomi", "token" to "second"), PushManager(app).getCachedPushInfo())
    }

    @Test
    fun hmsMessageShowsANotificationWithItsData() {
        // The notification part gives the title and text, and the data map lands in the extras, so
        // catalogId reads 7.
        service.onMessageReceived(RemoteMessage(mapOf("catalogId" to "7"), RemoteMessage.Notification("Hello", "From notification")))
        // Without a notification part, the title comes from the data key title, and the whole data
        // map is still copied into the extras.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Data", "body" to "From data")))
        val byTitle = shown().associateBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals(setOf("Hello", "Data"), byTitle.keys)
        assertEquals("From notification", byTitle["Hello"]!!.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("7", byTitle["Hello"]!!.extras.getString("catalogId"))
        assertEquals("From data", byTitle["Data"]!!.extras.getString("body"))
    }

    @Test
    fun hmsMessageWithABlankTitleOrBodyShowsNothing() {
        // A body of one space counts as blank, a null title counts as missing, and a null message
        // is ignored.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Title", "body" to " ")))
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification(null, "Body")))
        service.onMessageReceived(null)
        assertTrue(shown().isEmpty())
    }
}
