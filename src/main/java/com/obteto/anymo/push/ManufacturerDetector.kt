/*
 * Maps the device manufacturer and brand, both lowercased and trimmed, to one of five push vendor
 * keys, or null when none matches.
 */
package com.obteto.anymo.push

import android.os.Build

object ManufacturerDetector {
    fun detectVendor(): String? {
        val manufacturer = Build.MANUFACTURER?.lowercase()?.trim().orEmpty()
        val brand = Build.BRAND?.lowercase()?.trim().orEmpty()
        // Honor is checked before Huawei, so "honor" in either field wins even if the other says
        // "huawei". Missing fields become empty strings and match nothing.
        return when {
            manufacturer == "honor" || brand == "honor" -> "honor"
            manufacturer == "huawei" || brand == "huawei" -> "huawei"
            manufacturer == "xiaomi" || brand == "xiaomi" || brand == "redmi" || brand == "poco" -> "xiaomi"
            manufacturer == "oppo" || brand == "oppo" || brand == "realme" || brand == "oneplus" -> "oppo"
            manufacturer == "vivo" || brand == "vivo" || brand == "iqoo" -> "vivo"
            else -> null
        }
    }
}
