/*
 * Checks the vendor names ManufacturerDetector gives for faked Build manufacturer and brand
 * values.
 */
package com.obteto.anymo.push

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class ManufacturerDetectorTest {
    private fun phone(manufacturer: String, brand: String) {
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setBrand(brand)
    }

    @Test
    fun honorIsCheckedBeforeHuawei() {
        // The manufacturer says HUAWEI but the brand says HONOR, and honor must win.
        phone("HUAWEI", "HONOR")
        assertEquals("honor", ManufacturerDetector.detectVendor())
    }

    @Test
    fun subBrandsMapToTheirMaker() {
        for ((brand, vendor) in mapOf("Redmi" to "xiaomi", "realme" to "oppo", "iQOO" to "vivo")) {
            // With the manufacturer set to other, only the brand can decide: Redmi gives xiaomi,
            // realme gives oppo, and iQOO gives vivo.
            phone("other", brand)
            assertEquals(vendor, ManufacturerDetector.detectVendor())
        }
    }

    @Test
    fun unknownPhoneHasNoVendor() {
        phone("Google", "google")
        // A maker with no push vendor gives null.
        assertNull(ManufacturerDetector.detectVendor())
    }
}
