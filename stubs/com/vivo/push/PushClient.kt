// Stand-in for vivo's push SDK: vivo phones only; push turns on once the privacy statement is agreed,
// and the regId is kept per app. Answers come on the main thread, as the push service's do.
package com.vivo.push

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.vivo.push.listener.IPushQueryActionListener
import java.util.UUID

interface IPushActionListener {
    fun onStateChanged(state: Int)
}

class PushConfig private constructor(val agreePrivacyStatement: Boolean) {
    class Builder {
        private var agree = false

        fun agreePrivacyStatement(agree: Boolean) = apply { this.agree = agree }

        fun build() = PushConfig(agree)
    }
}

class PushClient private constructor(private val context: Context) {
    @Volatile private var config: PushConfig? = null
    @Volatile private var pushOn = false
    private val main = Handler(Looper.getMainLooper())

    fun isSupport() = Build.MANUFACTURER.equals("vivo", true)

    fun initialize(config: PushConfig) {
        this.config = config
    }

    fun turnOnPush(listener: IPushActionListener) {
        pushOn = config?.agreePrivacyStatement == true
        main.post { listener.onStateChanged(if (pushOn) 0 else PRIVACY_NOT_AGREED) }
    }

    fun getRegId(listener: IPushQueryActionListener) {
        main.post {
            if (!pushOn) {
                listener.onFail(PUSH_OFF)
            } else {
                val prefs = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE)
                listener.onSuccess(
                    prefs.getString("regId", null)
                        ?: UUID.randomUUID().toString().also { prefs.edit().putString("regId", it).apply() },
                )
            }
        }
    }

    companion object {
        private const val PRIVACY_NOT_AGREED = 101
        private const val PUSH_OFF = 102

        /**
         * This stub makes a new client on each call, so config and push state are not shared
         * between calls; vivo's getInstance returns one shared client.
         */
        fun getInstance(context: Context) = PushClient(context.applicationContext)
    }
}
