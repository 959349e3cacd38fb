/*
 * Constants fixed at compile time: an app id for each push vendor, plus an app key for vivo and
 * Xiaomi.
 */
package com.obteto.anymo

// 厂商推送 appId / appKey：替换为各厂商开放平台分配的值。
object BuildConfig {
    const val HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID"
    const val HONOR_APP_ID = "YOUR_HONOR_APP_ID"
    const val VIVO_APP_ID = "YOUR_VIVO_APP_ID"
    const val VIVO_APP_KEY = "YOUR_VIVO_APP_KEY"
    const val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
    const val XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY"
}
