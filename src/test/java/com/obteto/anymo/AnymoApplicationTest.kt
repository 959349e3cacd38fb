/*
 * Robolectric creates the manifest's application, so these tests run the real startup. Calling
 * onCreate again after faking Build.MANUFACTURER reruns push registration for each maker.
 */
package com.obteto.anymo

import com.obteto.anymo.push.PushManager
import com.obteto.anymo.push.idleMain
import com.obteto.anymo.push.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class AnymoApplicationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startsAsTheAppsOwnApplication() {
        assertTrue(app is AnymoApplication)
    }

    @Test
    fun startOnAVendorsPhoneCachesItsToken() {
        val push = PushManager.getInstance(app)
        for (maker in listOf("HONOR", "HUAWEI", "Xiaomi", "vivo")) {
            ShadowBuild.setManufacturer(maker)
            app.onCreate()
            // Registration runs on its own thread while the SDK answers on the main looper. The
            // test therefore pumps the looper until the cached vendor is this maker's name in
            // lowercase: HONOR gives honor.
            until { idleMain(); push.getCachedPushInfo()["vendor"] == maker.lowercase() }
            assertFalse(push.getCachedPushInfo()["token"].isNullOrBlank())
        }
    }

    @Test
    fun startOnAPhoneWithoutHandlerRegistersNothing() {
        ShadowBuild.setManufacturer("OPPO")
        app.onCreate()
        idleMain()
        // OPPO has no handler, so nothing is written and both keys read null.
        assertEquals(mapOf("vendor" to null, "token" to null), PushManager.getInstance(app).getCachedPushInfo())
    }
}
