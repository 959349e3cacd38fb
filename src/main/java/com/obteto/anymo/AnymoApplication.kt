/*
 * Starts vendor push registration at process start, through the single PushManager bound to this
 * application.
 */
package com.obteto.anymo

import android.app.Application
import com.obteto.anymo.push.PushManager

class AnymoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PushManager.getInstance(this).init()
    }
}
