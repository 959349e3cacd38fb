/*
 * Runs each vendor handler's init against the push SDK classes, pumping the main looper where
 * their answers arrive. Also checks that a failed or empty result ends a handler's wait early
 * instead of running out its timeout.
 */
package com.obteto.anymo.push

import android.os.Looper
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VendorRegistrationTest {
    private val app = RuntimeEnvironment.getApplication()

    // Starts a registration and waits until it has asked its SDK for an answer on the main thread.
    private fun <T> waitingOnMain(block: () -> T) =
        startOffMain(block).also { until { !shadowOf(Looper.getMainLooper()).isIdle } }

    @Test
    fun huaweiReturnsTheSyncToken() {
        ShadowBuild.setManufacturer("HUAWEI")
        // On a Huawei phone the HMS token comes back from the call itself, so no looper pumping is
        // needed.
        assertFalse(HuaweiPushHandler.init(app).isNullOrBlank())
    }

    @Test
    fun huaweiOffHmsWaitsForOnNewTokenThenReadsTheCache() {
        // The manufacturer is not set to Huawei, so getToken fails; the handler logs that under
        // HuaweiPush and waits for onNewToken.
        val task = startOffMain { HuaweiPushHandler.init(app) }
        until { ShadowLog.getLogsForTag("HuaweiPush").any { it.msg.startsWith("getToken failed") } }
        Robolectric.setupService(AnymoHmsMessageService::class.java).onNewToken("hms-token")
        // The 5 second limit makes a missed wake-up fail the test instead of hanging it.
        assertEquals("hms-token", task.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun honorReturnsItsToken() {
        ShadowBuild.setManufacturer("HONOR")
        assertFalse(offMain { HonorPushHandler.init(app) }.isNullOrBlank())
    }

    @Test
    fun xiaomiRegistersThroughTheBroadcastToItsReceiver() {
        ShadowBuild.setManufacturer("Xiaomi")
        // The register result reaches AnymoXiaomiPushReceiver by a broadcast, which offMain
        // delivers by idling the main looper. The cached pair shows that the regId also reached
        // PushManager.
        val regId = offMain { XiaomiPushHandler.init(app) }
        assertFalse(regId.isNullOrBlank())
        assertEquals(mapOf("vendor" to "xiaomi", "token" to regId), PushManager.getInstance(app).getCachedPushInfo())
    }

    @Test
    fun xiaomiRegisterResultWithoutRegIdEndsTheWait() {
        ShadowBuild.setManufacturer("Xiaomi")
        val task = waitingOnMain { XiaomiPushHandler.init(app) }
        // The result code is 0 but there are no arguments, so there is no regId, and init must
        // return null.
        AnymoXiaomiPushReceiver().onReceiveRegisterResult(app, MiPushCommandMessage("register", 0L, emptyList(), null))
        assertNull(task.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun vivoReturnsItsRegId() {
        ShadowBuild.setManufacturer("vivo")
        val regId = offMain { VivoPushHandler.init(app) }
        assertFalse(regId.isNullOrBlank())
        assertEquals(regId, PushManager.getInstance(app).getCachedPushInfo()["token"])
    }

    @Test
    fun vivoBlankRegIdAtTheReceiverEndsTheWait() {
        ShadowBuild.setManufacturer("vivo")
        val task = waitingOnMain { VivoPushHandler.init(app) }
        // An empty regId counts as no regId.
        AnymoVivoPushReceiver().onReceiveRegId(app, "")
        assertNull(task.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun unsupportedPhoneReturnsNull() {
        ShadowBuild.setManufacturer("OPPO")
        // On an OPPO phone each handler returns null without any main-looper pumping.
        assertNull(HonorPushHandler.init(app))
        assertNull(XiaomiPushHandler.init(app))
        assertNull(VivoPushHandler.init(app))
    }
}
