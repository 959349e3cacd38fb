// Stand-in for Huawei's HMS push SDK: a token is kept per app, and only Huawei phones have HMS.
package com.huawei.hms.aaid

import android.content.Context
import android.os.Build
import com.huawei.hms.common.ApiException
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {

    fun getToken(appId: String, scope: String): String {
        if (!Build.MANUFACTURER.equals("huawei", true)) throw ApiException(HMS_MISSING)
        val prefs = context.getSharedPreferences("hms_$appId", Context.MODE_PRIVATE)
        // Always returns a token here; real HMS may return an empty one and send the token to
        // onNewToken.
        return prefs.getString(scope, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(scope, it).apply() }
    }

    companion object {
        private const val HMS_MISSING = 907135000

        fun getInstance(context: Context) = HmsInstanceId(context.applicationContext)
    }
}
